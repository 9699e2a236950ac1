/*
 * Bottom sheet offering camera or gallery for changing the user's icon, with all the work done by
 * EditUserIconViewPresenter. The fragment forwards clicks, activity results and permission results
 * to the presenter and implements ViewStateCallback, so the presenter can show a loading dialog
 * and then report success or failure. The progressDialog field holds that loading dialog from
 * showLoading until one of the result callbacks or onDestroyView closes it.
 */
package com.bravitro.good.user.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.config.LoadingDialog
import app.account.callback.ViewStateCallback
import app.util.AppContext
import app.debug.ToastHelper
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragmentWithPresenter
import com.bravitro.good.user.presenter.EditUserIconViewPresenter

class EditUserIconDialogFragment: BaseDialogFragmentWithPresenter<ViewStateCallback,EditUserIconViewPresenter>(), View.OnClickListener, ViewStateCallback {

    override fun getLayoutId() = R.layout.cw_home_user_edit_usericon_dialog

    /**
     * A fresh presenter is returned on each call.
     */
    override fun createPresenter(savedInstanceState: Bundle?): EditUserIconViewPresenter {
        return EditUserIconViewPresenter()
    }

    override fun getMvpView(): ViewStateCallback {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    /**
     * The window is adjusted here, after the dialog exists: zero padding and full width keep the
     * sheet flush with the bottom edge, and the empty ColorDrawable replaces the default window
     * background.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog=this.getDialog()
        dialog?.let {
            val window = dialog.window
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.picker_view_slide_anim
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable())
            this.isCancelable = true
        }
    }

    /**
     * The presenter receives this fragment in openCamera and openAlbum, so camera and gallery
     * results come back here and are passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onClick(v: View?) {

        // Clicks are ignored once the fragment is detached from its context.
        if(context == null) return
        val id = v?.id

        if(id == R.id.editPhoneByCameraTxt){
            presenter?.openCamera(this)
        }else if(id == R.id.editPhoneByGalleryTxt){
            presenter?.openAlbum(this)
        }
    }

    /**
     * The presenter sees the permission result before the base class does.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter?.onRequestPermissionsResult(requestCode,permissions,grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.editPhoneByCameraTxt)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.editPhoneByGalleryTxt)
            .setOnClickListener(this)
    }

    override fun onDestroyView() {
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Success closes the loading dialog and then the sheet itself.
     */
    override fun onUpdateSuccess() {
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        dismissDialog()
    }

    /**
     * Failure closes only the loading dialog, so the sheet stays open for another try.
     */
    override fun onUpdateFailed() {
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        ToastHelper.instance().postStringRes(AppContext.getAppContext(),R.string.cw_home_user_error_tips);
    }

    override fun showLoading() {
        context?.let {
            // A new dialog is created on each call and replaces the field's reference.
            progressDialog = LoadingDialog.show(it)
        }
    }

    override fun isAnimated(): Boolean {
        return  false
    }

    /**
     * Null until showLoading runs, which the null checks above rely on.
     */
    private var progressDialog : Dialog?=null

}
