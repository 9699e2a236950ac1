/*
 * Runs a third-party login behind a loading dialog and stores the result as the user's payment
 * binding. onCreate starts the login with this fragment as AuthCallback. onResult either asks the
 * server to bind, with the answer coming back through RequestCallback, or saves at once. Both
 * success paths end in saveAuthUser, and failures show the message in the bind dialog.
 */
package com.bravitro.good.task.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import app.auth.callback.AuthCallback
import app.auth.callback.ThirdUserInfo
import app.callback.RequestCallback
import app.config.LoadingDialog
import app.config.WechatConfig
import app.task2.TaskManager
import app.user.UserManager2
import com.bravitro.good.home.bean.BindPayInfo
import com.bravitro.good.ui.base.BaseDialogFragment

class AuthorizeDialogFragment : BaseDialogFragment(), AuthCallback, RequestCallback<Boolean> {

    /**
     * Platform code from the arguments, 0 if absent, which saveAuthUser compares against the two
     * flags.
     */
    internal var platform: Int = 0

    /**
     * Set in onResult because onRequestSuccess saves this stored value, not anything from the bind
     * reply.
     */
    internal var authResult: ThirdUserInfo? = null

    internal var paused: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            platform = arguments.getInt(TaskManager.extreaKey, 0)
        }

        val activity = activity
        if (activity != null) {
            // Login starts only when an activity is attached, and otherwise no callback comes
            // until a pause and resume closes the dialog.
            UserManager2.instance.loginWithThirdParty(activity, platform, this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return LoadingDialog.instance.show(requireContext(), false, "授权中...")
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * The first resume after any pause closes the dialog, even if no result has arrived yet.
     */
    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            dismissDialog()
        }
    }

    override fun onStateChanged(code: Int) {
        Log.d("======", "onOauthCancelled:")
        dismissDialog()
    }

    override fun onProgress(progress: Int) {
        Log.d("======", "onOauthStart")
    }

    internal fun showMessageDialog(msg: String) {
        val activity = activity
        if (activity != null) {
            TaskManager.instance
                    .showPayBindDialog(activity.supportFragmentManager, platform, 1, "", msg)
        }
    }

    override fun onRequestSuccess(success: Boolean, msg: Any?) {
        // Saves what onResult stored once binding succeeded; a null result saves nothing.
        saveAuthUser(authResult)
        dismissDialog()
    }

    /**
     * On a bind error nothing is saved, and the message is shown before closing.
     */
    override fun onRequestErr(msg: String, code: String?) {
        showMessageDialog(msg)
        dismissDialog()
    }


    override fun onResult(code: Int, data: ThirdUserInfo) {
        Log.d("======", "onOauthSuccess:$data")
        authResult = data
        // Only the login flag triggers server binding, and any other code saves directly without a
        // request.
        if (code == WechatConfig.loginFlag) {
            UserManager2.instance.bindThirdPartyAccount(data, this)
        } else {
            saveAuthUser(authResult)
            dismissDialog()
        }
    }

    override fun onFailure(code: Int, msg: String) {
        Log.d("======", "onOauthFailure:$msg")
        showMessageDialog(msg)
        dismissDialog()
    }

    internal fun saveAuthUser(data: ThirdUserInfo?) {
        if (data == null) {
            return
        }

        // Replaces any earlier binding on the shared basic record with a new BindPayInfo.
        val basic = UserManager2.instance.userBasic

        val bindPay = BindPayInfo()
        basic.bindPay = bindPay

        // Login sets type 2 and user info sets type 1, while any other platform still saves the
        // empty BindPayInfo.
        if (platform == WechatConfig.loginFlag) {
            bindPay.avatar = data.avatar
            bindPay.nickname = data.name
            bindPay.type = 2
            bindPay.openid = data.openid ?: ""
        } else if (platform == WechatConfig.userInfoFlag) {
            bindPay.avatar = data.avatar ?: ""
            bindPay.nickname = data.name ?: ""
            bindPay.type = 1
            bindPay.openid = data.openid ?: ""
        }

        UserManager2.instance.updateUserInfo(basic, false, true)

        val activity = activity
        if (activity != null) {
            TaskManager.instance
                    .showPayBindDialog(activity.supportFragmentManager, platform, 2)
        }
    }

}
