/*
 * Shows a date picker for editing the user's birthday. onCreate snapshots the current birthday
 * from UserManager2, and onCreateDialog opens the picker on that day, or on today when none is
 * set. Picking the same day just dismisses. A different day is formatted as yyyy-MM-dd, written
 * into the remote user object before the request, and sent through updateUserInfo with this
 * fragment as callback while a loading dialog shows. Success dismisses everything; an error
 * restores the snapshot, shows a toast and leaves the picker open.
 */
package com.bravitro.good.user.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle

import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment

import app.config.LoadingDialog
import app.debug.ToastHelper
import common.framework.app.ui.debug.picker.builder.TimePickerBuilder
import common.framework.app.ui.debug.picker.listener.OnTimeSelectListener
import app.callback.RequestCallback
import app.user.UserManager2
import app.util.AppContext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class EditBirthdayDialogFragment : BaseDialogFragment(), RequestCallback<Boolean> {

    /**
     * Snapshot of the birthday before editing, used both to detect an unchanged pick and to
     * restore the user object on error.
     */
    private var birthday: Date? = null
    private var loadingDialog: Dialog? = null

    /**
     * Back does not close this picker; it closes only through dismissDialog.
     */
    override fun isCancelableOnBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.cw_home_Dialog_Common)
        // Taken in onCreate so it is ready before onCreateDialog builds the picker.
        birthday = UserManager2.instance.remote.birthday
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cd = birthday
        val calendar = Calendar.getInstance()
        if (cd != null) {
            calendar.time = cd
        } else {
            calendar.time = Date()
        }
        val builder = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            if (date != null) {
                val cd2 = birthday
                // Compares only year, month and day of month through the Date getters, so a
                // different time on the same day counts as unchanged.
                if (cd2 != null && cd2.year == date.year && cd2.month == date.month && cd2.date == date.date) {
                    dismissDialog()
                    return@OnTimeSelectListener
                }
                val bodyParams = HashMap<String, Any>()
                val sdf = SimpleDateFormat()
                sdf.applyPattern("yyyy-MM-dd")
                // This local shadows the field, which keeps the old value for the error path to
                // restore.
                val birthday = sdf.format(date)
                bodyParams.put("birthday", birthday)

                val user = UserManager2.instance.remote
                // Parsing the formatted text back gives midnight of the picked day, so the time of
                // day the picker returned is dropped.
                user.birthday = sdf.parse(birthday)
                // The loading dialog is created once and shown again on later picks.
                if (loadingDialog == null) {
                    context?.let {
                        loadingDialog = LoadingDialog.show(it)
                    }
                }
                loadingDialog?.show()
                UserManager2.instance.updateUserInfo(user, true, true, bodyParams, this)
            } else {
                dismissDialog()
            }
        })
        builder.setGravity(0)
        builder.setTitleBackground(resources.getDrawable(R.drawable.cw_home_user_diaolog_top_bg))
        builder.setPadding(10, 10, 10, 0, 0, 0)
        builder.setType(booleanArrayOf(true, true, true, false, false, false))
        builder.setTextColorOut(Color.parseColor("#FF999999"))
        builder.setDate(calendar)

        builder.setTextColorCenter(Color.parseColor("#FFFF4F4F"))
        val pvOptions = builder.build()
        return pvOptions.dialog
    }

    override fun onDestroyView() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroyView()
    }

    /**
     * Closing the loading dialog first keeps it from outliving the picker on any dismiss path.
     */
    override fun dismissDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.dismissDialog()
    }

    override fun onRequestSuccess(res: Boolean, extra: Any?) {
        if (isUiUnavailable()) {
            return
        }
        dismissDialog()
    }

    override fun onRequestErr(error: String, detail: String?) {
        // The restore happens before the UI check, so the user object is reverted even when the
        // view is already gone.
        UserManager2.instance.remote.birthday = birthday
        if (isUiUnavailable()) {
            return
        }
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        ToastHelper.instance.postStringRes(AppContext.getAppContext(), R.string.cw_home_user_error_tips)
    }
}
