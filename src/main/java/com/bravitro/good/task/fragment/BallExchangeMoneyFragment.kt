/*
 * Shows the user's ball count and balance and lets them confirm an exchange of balls for money.
 * onViewCreated reads both values once from UserManager2.instance.userBasic and renders each as a
 * label line followed by a large 40 sp number, then wires the confirm button. A tap shows a
 * loading dialog, disables the button and calls TaskManager.requestBallState with this fragment as
 * the callback. Success toasts and refreshes user info; failure re-enables the button and toasts
 * the error.
 */
package com.bravitro.good.task.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import app.callback.RequestCallback
import app.config.LoadingDialog
import app.task2.TaskManager
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI

/**
 * 宝球换余额
 */
class BallExchangeMoneyFragment : BaseFragment(), RequestCallback<Boolean> {

    private var dialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.cw_home_task_exchange_money_ui
    }

    override fun onDestroyView() {
        dismissDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CommonNavUI>(R.id.exchangeNavViews).setTitle(R.string.cw_home_task_exchange_to_money)
        val basisInfo = UserManager2.instance.userBasic
        var builder = SpannableStringBuilder().apply {
            append(resources.getString(R.string.cw_home_user_ball2))
            append("\n")
            // "%.0f" rounds the float ball count to a whole number, so 12.6 shows as 13. The money
            // value is used as it is, already a string.
            val ball = SpannableString(String.format("%.0f", basisInfo.userBallnfo.glod))
            ball.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(AppContext.getAppContext(), 40)),
                    0, ball.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(ball)
            append("个")
        }
        requireView().findViewById<TextView>(R.id.exchangeMyBallTxt).text = builder

        builder = SpannableStringBuilder().apply {
            append(resources.getString(R.string.cw_home_user_money2))
            append("\n")
            val money = SpannableString(basisInfo.userBallnfo.money)
            money.setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(AppContext.getAppContext(), 40)),
                    0, money.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(money)
            append("元")
        }
        requireView().findViewById<TextView>(R.id.exchangeMyMoneyTxt).text = builder

        requireView().findViewById<TextView>(R.id.exchangeConfirmTxt).setOnClickListener {
            val context = this@BallExchangeMoneyFragment.context
            // If a dialog already exists it is re-shown. With a null context and no dialog,
            // nothing is shown, but the request is still sent.
            if (dialog != null || context == null) {
                dialog?.show()
            } else {
                dialog = LoadingDialog.instance.show(context)
            }
            // Both flags are cleared so a second exchange cannot be requested while one is
            // pending. Only onRequestErr turns them back on, so after a success the button stays
            // disabled.
            requireView().findViewById<TextView>(R.id.exchangeConfirmTxt).isClickable = false
            requireView().findViewById<TextView>(R.id.exchangeConfirmTxt).isEnabled = false
            TaskManager.getInstance().requestBallState(this@BallExchangeMoneyFragment)
        }
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    override fun onRequestSuccess(t: Boolean, response: Any?) {
        // Callbacks may arrive after the view is gone, so both handlers return early before
        // requireView could throw.
        if (isViewDestroyed() || !MainThreadHandler.isAlive(this)) {
            return
        }
        dismissDialog()
        // The toast uses the application context. fetchUserInfo(null) reloads user data, but the
        // two count texts built in onViewCreated are not rebuilt here.
        ToastHelper.getInstance().postStringRes(AppContext.getAppContext(),
                R.string.cw_home_task_exchange_to_money_succ)
        UserManager2.instance.fetchUserInfo(null)
    }

    override fun onRequestErr(error: String, detail: String?) {
        if (isViewDestroyed() || !MainThreadHandler.isAlive(this)) {
            return
        }
        dismissDialog()
        requireView().findViewById<TextView>(R.id.exchangeConfirmTxt).isClickable = true
        requireView().findViewById<TextView>(R.id.exchangeConfirmTxt).isEnabled = true
        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), error)
    }
}
