package com.bravitro.good.task.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.config.NavRouter
import app.config3.GlobalModel
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.home.R
import app.user.UserManager2

/**
 * Success dialog for the step exchange. It shows how many balls the user's step goal converts to,
 * computed as goal divided by steps2gold and capped at 2000. The count is drawn large and in a
 * fixed colour between two resource strings. A link button opens the money tab and closes the
 * dialog. The class is open so other dialogs can extend it.
 */
open class SetStepSuccDialogFragment : TaskCommonDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<TextView>(R.id.setStepMoreTxt)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    NavRouter.startMain(context, NavRouter.navSwitchTab, NavRouter.pageMoney)
                    dismissDialog()
                }
            })
        val config = GlobalModel.instance.getCfg()
        // For example, a goal of 10000 steps with steps2gold of 100 gives 100; any result above
        // 2000 is shown as 2000.
        var max = UserManager2.instance.userBasic.goal / config.steps2gold
        max = Math.min(max, 2000)
        val builder = SpannableStringBuilder()
        builder.append(resources.getString(R.string.cw_home_task_can_exchange_ball))
        val amountStr = SpannableString(max.toString())
        // Both spans cover only the number, so the text around it keeps the TextView's own size
        // and colour.
        amountStr.setSpan(
            AbsoluteSizeSpan(DimenUtils.dp2px(AppContext.getAppContext(), 40)),
            0, amountStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        amountStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFE500")), 0, amountStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.append(amountStr)
        builder.append(resources.getString(R.string.cw_home_task_ball))
        // The view ids used here must exist in the layout returned by getTipsLayoutId.
        val tipsTxt = getView()!!.findViewById<TextView>(R.id.setStepTipsTxt)
        tipsTxt.text = builder
    }

    override fun getCloseTextId(): Int {
        return R.string.cw_home_user_confirm_ime
    }

    override fun getTipsLayoutId(): Int {
        return R.layout.cw_home_task_set_step_succ_ui
    }

    override fun getTaskType(): Int {
        return styleSetStepSucc
    }
}
