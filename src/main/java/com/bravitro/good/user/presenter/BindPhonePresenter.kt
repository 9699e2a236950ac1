/*
 * Checks a phone number and SMS code typed by the user, then asks UserInfoManager to send a code
 * or bind the phone, and passes each outcome to the PhoneCallback view. Both requests share one
 * UserInfoManager, created on first use by either. A successful bind marks the cached user as
 * phone-bound, stores a masked number, and then either resets the user or updates it through
 * UserManager2. Every rejected or failed bind also sends a "phone_bind_page_click" event, and its
 * "error" value tells which check or request failed.
 */
package com.bravitro.good.user.presenter

import app.callback.RequestCallback
import app.stat.StatManager
import app.user.UserManager2
import app.callback.user.UserInfoManager
import app.account.callback.PhoneCallback
import app.util.StringUtils
import com.bravitro.good.ui.base.BasePresenter
import com.bravitro.good.user.bean.BindPhoneResult
import java.util.regex.Matcher
import java.util.regex.Pattern

class BindPhonePresenter : BasePresenter<PhoneCallback>() {

    private var bindModel: UserInfoManager? = null
    private var smsCodeCallback: RequestCallback<Boolean>? = null
    private var bindPhoneCallback: RequestCallback<BindPhoneResult>? = null
    /**
     * Eleven digits starting with 1: "13812345678" passes, while "23812345678" and "1381234567"
     * fail.
     */
    private val phoneRegex = "^1[0-9]{10}\$"
    /**
     * Exactly four digits, so "1234" passes and "12345" or "12a4" fail.
     */
    private val codeRegex = "^[0-9]{4}\$"

    fun sendSmsCode(phone: String) {
        if (!isValidPhone(phone)) {
            view?.onSendSmsCodeResult(false, "手机号格式错误")
            return
        }
        if (bindModel == null) {
            bindModel = UserInfoManager()
        }
        // Built once and reused on later sends, since it captures nothing from the call.
        if (smsCodeCallback == null) {
            smsCodeCallback = object : RequestCallback<Boolean> {
                override fun onRequestSuccess(resultData: Boolean, userObject: Any?) {
                    view?.onSendSmsCodeResult(true)
                }

                override fun onRequestErr(error: String, detail: String?) {
                    view?.onSendSmsCodeResult(false, error)
                }

            }
        }
        bindModel?.sendSmsCode(phone, smsCodeCallback)
    }

    fun submitBindPhone(inputCode:String, phone:String) {
        // The code is checked before the phone, so input that fails both checks is reported as a
        // code error with "error" 2.
        if (!isValidCode(inputCode)) {
            view?.onBindPhoneResult(false, "验证码错误")
            StatManager.getInstance().trackEventWithParams("phone_bind_page_click", hashMapOf<String, Any>(
                    "btn" to 1, "source" to 4, "error" to 2
            ))
            return
        }
        if (!isValidPhone(phone)) {
            view?.onBindPhoneResult(false, "手机号格式错误")
            // "error" is 0 for an empty phone and 1 for a phone that is present but malformed.
            StatManager.getInstance().trackEventWithParams("phone_bind_page_click", hashMapOf<String, Any>(
                    "btn" to 1, "source" to 4, "error" to (if (StringUtils.isEmpty(phone)) 0 else 1)
            ))
            return
        }
        if (bindModel == null) {
            bindModel = UserInfoManager()
        }
        // Cleared on every submit, so the callback built below captures this call's phone for
        // masking.
        bindPhoneCallback = null
        if (bindPhoneCallback == null) {
            bindPhoneCallback = object : RequestCallback<BindPhoneResult> {
                override fun onRequestSuccess(resultData: BindPhoneResult, userObject: Any?) {
                    // The third argument is true when the server did not ask for a refresh.
                    view?.onBindPhoneResult(true, null, !resultData.refresh)
                    val userBasic = UserManager2.getInstance().userBasic
                    if (userBasic != null) {
                        userBasic.bindPhone = true
                        // Mask the middle digits of the bound phone number
                        var safePhone = phone.replaceRange(3, 4, "*")
                        // Indices 3 to 6 are replaced one at a time, so "13812345678" is stored as
                        // "138****5678".
                        safePhone = safePhone.replaceRange(4, 5, "*")
                        safePhone = safePhone.replaceRange(5, 6, "*")
                        userBasic.safePhone = safePhone.replaceRange(6, 7, "*")
                        // A refresh replaces the user from resultData; otherwise only the edited
                        // userBasic is pushed, with bindPhone and safePhone already set.
                        if (resultData.refresh) {
                            UserManager2.getInstance().resetUser(resultData)
                        } else {
                            UserManager2.getInstance().updateUserInfo(userBasic, false, true)
                        }
                    }
                }

                override fun onRequestErr(error: String, detail: String?) {
                    view?.onBindPhoneResult(false, error)
                    // Server-side failures are logged with "error" 3, apart from the local checks
                    // above.
                    StatManager.getInstance().trackEventWithParams("phone_bind_page_click", hashMapOf<String, Any>(
                            "btn" to 1, "source" to 4, "error" to 3
                    ))
                }

            }
        }
        val bindParams = mapOf("phone" to phone, "code" to inputCode)
        bindModel?.bindPhone(bindParams, bindPhoneCallback)
    }

    fun isValidPhone(phone: String?): Boolean {
        return if (StringUtils.isEmpty(phone)) {
            false
        } else {
            val pattern : Pattern? = Pattern.compile(phoneRegex)
            val matcher : Matcher? = pattern!!.matcher(phone)
            // The ^ and $ anchors make find() act as a full match; an empty or null phone is
            // rejected before any matching.
            return matcher?.find() ?: false
        }
    }

    fun isValidCode(code: String?): Boolean {
        return if (StringUtils.isEmpty(code)) {
            false
        } else {
            val pattern : Pattern? = Pattern.compile(codeRegex)
            val matcher : Matcher? = pattern!!.matcher(code)
            return matcher?.find() ?: false
        }
    }



}
