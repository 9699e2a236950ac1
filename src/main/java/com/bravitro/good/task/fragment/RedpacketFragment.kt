/*
 * Shows a list of red-packet tasks with two overlay layers on top: a packet-open layer in dialogLy
 * and a reward-result layer in dialogLy2. Tapping the packet image asks RedpacketListPresenter to
 * receive it, and the answer comes back through onRedpacketReceived or onReceiveFailed. On success
 * the list item is marked checked and the result layer opens, with a native ad and a two-second
 * delayed message. When that message fires, or the user taps the double button, a reward video
 * starts. Back handling closes the packet layer first, then the result layer.
 */
package com.bravitro.good.task.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.AdManager
import ad.base.AdCallbackBase
import app.config3.GlobalModel
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import app.common.core.task.callback.RedpacketReceiveCallback
import app.task.model.RedpacketResult
import app.task.model.TaskConfig
import app.task.model.TaskEntry
import app.ui.list.ListCallback
import app.debug.ToastHelper
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import app.util.activity.ActivityUtils
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.common.MainCommonListViewFragmentWithNav
import com.bravitro.good.home.R
import com.bravitro.good.task.presenter.RedpacketListPresenter
import com.bravitro.good.ui.list.common.BaseListViewPresenter
import com.bravitro.good.ui.view.CommonNavUI
import kotlin.math.roundToInt

