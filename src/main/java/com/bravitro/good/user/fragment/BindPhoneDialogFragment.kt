/*
 * Shows a full-screen dialog that binds a phone number to the account through BindPhonePresenter,
 * which answers through the PhoneCallback methods. Tapping get-code disables that button and asks
 * the presenter for an SMS. On success, a countdown runs as WeakHandler messages with what 100,
 * relabelling the button each second until it re-enables. Text watchers enable submit only for an
 * 11-character number and a code of at least 4 trimmed characters. Submit shows a loading dialog
 * and hands code and number to the presenter. onDestroyView drops pending ticks, closes the
 * loading dialog and detaches the watchers.
 */
package com.bravitro.good.user.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragmentWithPresenter
import com.bravitro.good.user.presenter.BindPhonePresenter

import app.account.callback.PhoneCallback
import app.config.LoadingDialog
import app.config.NavRouter
import app.debug.ToastHelper
import app.glide.ImageLoaderSingleton
import app.stat.StatManager
import app.task2.TaskManager
import app.user.UserManager2
import app.util.AppContext
import app.util.WeakHandler

import kotlinx.android.synthetic.main.cw_home_user_bind_phone_dialog.*

class BindPhoneDialogFragment : BaseDialogFragmentWithPresenter<PhoneCallback, BindPhonePresenter>(), View.OnClickListener,
    Handler.Callback, PhoneCallback, TextWatcher, TextView.OnEditorActionListener {

    // Created by submitBind and dismissed when a bind result arrives or the view is destroyed.
    private var loadingDialog: Dialog? = null
    // Passes this as the Handler.Callback, so every delayed message is delivered to handleMessage
    // below.
    private val handler = WeakHandler(this, this)
    private val countdownTotal = 60
    // Seconds left in the running countdown, and it is reset to countdownTotal when it reaches
    // zero, so every countdown starts from the full 60.
    private var countdown = countdownTotal
    private var phoneNumber: String = ""

    // The default true disables the get-code button; callers pass false to re-enable it after a
    // failure or when the countdown ends.
    fun setGetCodeLoading(isLoading:Boolean = true){
        bindPhoneGetCodeTxt.isEnabled = !isLoading
        bindPhoneGetCodeTxt.isClickable = !isLoading
    }

    override fun getMvpView(): PhoneCallback {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_user_bind_phone_dialog
    }

    override fun createPresenter(bundle: Bundle?): BindPhonePresenter {
        return BindPhonePresenter()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeImg -> {
                dismissAllowingStateLoss()
            }
            R.id.bindPhoneBtnTxt -> {
                submitBind()
            }
            R.id.bindPhoneGetCodeTxt -> {
                // Records the get-code tap as btn 0; submitBind sends the same event with btn 1.
                val params = HashMap<String, Any>()
                params.put("btn", 0)
                params.put("source", 4)
                StatManager.instance.trackEventWithParams("phone_bind_page_click", params)

                setGetCodeLoading()

                // Despite its name, this holds the phone field's text, which is the number the
                // presenter sends the code to.
                val codeNum = phoneEditTxt.text.toString()
                presenter?.sendSmsCode(codeNum)
            }
            R.id.bindUserPrivacyTxt -> {
                NavRouter.startCommonNav(context, NavRouter.navPrivacy)
            }
        }
    }

    // Reached both from the submit button and from the Done action on the code field.
    private fun submitBind() {
        context?.let {
            // The loading dialog is only created when the fragment still has a context; otherwise
            // the request is sent without one.
            loadingDialog = LoadingDialog.show(it)
        }
        this.phoneNumber = phoneEditTxt.text.toString()
        val vCode = phoneCodeTxt.text.toString()
        presenter?.submitBindPhone(vCode, phoneNumber)

        val params = HashMap<String, Any>()
        params.put("btn", 1)
        params.put("source", 4)
        StatManager.instance.trackEventWithParams("phone_bind_page_click", params)
    }

    override fun onBindPhoneResult(bindResult: Boolean, msg: String?, needReward: Boolean) {
        // Results that arrive after the fragment is detached are dropped, because the handling
        // below touches views.
        if (!isAdded) {
            return
        }
        if (bindResult) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            dismissDialog()
            // The reward dialog needs a supportFragmentManager, so a host that is not a
            // FragmentActivity skips it, and so does needReward being false.
            context?.let { parent ->
                if (parent !is FragmentActivity){
                    return@let
                }
                if (needReward) {
                    UserManager2.instance.showBindPhoneSuccDialog(parent.supportFragmentManager)
                    UserManager2.instance.fetchUserInfo(null)
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            // A running countdown keeps the get-code button disabled until it finishes.
            if (bindPhoneGetCodeTxt.text.toString() == AppContext.getAppContext().resources.getString(R.string.cw_home_user_get_code)) {
                setGetCodeLoading(false)
            }
            // A null message falls back to a fixed network-error text.
            ToastHelper.instance.postMessage(AppContext.getAppContext(), msg ?: "网络异常")
        }
    }

    override fun onSendSmsCodeResult(isSuccess: Boolean, msg: String?) {
        if (!this.isAdded) {
            return
        }
        if (isSuccess) {
            // The label shows "(60)" at once, and the first tick, 1000 ms later, decrements it to
            // 59; the button stays disabled from the tap.
            bindPhoneGetCodeTxt.text = String.format("(%d)", countdownTotal)
            handler.sendEmptyMessageDelayed(100, 1000)
        } else {
            // On failure no countdown starts, so the button is re-enabled right away.
            setGetCodeLoading(false)
            ToastHelper.instance.postMessage(AppContext.getAppContext(), msg?: "网络异常")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeImg.setOnClickListener(this)
        bindPhoneGetCodeTxt.setOnClickListener(this)
        bindPhoneBtnTxt.setOnClickListener(this)
        bindUserPrivacyTxt.setOnClickListener(this)
        // Both fields share this one watcher, so any edit re-evaluates the submit button from both
        // values.
        phoneEditTxt.addTextChangedListener(this)
        phoneCodeTxt.addTextChangedListener(this)
        phoneCodeTxt.setOnEditorActionListener(this)
        val bgDrawable = R.mipmap.cw_home_user_bind_phone_bg
        ImageLoaderSingleton.getImageLoader().load(context, bindBgImg, bgDrawable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stretches the dialog window to full screen with no decor padding before the base class
        // inflates the layout.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pending ticks, since handleMessage writes to bindPhoneGetCodeTxt and would
        // otherwise run after its view is gone.
        handler.removeMessages(100)
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        phoneEditTxt.removeTextChangedListener(this)
        phoneCodeTxt.removeTextChangedListener(this)
        ImageLoaderSingleton.getImageLoader().clear(bindBgImg)
        // Runs on every view destruction, whether the bind succeeded or the dialog was simply
        // closed.
        TaskManager.instance.reportEntryEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    // One tick per second of the get-code countdown
    override fun handleMessage(msg: Message?): Boolean {
        // Starting at 60, the tick that brings countdown to 0 resets it, re-enables the button and
        // restores the get-code label; every earlier tick schedules the next one and shows the
        // remaining seconds.
        countdown--
        if (countdown <= 0) {
            countdown = countdownTotal
            setGetCodeLoading(false)
            bindPhoneGetCodeTxt.text = AppContext.getAppContext().resources.getString(R.string.cw_home_user_get_code)
        } else {
            handler.sendEmptyMessageDelayed(100, 1000)
            bindPhoneGetCodeTxt.text = String.format("(%d)", countdown)
        }
        return true
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (!isAdded) {
            return false
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitBind()
        }
        // Returning false leaves the editor action unconsumed, even after submitBind has run.
        return false
    }

    override fun afterTextChanged(s: Editable?) {
        if (!isAdded) {
            return
        }
        val phoneNum = phoneEditTxt.text.toString()
        val phoneCode = phoneCodeTxt.text.toString()
        // Only the length is checked, so any 11 characters move focus to the code field.
        if (phoneNum.length == 11) {
            phoneCodeTxt.requestFocus()
        }
        // A code of " 123 " trims to 3 characters, so the button stays disabled even with an
        // 11-character number.
        val enabled = phoneNum.length == 11 && phoneCode.trim().length >= 4
        bindPhoneBtnTxt.isEnabled = enabled
        bindPhoneBtnTxt.isClickable = enabled
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
