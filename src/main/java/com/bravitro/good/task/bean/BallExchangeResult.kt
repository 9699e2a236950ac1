/*
 * fastjson bean for an exchange result, holding the user's face and name, the before and after
 * amounts, and a type code read by four predicates.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class BallExchangeResult {

    @JSONField(name = "face")
    @JvmField
    var usericon: String = ""

    @JSONField(name = "name")
    @JvmField
    var username: String = ""

    // 0-已玩过 1-翻倍 2-减半 3-兑换
    @JSONField(name = "exchangeType")
    @JvmField
    var exchangeType: Int = 0

    @JSONField(name = "before")
    @JvmField
    var before: Float = 0f

    @JSONField(name = "after")
    @JvmField
    var after: Float = 0f

    /**
     * Each predicate tests one code, so a code outside 0 to 3, such as 4, makes all four return
     * false.
     */
    fun isExchange(): Boolean {
        return exchangeType == 3
    }

    fun isAlreadyPlay(): Boolean {
        return exchangeType == 0
    }

    fun isDouble(): Boolean {
        return exchangeType == 1
    }

    fun isHalf(): Boolean {
        return exchangeType == 2
    }

}
