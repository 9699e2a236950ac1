/*
 * Result callbacks for sending an SMS code and binding a phone, plus key handling.
 */
package app.account.callback

import app.ui.key.KeyEventHandler

/**
 * 手机操作
 *
 * */
interface PhoneCallback : KeyEventHandler {

    fun onSendSmsCodeResult(success: Boolean, error: String? = null)
    fun onBindPhoneResult(success: Boolean, error: String? = null, authError: Boolean = true)
}
