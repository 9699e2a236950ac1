/*
 * fastjson bean holding eight strings bound to the numeric JSON keys "1" through "8". A key
 * missing from the JSON leaves its field as an empty string, and @Keep stops code shrinking from
 * removing the class.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AdType {

    @JSONField(name = "1")
    @kotlin.jvm.JvmField
    var xiQu: String = ""

    @JSONField(name = "2")
    @kotlin.jvm.JvmField
    var gdt: String = ""

    @JSONField(name = "3")
    @kotlin.jvm.JvmField
    var chuanShanJia: String = ""

    @JSONField(name = "4")
    @kotlin.jvm.JvmField
    var fengQiLe: String = ""

    @JSONField(name = "5")
    @kotlin.jvm.JvmField
    var baoQu: String = ""

    @JSONField(name = "6")
    @kotlin.jvm.JvmField
    var baidu: String = ""

    @JSONField(name = "7")
    @kotlin.jvm.JvmField
    var huiTouTiao: String = ""

    @JSONField(name = "8")
    @kotlin.jvm.JvmField
    var xiaoXiaoMeng: String = ""

}
