/*
 * Shows a three-wheel picker for height, weight and sex, seeded from the stored basic user info,
 * and sends only the changed fields to UserManager2.updateUserInfo. onCreate copies the current
 * values into fields, onCreateDialog turns them into wheel indexes and builds the picker, and the
 * pick listener writes new values straight into the shared userBasic object before the request.
 * The RequestCallback methods then close everything on success or copy the saved values back on
 * error. The loading dialog is created on the first pick and dismissed in dismissDialog,
 * onDestroyView and the error path.
 */
package com.bravitro.good.user.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import app.callback.RequestCallback
import app.config.LoadingDialog
import app.user.UserManager2
import app.util.AppContext
import app.debug.ToastHelper
import app.core.lib.view.widget.picker.builder.OptionPickerBuilder
import app.core.lib.view.widget.picker.listener.OnOptionPickedListener
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment

class EditBodyInfoDialogFragment : BaseDialogFragment() , RequestCallback<Boolean>{


    // 体重
    private var weight = 0
    // 身高
    private var height = 0
    // 性别
    private var sex = -1

    /**
     * Null until the first pick, then reused for later picks instead of creating another dialog.
     */
    private var progressDialog : Dialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cw_home_Dialog_Common)
        // Taken once here and never refreshed, so both the change checks in the listener and the
        // restore in onRequestErr compare against these values.
        val basicUserInfo = UserManager2.instance.userBasic
        weight = basicUserInfo.weight
        height = basicUserInfo.height
        sex = basicUserInfo.sex
    }

    override fun isAnimated(): Boolean {
        return  false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each index is the value minus the first list entry (110 cm, 30 kg, sex 1). A stored
        // height below 110, such as 0, falls back to index 60, which is 170 cm; a low weight falls
        // back to index 35, which is 65 kg; a sex below 1 falls back to index 0.
        val hindex = if (height - 110 < 0) 60 else (height - 110)
        val windex = if (weight - 30 < 0) 35 else (weight - 30)
        val sindex = if (sex - 1 < 0) 0 else (sex - 1)
        val pvOptions =
            OptionPickerBuilder(
                context,
                object : OnOptionPickedListener {
            // The three arguments are wheel indexes, not values; for example vH 65 becomes 65 +
            // 110 = 175 cm.
            override fun onOptionPicked(vH: Int, vW: Int, vS: Int, v: View?) {
                context?.let {
                    if(progressDialog==null){
                        progressDialog =
                            LoadingDialog.show(it)
                    }
                    progressDialog?.show()
                    val updateUserInfo = HashMap<String, Any>()
                    val basicUserInfo = UserManager2.instance.userBasic
                    val vheight = vH + 110
                    val vWeight = vW + 30
                    val vSex = vS + 1
                    // Only differing fields go into the map, but userBasic is changed in place
                    // before the request, which is why onRequestErr has to put the old values
                    // back.
                    if (height != vheight) {
                        basicUserInfo.height = vheight
                        updateUserInfo["height"] = vheight
                    }
                    if (weight != vWeight) {
                        basicUserInfo.weight = vWeight
                        updateUserInfo["weight"] = vWeight
                    }
                    if (sex != vSex) {
                        basicUserInfo.sex = vSex
                        updateUserInfo["sex"] = vSex
                    }

                    // If nothing changed, no request is made and dismissDialog closes both the
                    // loading dialog and the picker.
                    if (!updateUserInfo.isEmpty()) {
                        UserManager2.instance.updateUserInfo(
                            basicUserInfo,true,true,updateUserInfo,this@EditBodyInfoDialogFragment
                        )
                    }else{
                        dismissDialog()
                    }
                }
            }
        })
            .setBgColor(Color.TRANSPARENT)
            .setBgResource(
                resources.getDrawable(
                    R.drawable.cw_home_user_diaolog_top_bg
                )
            )
            .setTextXOffset(10, 10, 0)
            .setSelectOptions(hindex, windex, sindex) //设置默认选中项
            .setCyclic(true, true, false)
            .setTextColorCenter(Color.parseColor("#FF999999"))
            .setTextColorOut(Color.parseColor("#FFFF4F4F"))
            .build<Any>()

        // These ranges must match the offsets above: 110..219 gives 110 height entries and 30..299
        // gives 270 weight entries, in the same order as the listener's arguments.
        val listHeight = ArrayList<String>()
        for (i in 110..219) {
            listHeight.add(String.format("%dcm", i))
        }
        val listWeight = ArrayList<String>()
        for (i in 30..299) {
            listWeight.add(String.format("%dkg", i))
        }
        val listSex = ArrayList<String>()

        // Index 0 maps to sex 1 and index 1 to sex 2.
        listSex.add("男")
        listSex.add("女")

        pvOptions.setItems(listHeight, listWeight, listSex)
        return pvOptions.dialog
    }

    override fun onDestroyView() {
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        super.onDestroyView()
    }

    override fun dismissDialog() {
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        super.dismissDialog()
    }

    override fun onRequestSuccess(success: Boolean, data: Any?) {
        // If the UI is gone, the loading dialog is left to onDestroyView.
        if(isUiUnavailable()){
            return
        }
        dismissDialog();
    }

    override fun onRequestErr(error: String, detail: String?) {
        // The rejected values are put back to the stored snapshot.
        val basicUserInfo = UserManager2.instance.userBasic
        basicUserInfo.height = height
        basicUserInfo.weight = weight
        basicUserInfo.sex = sex
        // The restore runs before the UI check so the shared object is reset even after the view
        // is gone.
        if(isUiUnavailable()){
            return
        }
        // On error only the loading dialog is dismissed, and dismissDialog is not called.
        if(progressDialog!=null && progressDialog!!.isShowing){
            progressDialog!!.dismiss()
        }
        // The picker stays open, so the user can pick again after this message.
        ToastHelper.instance().postStringRes(AppContext.getAppContext(),R.string.cw_home_user_error_tips);
    }

}
