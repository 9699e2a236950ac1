/*
 * Screen for editing the user's name, with the text field filled from userBasic and saving started
 * by the confirm button or the keyboard's send action. saveName trims and checks the input, writes
 * the new name into the shared userBasic object and sends only that field. restorePreviousName
 * holds a closure with the old name, so the callbacks can undo the change when the request fails
 * or reports false.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.callback.RequestCallback
import app.user.UserManager2
import app.util.AppContext
import app.debug.ToastHelper
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI

class EditNicknameFragment: BaseFragment(), RequestCallback<Boolean>, TextView.OnEditorActionListener {

    override fun getLayoutId() = R.layout.cw_home_user_edit_name_ui

    /**
     * Set only in saveName just before the request and cleared in both callbacks, so the old name
     * is restored at most once.
     */
    private var restorePreviousName: (() -> Unit)? = null

    override fun onRequestSuccess(success: Boolean, data: Any?) {
        // A false result still puts the old name back but closes the screen anyway.
        if (!success) restorePreviousName?.invoke()
        restorePreviousName = null
        goBack()
    }

    /**
     * On error the old name is restored and the screen stays open.
     */
    override fun onRequestErr(error: String, detail: String?) {
        restorePreviousName?.invoke()
        restorePreviousName = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CommonNavUI>(R.id.editNameNavViews)
            .setTitle(R.string.cw_home_user_edit_name)
        val basicUserInfo = UserManager2.instance.userBasic
        requireView().findViewById<EditText>(R.id.editUserName).setText(basicUserInfo.name)
        requireView().findViewById<TextView>(R.id.editNameConfirmTxt).setOnClickListener{
            saveName()
        }
        requireView().findViewById<EditText>(R.id.editUserName).requestFocus()

        requireView().findViewById<EditText>(R.id.editUserName)
            .setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) { //监听软键盘事件
            saveName()
        }
        // Returning false leaves the editor's own handling of the action in place.
        return false
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    private fun goBack() {
        activity?.finish()
    }

    fun saveName(){
        val editUserName = requireView().findViewById<EditText>(R.id.editUserName)
        // A name of only spaces trims to empty and is rejected below.
        val name = editUserName.text.toString().trim()
        if(TextUtils.isEmpty(name)){
            ToastHelper.instance().postStringRes(AppContext.getAppContext(),R.string.cw_home_user_name_empty);
            return
        }
        val basicUserInfo = UserManager2.instance.userBasic
        // An unchanged name closes the screen without a request.
        if(TextUtils.equals(basicUserInfo.name,name)){
            goBack()
            return
        }
        basicUserInfo?.let {
            val updateUserInfo = HashMap<String, Any>()
            updateUserInfo["name"] = name
            // The old name is read before it is overwritten, and the closure keeps it for the
            // callbacks.
            val previousName = it.name
            restorePreviousName = { it.name = previousName }
            basicUserInfo.name = name
            UserManager2.instance.updateUserInfo(
                basicUserInfo, true, true, updateUserInfo, this@EditNicknameFragment
            )
        }
    }
}