class RedpacketFragment : MainCommonListViewFragmentWithNav<TaskEntry, MutableList<TaskEntry>>(),
    RedpacketReceiveCallback, View.OnClickListener {

    /**
     * The inflated result layer and its children are created once on first showResultDialog and
     * reused on every later show.
     */
    private var resultDialogView: View? = null
    private var rewardAmountView: TextView? = null
    private var clickDoubleView: TextView? = null
    private var adLayout: FrameLayout? = null
    private var adController: AdCallbackBase? = null
    /**
     * Serves both as the message `what` and as the delay in milliseconds, so the scheduling and
     * cancelling calls must keep passing this same value.
     */
    private val dismissDelay = 2000
    /**
     * Holds the latest received result so the double button can pass its amount to the reward
     * video.
     */
    private var redpacketResult: RedpacketResult? = null

    /**
     * Runs when the message scheduled in showResultDialog fires, 2 s after the result appears. It
     * auto-taps the double button, which closes the result and starts the reward video. Skipped
     * once the fragment is no longer alive; the list's own load messages only load.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == dismissDelay && MainThreadHandler.isAlive(this)) {
            clickDoubleView?.performClick()
        }
        return super.handleMessage(msg)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // The receive is started by the image click, so tapping the rest of the packet layer
        // (redLy) only dismisses it.
        if (id == R.id.redGetSuccLy) {
            hideResultDialog()
        } else if (id == R.id.redLy) {
            hideDialogLayer()
        } else if (id == R.id.redImg) {
            hideDialogLayer()
            // The tag is the TaskEntry stored by showRedpacketDialog; the loading tips stay up
            // until one of the receive callbacks hides them.
            val task = v?.tag
            if (null != task && task is TaskEntry) {
                tipsView?.showTips(CommTipsView.STATE_LOADING)
                (presenter as? RedpacketListPresenter)?.receiveRedpacket(task)
            }
        } else if (id == R.id.clickDoubleTxt) {
            // Hiding the result layer first also cancels the pending auto-tap, so the video cannot
            // be requested twice.
            hideResultDialog()
            val taskConfig = TaskConfig(
                GlobalModel.instance.getCfg().adsBidding.rewardAdId,
                3, "29", true,
                redpacketResult?.amount ?: 0.0f
            )
            TaskManager.instance
                .showRewardVideo(context, taskConfig)

        }
    }

    /**
     * Refresh and load-more are off, so the list is filled only by the presenter's initial load.
     */
    override fun enableRefresh(): Boolean {
        return false
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_red_ui
    }

    override fun getEmptyTip(): String {
        return "暂无红包"
    }

    override fun hasFixedSize(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navUI?.setLineVisible(false)
        navUI?.resetBackImageColor()
        navUI?.setTitle(R.string.cw_home_redpacket, Color.WHITE)
    }

    override fun isCoverMode(): Boolean {
        return false
    }

    /**
     * Ad callback with no action, used only as the lazily created holder for the native ad
     * controller.
     */
    class EmptyAd : AdCallbackBase() {
        override fun onAction() {
        }
    }

    private var redDialogView: View? = null
    private var redImgView: ImageView? = null


    /**
     * Appends two placeholder entries, then scrolls one past the last done-but-unchecked task, or
     * to the last placeholder if there is none. For example, 5 tasks become 7 entries: with no
     * match the position is 7 - 2 = 5 and the scroll goes to 6; with a match at index 3 it goes to
     * 4.
     */
    override fun onDataLoaded(list: MutableList<TaskEntry>?) {
        if (true == !list.isNullOrEmpty()) {
            val afterData = TaskEntry("", false, 1)
            list?.add(TaskEntry("", false, 2))
            list?.add(afterData)
            val target = list?.lastOrNull {
                it.isDone && !it.checked
            }
            val position = if (null == target) (list?.size
                ?: 0) - 2 else list?.indexOf(target) ?: 0
            recyclerView?.smoothScrollToPosition(position + 1)
        }
        super.onDataLoaded(list)
    }

    override fun onDestroyView() {
        // Cancelling here keeps the auto-tap from firing after the view is gone, because the hide
        // methods dereference getView() with `!!`.
        ImageLoaderSingleton.getImageLoader().clear(redImgView)
        getDelayedMessenger()?.cancelMessages(dismissDelay)
        super.onDestroyView()
    }

    override fun onReceiveFailed() {
        if (MainThreadHandler.isAlive(this)) {
            tipsView?.showTips(CommTipsView.STATE_HIDDEN)
            ToastHelper.instance.postMessage(
                AppContext.getAppContext(),
                "领取红包失败"
            )
        }
    }

    override fun onRedpacketReceived(
        task: TaskEntry,
        result: RedpacketResult
    ) {
        if (MainThreadHandler.isAlive(this)) {
            tipsView?.showTips(CommTipsView.STATE_HIDDEN)
            // Only the first adapter item with the same id is marked, then the whole list is
            // redrawn so its checked state shows.
            val target = adapter?.items?.firstOrNull {
                it.data?.id == task.id
            }
            target?.data?.checked = true
            adapter?.notifyDataSetChanged()
            showResultDialog(task, result)
        }
    }

    override fun createPresenter(bundle: Bundle?): BaseListViewPresenter<TaskEntry, MutableList<TaskEntry>> {
        return RedpacketListPresenter()
    }

    /**
     * Called on back; each hide method returns true only when its layer had content, so one back
     * press closes one layer.
     */
    override fun isConsumed(): Boolean {
        if (hideDialogLayer()) {
            return true
        }
        if (hideResultDialog()) {
            return true
        }
        return super.isConsumed()
    }

    private fun showResultDialog(task: TaskEntry?, result: RedpacketResult) {
        // Clearing first keeps the reused view from being added to the container twice.
        getView()!!.findViewById<FrameLayout>(R.id.dialogLy2).removeAllViews()
        if (null == resultDialogView) {
            resultDialogView = View.inflate(
                context,
                R.layout.cw_home_redpacket_result_dialog_ui,
                null
            )
            val navUI = resultDialogView?.findViewById<CommonNavUI>(R.id.commonNavUI)
            val lp = navUI?.layoutParams
            // Pushes the result layer's nav bar below the status bar.
            if (lp is ViewGroup.MarginLayoutParams && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val statusBarHeight = ActivityUtils.getStatusBarHeight(AppContext.getAppContext())
                lp.topMargin = statusBarHeight
                navUI?.layoutParams = lp
            }
            navUI?.resetBackImageColor()
            navUI?.setLineVisible(false)
            navUI?.setLeftOnClick(View.OnClickListener {
                hideResultDialog()
            })
            navUI?.setTitle(R.string.cw_home_redpacket, Color.WHITE)
            rewardAmountView = resultDialogView?.findViewById(R.id.rewardAmountTxt)
            clickDoubleView = resultDialogView?.findViewById(R.id.clickDoubleTxt)
            adLayout = resultDialogView?.findViewById(R.id.adLy)
            val params = adLayout?.layoutParams
            if (null != params) {
                // The ad box spans the screen minus 30dp and has a 15:9 shape. For example, a
                // 1080px screen at 3x density gives 1080 - 90 = 990 wide and 990 * 9 / 15 = 594
                // high.
                params.width = DimenUtils.getScreenWidth(AppContext.getAppContext()) -
                        DimenUtils.dp2px(AppContext.getAppContext(), 30)
                params.height = (params.width * 9 / 15f).roundToInt()
                adLayout?.layoutParams = params
            }
            resultDialogView?.setOnClickListener(this)
            clickDoubleView?.setOnClickListener(this)
        }
        redpacketResult = result
        // Shown without decimals, so an amount of 12.6 displays as "+13".
        rewardAmountView?.text = String.format("+%.0f", result.amount)
        getView()!!.findViewById<FrameLayout>(R.id.dialogLy2).addView(resultDialogView)
        val activity = activity
        val adInfoLayout = adLayout
        if (null != activity && null != adInfoLayout) {
            // A native ad is requested again on every show, into the same container and with the
            // shared EmptyAd callback.
            AdManager.instance.loadNativeAd(
                activity, adInfoLayout, 0, 2,
                GlobalModel.instance.getCfg().adsBidding.nativeAdIds, getAdController()
            )
        }
        // Arms the auto-tap that handleMessage performs after 2000 ms.
        getDelayedMessenger()?.scheduleMessage(dismissDelay, dismissDelay.toLong())
    }

    private fun hideResultDialog(): Boolean {
        if (getView()!!.findViewById<FrameLayout>(R.id.dialogLy2).childCount > 0) {
            getView()!!.findViewById<FrameLayout>(R.id.dialogLy2).removeAllViews()
            getDelayedMessenger()?.cancelMessages(dismissDelay)
            return true
        }
        return false
    }

    /**
     * Stores the task on the image view so the later redImg click knows which packet to receive.
     */
    override fun showRedpacketDialog(task: TaskEntry?) {
        getView()!!.findViewById<FrameLayout>(R.id.dialogLy).removeAllViews()
        if (null == redDialogView) {
            redDialogView = View.inflate(
                context,
                R.layout.cw_home_redpacket_dialog_ui, null
            )
            redImgView = redDialogView?.findViewById(R.id.redImg)
            redImgView?.setOnClickListener(this)
            redDialogView?.setOnClickListener(this)
        }
        redImgView?.tag = task
        ImageLoaderSingleton.getImageLoader().load(context, redImgView, R.mipmap.cw_home_redpacket_open)
        getView()!!.findViewById<FrameLayout>(R.id.dialogLy).addView(redDialogView)
    }

    /**
     * Lazily creates one EmptyAd for the fragment's whole life, so onResume and onDestroy reach
     * the same controller the ad loads use.
     */
    private fun getAdController(): AdCallbackBase {
        if (null == adController) {
            adController = EmptyAd()
        }
        return adController!!
    }

    override fun onDestroy() {
        getAdController().controller?.destroy()
        super.onDestroy()
    }

    fun hideDialogLayer(): Boolean {
        if (getView()!!.findViewById<FrameLayout>(R.id.dialogLy).childCount > 0) {
            getView()!!.findViewById<FrameLayout>(R.id.dialogLy).removeAllViews()
            return true
        }
        return false
    }

    override fun onResume() {
        getAdController().controller?.resume()
        super.onResume()
    }

    override fun createView(): ListCallback<TaskEntry, MutableList<TaskEntry>> {
        return this
    }
}
