/*
 * Dialog shown when exchanging steps fails. It takes its message from the arguments, or from a
 * default resource string when none is given. Its link button opens the money tab on the main
 * screen and then closes the dialog.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config.NavRouter
import app.task2.TaskManager
import app.util.StringUtils
import com.bravitro.good.home.R

class SetStepErrorDialogFragment : TaskCommonDialogFragment() {

    /*** 提示内容 ***/
    private lateinit var mTipContext: String;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // Read under the same key TaskManager uses for dialog content.
            mTipContext = bundle.getString(TaskManager.contentKey)!!
        }
        // The default applies both when no arguments were passed, which leaves the field
        // uninitialised, and when the given text is empty.
        if (!::mTipContext.isInitialized || StringUtils.isEmpty(mTipContext)) {
            mTipContext =
                resources.getString(R.string.cw_home_task_step_exchange_ball_err)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<TextView>(R.id.setStepErrMoreTxt)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Navigation happens before dismissDialog, while the dialog's context is still
                    // at hand.
                    NavRouter.startMain(context, NavRouter.navSwitchTab, NavRouter.pageMoney)
                    dismissDialog()
                }
            })
        val tipsTxt = getView()!!.findViewById<TextView>(R.id.setStepErrTipsTxt)
        tipsTxt.text = mTipContext
    }

    override fun getCloseTextId(): Int {
        return R.string.cw_home_user_confirm_ime
    }

    override fun getTipsLayoutId(): Int {
        return R.layout.cw_home_task_set_step_err_ui
    }

    override fun getTaskType(): Int {
        return styleSetStepError
    }
}
