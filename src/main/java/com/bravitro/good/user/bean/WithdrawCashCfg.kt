/*
 * Holds one cash option read from JSON; any field absent from the input stays an empty string.
 */
package com.bravitro.good.user.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class WithdrawCashCfg {
    @JSONField(name = "cashId")
    @JvmField
    var cashId: String = ""

    @JSONField(name = "cashName")
    @JvmField
    var cashName: String = ""

    @JSONField(name = "amount")
    @JvmField
    var amount: String = ""

    /**
     * Left out of serialized JSON; it stays 1 unless code sets it.
     */
    @JSONField(serialize = false)
    @JvmField
    var type: Int = 1
}
