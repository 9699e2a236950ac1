/*
 * Shows the daily sign-in screen: a row of equal-width day cells, the total reward, how many days
 * are signed, a sign button and a native ad. onViewCreated calls onRetry, which shows the loading
 * tips and asks SignPresenter to load. The presenter answers with showSignList or
 * showSignListError. A button click sends requestSign for today's record, and the reply comes back
 * through showSignRecord or showSignError. buildSignDays keeps today's cell views in fields, so
 * showSignRecord can mark that cell later without rebuilding the row. One lazily created ad
 * callback is shared by ad loading and by the pause, resume and destroy calls.
 */
package com.bravitro.good.task.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ad.AdManager
import ad.base.AdCallbackBase
import app.config2.DialogManager
import app.config3.GlobalModel
import app.mvp.view.SignView2
import app.task2.TaskManager
import app.ui.tips.CloseableView
import app.ui.tips.showTips
import app.debug.ToastHelper
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.presenter.SignPresenter
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.ui.base.BaseDialogFragment
import com.bravitro.good.ui.base.BaseFragmentWithPresenterV2
import kotlinx.android.synthetic.main.cw_home_sign_list_ui.*

/**
 * 签到列表UI界面
 */
class UseSignListUIFragment : BaseFragmentWithPresenterV2<SignPresenter>(),
    SignView2, View.OnClickListener, CloseableView {

    // These three fields are set by buildSignDays only for the cell whose record equals
    // todaySignRecord. If no cell matches, they stay null and markItemSigned skips them through
    // its safe calls.
    var ballImage: ImageView? = null
    var ballAmountText: TextView? = null
    var selectedItemView: View? = null
    private var adController: AdCallbackBase? = null

    override fun getLayoutId(): Int {
        return R.layout.cw_home_sign_list_ui
    }

    override fun initPresenter(presenter: SignPresenter?) {
        presenter?.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SignPresenter {
        return SignPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipsView.setCoverMode(true)
        tipsView.setMCall(this)
        navView
            .setTitle(R.string.cw_home_daily_check, -1)
        navView.setLineVisible(false)
        navView.resetBackImageColor()
        // The first load takes the same path as a retry: the loading state is shown, then the
        // presenter loads the data.
        onRetry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This changes the background of the whole host activity window, not only this fragment's
        // views.
        activity?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Counts the records whose isAlreadySign() is true, and a null list counts as 0. For example,
    // 7 records with 3 signed put "3" into the string.
    fun updateSignDaysInfo(signInfo: SignListInfo) {
        var signCount = 0
        signInfo.list?.forEach {
            if (it.isAlreadySign()) {
                signCount++
            }
        }
        signDaysInfoTxt.text =
            getString(R.string.cw_home_sign_you_already, "${signCount}")
    }

    override fun onDestroy() {
        // The ad is destroyed before the fragment's own teardown runs.
        getAdController()?.controller?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the low-priority (sign) dialog once the views are gone, so the next one can show.
        DialogManager.getInstance().dismissDialog(DialogManager.PRIORITY_LOW)
    }

    override fun onResume() {
        // The ad resumes before super.onResume(), and this is the only place in this class that
        // resumes it after the pause in onClick.
        getAdController()?.controller?.resume()
        super.onResume()
    }

    override fun onClick(v: View?) {
        // Clicks do nothing until today's record exists. Only then are the ad paused and the sign
        // request sent.
        val signRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord
        if (signRecord == null) {
            return
        }
        // The ad is paused while the sign request is in flight.
        getAdController()?.controller?.pause()
        presenter?.requestSign(signRecord)
    }

    override fun showSignListError() {
        if (MainThreadHandler.isAlive(this)) {
            showTips(tipsView, CommTipsView.STATE_ERROR, null)
        }
    }

    override fun showSignError() {
        if (MainThreadHandler.isAlive(this)) {
            context?.let {
                ToastHelper.getInstance().postStringRes(it, R.string.cw_home_task_sign_err)
            }
        }
    }

    // Created once and then reused, so pause, resume and destroy reach the same instance that
    // loadNativeAd received.
    fun getAdController(): AdCallbackBase? {
        if (adController == null) {
            // A no-op callback, but it keeps its identity for the life of the fragment.
            adController = object : AdCallbackBase() {
                override fun onAction() {

                }
            }
        }
        return adController
    }

    // Returns without adding cells when signListInfo is null. Cells are appended to
    // userTaskSingLy, and existing children are not removed first.
    fun buildSignDays() {
        val info =
            TaskManager.getInstance().getSignListApi()?.signListInfo ?: return
        val signRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord
        // The 4 dp gap goes between neighbouring cells.
        val addMargin = DimenUtils.dpToPx(AppContext.getAppContext(), 4)
        val count = info.list?.size ?: 0
        for (index in 0 until count) {
            val view = View.inflate(
                AppContext.getAppContext(),
                R.layout.cw_home_task_everyday_sing_item_v2, null
            )
            // Width 0 with weight 1 splits the row equally among the cells. The last cell gets no
            // right margin, so 7 cells get 6 gaps.
            val flp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            flp.weight = 1.0f
            if (index != count - 1) {
                flp.rightMargin = addMargin
            }
            userTaskSingLy.addView(
                view,
                flp
            )
            // A null entry still leaves its inflated cell in the row, with its texts left as
            // inflated.
            view.tag = info.list?.get(index)
            val record = view.tag as SignRecord?
            if (record == null) {
                continue
            }
            val ballAmount = view.findViewById<TextView>(R.id.taskBallAmountTxt)
            val ballImage = view.findViewById<ImageView>(R.id.taskBallAmountImg)
            val dayTxt = view.findViewById<TextView>(R.id.taskDayTxt)
            // "%.0f" drops the decimals, so a reward of 20.0 shows as "+20".
            val reward = String.format("%.0f", record.reward)
            ballAmount.text = "+${reward}"
            // Day numbers start at 1, so index 0 is labelled day 1.
            dayTxt.text = getString(R.string.cw_home_day_of_sign_list, "${index + 1}")
            // Today's cell is picked by equality with todaySignRecord.
            if (signRecord == record) {
                this.selectedItemView = view
                this.ballAmountText = ballAmount
                this.ballImage = ballImage
            }
            if (record.isAlreadySign()) {
                markItemSigned(view, ballAmount, ballImage)
            } else {
                view.isSelected = false
            }
            if (index == count) {
                return
            }
        }
    }

    override fun onRetry() {
        showTips(tipsView, CommTipsView.STATE_LOADING, null)
        presenter?.loadSignInfo()
    }

    // Sums every reward for the total. For example, rewards 10, 20 and 30 give "60".
    override fun showSignList(signInfo: SignListInfo) {
        if (MainThreadHandler.isAlive(this)) {
            showTips(tipsView, CommTipsView.STATE_HIDDEN, null)
            buildSignDays()
            var totalAmount = 0.0f
            signInfo.list?.forEach {
                totalAmount += it.reward
            }
            signTotalRewardTxt.text =
                getString(R.string.cw_home_sign_tips, "${String.format("%.0f", totalAmount)}")
            updateSignDaysInfo(signInfo)
            val signRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord
            signBtnTxt.setOnClickListener(this)
            // A null today record shows the unsigned label.
            if (signRecord?.isAlreadySign() == true) {
                signBtnTxt.text =
                    getString(R.string.cw_home_signed)
            } else {
                signBtnTxt.text =
                    getString(R.string.cw_home_sign)
            }
            // The ad loads only while the fragment is attached to an activity.
            activity?.let {
                if (getAdController() == null) {
                    return
                }
                AdManager.getInstance().loadNativeAd(
                    it,
                    adLy,
                    0,
                    2, GlobalModel.getInstance().cfg.adsBidding.ids, getAdController()!!
                )
            }
        }
    }

    // Sets the selected state, swaps in the signed icon, and replaces the reward text with a fixed
    // white label. Every argument may be null.
    fun markItemSigned(view: View?, ballAmount: TextView?, ballImage: ImageView?) {
        view?.isSelected = true
        ballImage?.setImageResource(R.mipmap.cw_home_task_sign_already_icon)
        ballAmount?.setTextColor(Color.WHITE)
        ballAmount?.text = "完成"
    }

    // Updates today's cell through the stored fields and recounts from the cached sign info. It
    // then shows the result dialog under TaskManager.todaySignDialogTag.
    override fun showSignRecord(signRecord: SignRecord) {
        if (MainThreadHandler.isAlive(this)) {
            markItemSigned(selectedItemView, ballAmountText, ballImage)
            TaskManager.getInstance().getSignListApi()?.model?.getCachedSignInfo()?.let {
                updateSignDaysInfo(it)
            }
            signBtnTxt.text =
                getString(R.string.cw_home_signed)
            BaseDialogFragment.show(
                childFragmentManager,
                UserSignDialogFragmentV2::class.java,
                TaskManager.todaySignDialogTag
            )
        }
    }
}
