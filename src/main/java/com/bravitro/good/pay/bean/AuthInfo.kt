/*
 * Fastjson-mapped flags for alipay and wechat, plus aliAuthUrl; each keeps its false or
 * empty-string default when its key is absent.
 */
package com.bravitro.good.pay.bean

import android.support.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

import kotlin.jvm.JvmField

@Keep
class AuthInfo {

    @JvmField
    @JSONField(name = "alipay")
    var alipay : Boolean = false

    @JvmField
    @JSONField(name = "wechat")
    var wechat : Boolean = false

    @JvmField
    @JSONField(name = "aliAuthUrl")
    var aliAuthUrl : String = ""
}
