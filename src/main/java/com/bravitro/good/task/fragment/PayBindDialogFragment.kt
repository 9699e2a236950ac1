/*
 * Shows a payment-authorization dialog for one channel and one state, both read from the fragment
 * arguments in onCreate. When the title or content argument is empty, onCreate fills it from
 * resources by state (0, 1 or 2) and by whether the channel equals WechatConfig.loginFlag.
 * onViewCreated then puts those texts and a matching icon into the views. getCloseTextId chooses
 * the bottom button label. A tap on that button either reopens authorization through TaskManager
 * or opens the withdraw page.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.NavRouter
import app.config.WechatConfig
import app.stat.StatManager
import app.task2.TaskManager
import app.util.StringUtils
import com.bravitro.good.home.R

/**
 * 微信/支付宝授权相关弹窗
 */
class PayBindDialogFragment : TaskCommonDialogFragment()  {

    /**
     * Compared only against WechatConfig.loginFlag; every other value gets the Alipay icon and the
     * Alipay strings.
     */
    private var payChannel : Int = 0
    /**
     * States other than 0, 1 and 2 get no default texts, use the superclass button label, and go
     * to the withdraw branch when clicked.
     */
    private var authState : Int = 0
    private var titleText : TextView? = null
    private var contentText : TextView? = null
    private var iconImage : ImageView? = null
    /**
     * Argument values win; the defaults are only filled in when these stay empty.
     */
    private var titleMessage = ""
    private var contentMessage = ""

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so nothing happens.
        val viewId = v?.id
        if (viewId == R.id.userCommonDialogBottomCloseTxt) {
            // Acts only while remainSec still equals countDownSec; otherwise the tap is
            // ignored and the dialog stays open.
            if (remainSec == countDownSec && null != getActivity()) {
                // States 0 and 1 reopen authorization for the same channel; every other state goes
                // to the withdraw page.
                if (authState == 0 || authState == 1) {
                    val tmpActivity = getActivity()
                    // If the activity is not a FragmentActivity, no dialog is shown, but the
                    // dialog is still dismissed below.
                    if (tmpActivity is FragmentActivity) {
                        TaskManager.getInstance().showAuthorizeDialog(tmpActivity.supportFragmentManager, payChannel)
                    }
                } else {
                    StatManager.getInstance().trackEventSource("cash_page_show", 10)
                    NavRouter.startCommonNav(getContext(), NavRouter.navWithdraw)
                }
                // Once the countdown check passes, the dialog is dismissed in both branches.
                dismissDialog()
            }
        } else if (viewId == R.id.payCloseImg) {
            // The close image dismisses the dialog whatever the countdown state.
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Without arguments, the channel and state stay 0 and both texts are derived below.
        if(null != bundle) {
            payChannel = bundle.getInt(TaskManager.extreaKey, 0)
            authState = bundle.getInt(TaskManager.typeKey, 0)
            titleMessage = bundle.getString(TaskManager.titleKey, "")
            contentMessage = bundle.getString(TaskManager.contentKey, "")
        }
        // For example, state 1 with the WeChat channel and no title argument gets
        // cw_home_user_authorize_err_wechat.
        if(StringUtils.isEmpty(titleMessage)) {
            if(authState == 0) {
                titleMessage = resources.getString(R.string.cw_home_user_authorize_tip)
            } else if(authState == 1) {
                if(payChannel == WechatConfig.loginFlag) {
                    titleMessage = resources.getString(R.string.cw_home_user_authorize_err_wechat)
                }else {
                    titleMessage = resources.getString(R.string.cw_home_user_authorize_err_apipay)
                }
            } else if(authState == 2) {
                if(payChannel == WechatConfig.loginFlag) {
                    titleMessage = resources.getString(R.string.cw_home_user_authorize_succ_wechat)
                }else {
                    titleMessage = resources.getString(R.string.cw_home_user_authorize_succ_apipay)
                }
            }

        }
        if(StringUtils.isEmpty(contentMessage)) {
            if(authState == 0) {
                if(payChannel == WechatConfig.loginFlag) {
                    contentMessage = resources.getString(R.string.cw_home_user_authorize_wechat_tip)
                }else {
                    contentMessage = resources.getString(R.string.cw_home_user_authorize_alipay_tip)
                }
            } else if(authState == 1) {
                // The state 1 content is the same for both channels.
                contentMessage = resources.getString(R.string.cw_home_user_authorize_err)
            } else if(authState == 2) {
                if(payChannel == WechatConfig.loginFlag) {
                    contentMessage = resources.getString(R.string.cw_home_user_authorize_succ_wechat)
                }else {
                    contentMessage = resources.getString(R.string.cw_home_user_authorize_succ_apipay)
                }
            }
        }
    }

    /**
     * The ad container is also hidden in onViewCreated.
     */
    override fun shouldShowAd(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adContainer?.visibility = View.GONE
        val closeImage : ImageView? = rootView?.findViewById(R.id.payCloseImg)
        // Registering this fragment makes taps reach the payCloseImg branch of onClick.
        closeImage?.setOnClickListener(this)
        titleText = rootView?.findViewById(R.id.payTipsTitleTxt)
        iconImage = rootView?.findViewById(R.id.payIconImg)
        contentText = rootView?.findViewById(R.id.payTipsContentTxt)
        if(payChannel == WechatConfig.loginFlag) {
            iconImage?.setImageResource(R.mipmap.cw_home_task_wechat_icon)
        } else {
            iconImage?.setImageResource(R.mipmap.cw_home_task_alipay_icon)
        }
        // onCreate runs before onViewCreated, so both texts are already settled here.
        titleText?.text = titleMessage
        contentText?.text = contentMessage
    }

    override fun getTipsLayoutId(): Int {
        return R.layout.cw_home_task_pay_dialog_tip_ui
    }

    /**
     * Labels the bottom button for each state; any other value falls back to the superclass label.
     */
    override fun getCloseTextId() : Int {
        if(authState == 0) {
            return R.string.cw_home_user_authorize
        } else if(authState == 1) {
            return R.string.cw_home_user_retry_authorize
        } else if(authState == 2) {
            return R.string.cw_home_user_go_withdraw
        }
        return super.getCloseTextId()
    }

    override fun getTaskType() : Int {
        return TYPE_18
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
