/*
 * Holds withdrawal settings read from JSON: the cash options, the binding state, and validMoney,
 * which is "0" when the key is missing.
 */
package com.bravitro.good.user.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.bravitro.good.pay.bean.AuthInfo
import kotlin.jvm.JvmField

@Keep
class WithdrawCfg {
    @JSONField(name = "cashConf")
    @JvmField
    var cashConf: List<WithdrawCashCfg>? = null

    @JSONField(name = "auth")
    @JvmField
    var auth: AuthInfo? = null

    @JSONField(name = "validMoney")
    @JvmField
    var validMoney: String = "0"

    /**
     * serialize = false keeps these is-methods from being written out as extra JSON properties.
     */
    @JSONField(serialize = false)
    fun isUnBind(): Boolean {
        // When auth is null, this check and the two below all return false, so missing binding
        // data never reads as unbound.
        val auth = this.auth
        return auth != null && !auth.alipay && auth != null && !auth.wechat
    }

    @JSONField(serialize = false)
    fun isBindWechat(): Boolean {
        val auth = this.auth
        return auth != null && true == auth.wechat
    }

    @JSONField(serialize = false)
    fun isBindAliPay(): Boolean {
        val auth = this.auth
        return auth != null && true == auth.alipay
    }

}
