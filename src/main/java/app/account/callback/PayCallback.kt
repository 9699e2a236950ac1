/*
 * Declares the results a payment screen receives on top of key handling: binding a pay account,
 * loading withdrawal configuration, and a withdrawal attempt.
 */
package app.account.callback

import com.bravitro.good.home.bean.BindPayInfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.user.bean.WithdrawCfg
import app.ui.key.KeyEventHandler

/**
 * 支付操作
 *
 * */
interface PayCallback : KeyEventHandler {

    fun onBindPayResult(success : Boolean = false,payBindInfo : BindPayInfo?,user : UserBasic? = null)
    fun onLoadDataResult(success: Boolean = false, withdrawCfg : WithdrawCfg? = null, errorMsg : String? = "" )
    fun onWithdrawResult(success: Boolean = false, bindPayInfo: BindPayInfo?,errorMsg: String? = "")
}
