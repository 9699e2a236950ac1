/*
 * Generic response envelope read by fastjson: a status code, a typed payload, a message and a
 * timestamp, where only code 0 counts as success.
 */
package com.bravitro.good.net

import android.support.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

import kotlin.jvm.JvmField

@Keep
open class RequestResult<T> @Keep constructor() {

    @JSONField(name = "code")
    @JvmField
    var code: Int = 0

    @JSONField(name = "data")
    @JvmField
    var data: T? = null

    @JSONField(name = "msg")
    @JvmField
    var msg: String? = null

    @JSONField(name = "ts")
    @JvmField
    var ts : Long = System.currentTimeMillis()/1000

    fun isRequestOk():Boolean{
        return code == 0
    }
}
