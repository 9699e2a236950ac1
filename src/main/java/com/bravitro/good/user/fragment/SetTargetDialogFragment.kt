/*
 * Shows a wheel picker for the daily step goal, from 1000 to 30000 in steps of 1000, preselected
 * at the user's current goal. A pick shows a loading dialog and sends the new goal through the
 * presenter, unless it equals the current goal. The result arrives in onSignStateChanged: on
 * failure it shows a toast, and on the first success it shows a success dialog. In both cases it
 * then closes the loading dialog and this dialog. Most SignView callbacks are empty here.
 */
package com.bravitro.good.user.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import app.config.LoadingDialog
import app.bean.TimedConfig
import app.mvp.view.SignView
import app.task2.TaskManager
import app.task.model.RewardResult
import app.debug.ToastHelper
import app.core.lib.view.widget.picker.builder.OptionPickerBuilder
import app.core.lib.view.widget.picker.listener.OnOptionPickedListener
import app.user.UserManager2
import app.util.AppContext
import app.util.MainThreadHandler
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.home.presenter.HomePresenter
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.ui.base.BaseDialogFragmentWithPresenter
import java.util.ArrayList

class SetTargetDialogFragment : BaseDialogFragmentWithPresenter<SignView, HomePresenter>(), SignView {

    private var targetDialog: Dialog? = null
    /**
     * This flag makes sure the success dialog is shown at most once per fragment instance, even if
     * several updates succeed.
     */
    private var rewardShown = false

    override fun createPresenter(savedInstanceState: Bundle?): HomePresenter = HomePresenter()

    override fun getMvpView(): SignView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val target = UserManager2.getInstance().remote.goal
        // This maps the goal to a picker index. For example, 8000 becomes 8 − 1 = 7, which is the
        // 8000 item. Any goal under 1000 gives −1.
        val preSelect = target / 1000 - 1

        val builder = OptionPickerBuilder(context, object: OnOptionPickedListener{
            override fun onOptionPicked(
                options1: Int,
                options2: Int,
                options3: Int,
                v: View?
            ) {
                context?.let { ctx ->
                    if (null == targetDialog) {
                        // The loading dialog is created once and shown again on later picks.
                        targetDialog = LoadingDialog.show(ctx)
                    }
                    targetDialog?.show()

                    // Index 0 maps to 1000 and index 29 maps to 30000, matching targetList.
                    val target = (options1 + 1) * 1000
                    if (target == UserManager2.getInstance().remote.goal) {
                        // Picking the current goal makes no request; the return leaves
                        // onOptionPicked.
                        dismissDialog()
                        return
                    }

                    presenter?.updateGoal(target)
                }
            }

        })

        builder.setSelectOptions(0)
        builder.setBgResource(resources.getDrawable(R.drawable.cw_home_user_diaolog_top_bg))
        // This call replaces the earlier index of 0. A negative index falls back to 5, which is
        // the 6000 item.
        builder.setSelectOptions(
            if (preSelect < 0) {
                5
            } else {
                preSelect
            }, 0, 0
        )
        builder.setCyclic(true, true, true)
        builder.setTextColorCenter(Color.parseColor("#FF999999"))
        builder.setTextColorOut(Color.parseColor("#FFFF4F4F"))
        val pvOptions = builder.build<Int>()

        val targetList = ArrayList<Int>(30)
        for (i in 1..30) {
            targetList.add(i * 1000)
        }
        pvOptions.setItems(targetList, null, null)
        return pvOptions.dialog
    }


    override fun updateUserInfo(ballnfo: UserBasic?) {

    }

    override fun updateSignRecords(signRecord: SignRecord, changeRecord: SignRecord?) {

    }

    override fun showTaskNotice(showNoticeBean: TimedConfig) {
    }

    override fun onShowSignUI(isInit: Boolean) {
    }

    override fun isConsumed(): Boolean = false

    override fun showMessage(msg: String) {

    }

    override fun onDestroyView() {
        // The loading dialog is closed along with the view so it does not outlive the fragment's
        // UI.
        if (true == targetDialog?.isShowing) {
            targetDialog?.dismiss()
        }

        super.onDestroyView()
    }

    override fun hideLoading() {

    }

    override fun showRewardResult(rewardResult: RewardResult) {

    }


    override fun showToast(sensorReady: Boolean, message: String?) {

    }

    override fun showNewUserWelcome() {

    }

    override fun onSignStateChanged(success: Boolean) {
        // The result is handled only while isAlive reports this fragment alive; otherwise no toast
        // is shown and no dialog is touched.
        if (MainThreadHandler.isAlive(this@SetTargetDialogFragment)) {
            if (success.not()) {
                ToastHelper.getInstance().postStringRes(AppContext.getAppContext(), R.string.cw_home_user_steps_error)
            } else if (rewardShown.not()) {
                rewardShown = true

                val fragmentActivity = context
                // The success dialog needs a FragmentActivity's fragment manager; any other
                // context skips it, but the dialogs still close.
                if (null != fragmentActivity && fragmentActivity is FragmentActivity) {
                    TaskManager.instance.showSetStepSuccDialog(fragmentActivity.supportFragmentManager)
                }
            }

            dismissDialog()
        }
    }



    /**
     * The loading dialog is closed first, then the base class dismisses this picker dialog.
     */
    override fun dismissDialog() {
        if (true == targetDialog?.isShowing) {
            targetDialog?.dismiss()
        }

        super.dismissDialog()
    }

}
