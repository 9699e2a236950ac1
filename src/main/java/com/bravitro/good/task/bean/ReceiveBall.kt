/*
 * fastjson bean with one nullable string under key "left", null when absent.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class ReceiveBall {

    @JSONField(name = "left")
    @JvmField
    var left: String? = null

}
