/*
 * Dialog that shows the result of today's sign-in. On view creation it loads the background image
 * and fills the amount and tip texts from todaySignRecord. When sign list info exists, it marks
 * the auto-sign dialog as shown for today's record and logs "sign_page_show" with source and gold.
 * Clicks on views tagged with a SignRecord are consumed here, and other clicks go to the base
 * class.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import android.view.View
import app.stat.StatManager
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.SignRecord
import kotlinx.android.synthetic.main.cw_home_task_sign_succ_dialog.*

/**
 * 用户每日签到回报的详情弹框
 */
class UserSignDialogFragmentV2 : TaskCommonDialogFragment() {

    override fun onClick(v: View?) {
        // Views tagged with a SignRecord get no base click handling.
        if (v?.tag == null || v.tag !is SignRecord) {
            super.onClick(v)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_task_sign_succ_dialog
    }

    override fun getTaskType(): Int {
        return TYPE_2
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            ImageLoaderSingleton.getImageLoader()
                .load(
                    it, userCommonDialogCenterBg,
                    R.mipmap.cw_home_sign_qiandao_group
                )
        }
        showSignResult()
        if (TaskManager.getInstance().getSignListApi()?.signListInfo != null) {
            val signRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord
            signRecord?.let {
                TaskManager.getInstance().getSignListApi()?.markAutoSignDialogShown(it)
            }
            val params = HashMap<String, Any>()
            params["source"] = 1
            // gold is 0 when there is no record for today.
            params["gold"] = signRecord?.reward ?: 0
            StatManager.getInstance().trackEventWithParams(
                "sign_page_show",
                params
            )
        }
    }

    fun showSignResult() {
        // Without a record for today, the texts are left as inflated.
        val signRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord ?: return
        // A signed record shows the rounded amount and a tip built from the reward. An unsigned
        // one shows only the "not signed today" tip.
        if (signRecord.isAlreadySign()) {
            userTaskSignAmountTxt.text =
                "+${String.format("%.0f", signRecord.reward)}"
            userTaskSignAmountTipsTxt.text =
                resources.getString(
                    R.string.cw_home_task_sign_result_tips, signRecord.reward
                )
        } else {
            userTaskSignAmountTipsTxt
                .setText(R.string.cw_home_task_unsign_today)
        }
    }

    fun releaseResources() {
    }
}
