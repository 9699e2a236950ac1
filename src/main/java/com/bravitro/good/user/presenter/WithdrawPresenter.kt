/*
 * Loads withdrawal settings, submits withdrawals, and watches for the user binding a payment
 * account or a phone, passing each result to a PayCallback view. Both requests share one
 * UserInfoManager, created on first use, and results that arrive after destroy are dropped. The
 * user listener is added to UserManager2 whenever a bind dialog or the page is shown, and it is
 * removed only in destroy.
 */
package com.bravitro.good.user.presenter

import android.support.v4.app.FragmentManager
import app.callback.RequestCallback
import app.config.WechatConfig
import app.stat.StatManager
import app.task2.TaskManager
import app.user.UserManager2
import app.user.UserSelectListener
import app.callback.user.UserInfoManager
import app.account.callback.PayCallback
import app.util.StringUtils
import com.bravitro.good.home.bean.BindPayInfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.ui.base.BasePresenter
import com.bravitro.good.user.bean.WithdrawCashCfg
import com.bravitro.good.user.bean.WithdrawCfg

class WithdrawPresenter : BasePresenter<PayCallback>() {

    private val userBasicCallback = object : UserSelectListener {
        override fun onUserSelected(user: UserBasic) {
            val bindPay = user.bindPay
            // A live payment binding takes priority; a phone binding alone reports the user; a
            // user with neither causes no view call.
            if (bindPay != null && !bindPay.unBindPay()) {
                view?.onBindPayResult(true, payBindInfo = bindPay)
            } else if (user.bindPhone) {
                view?.onBindPayResult(true, null, user)
            }
        }
    }

    private var withdrawModel : UserInfoManager? = null

    private val withdrawCfgCallback = object : RequestCallback<WithdrawCfg> {
        override fun onRequestSuccess(resultData: WithdrawCfg, userObject: Any?) {
            if (!isDestroyed) {
                view?.onLoadDataResult(true, withdrawCfg = resultData)
            }
        }

        override fun onRequestErr(error: String, detail: String?) {
            if (!isDestroyed) {
                view?.onLoadDataResult(false, errorMsg = error)
            }
        }

    }

    private val bindPayCallback = object : RequestCallback<BindPayInfo> {

        override fun onRequestSuccess(resultData: BindPayInfo, userObject: Any?) {
            if (!isDestroyed) {
                view?.onWithdrawResult(true, bindPayInfo = resultData)
            }
        }

        override fun onRequestErr(error: String, detail: String?) {
            if (!isDestroyed) {
                // The server's error text is shown only when a detail came with it; otherwise a
                // fixed failure message is used.
                if (!StringUtils.isEmpty(detail)) {
                    view?.onWithdrawResult(false, null, error)
                } else {
                    view?.onWithdrawResult(false, null, "提现失败")
                }
            }
        }

    }

    fun getWithdrawModel() : UserInfoManager? {
        // Created on first use and then reused by loadWithdrawCfg and submitWithdraw.
        if (withdrawModel == null) {
            withdrawModel = UserInfoManager()
        }
        return withdrawModel
    }

    fun loadWithdrawCfg() {
        getWithdrawModel()?.getWithdrawCfg(withdrawCfgCallback)
    }

    fun submitWithdraw(cashCfg: WithdrawCashCfg) {
        getWithdrawModel()?.withdraw(cashCfg, bindPayCallback)
    }

    fun showWithdrawDialog(fragmentManager: FragmentManager, withdrawType: Int) {
        UserManager2.getInstance().addListener(userBasicCallback)
        // Type 1 passes WechatConfig.userInfoFlag and type 2 passes loginFlag; any other value
        // shows no dialog, but the listener is still added.
        when(withdrawType) {
            1 -> TaskManager.instance.showPayBindDialog(fragmentManager, WechatConfig.userInfoFlag, 0)
            2 -> TaskManager.instance.showPayBindDialog(fragmentManager, WechatConfig.loginFlag, 0)
        }
    }

    fun onPageShown(fragmentManager: FragmentManager) {
        UserManager2.getInstance().addListener(userBasicCallback)
        // Logs the page-show event with source 5, then opens the phone-bind dialog.
        StatManager.getInstance().trackEventSource("phone_bind_page_show", 5)
        UserManager2.getInstance().showBindPhoneDialog(fragmentManager)
    }

    override fun destroy() {
        // Unregisters the listener so that UserManager2 stops calling into this presenter after it
        // is destroyed.
        UserManager2.getInstance().removeListener(userBasicCallback)
        super.destroy()
    }

}
