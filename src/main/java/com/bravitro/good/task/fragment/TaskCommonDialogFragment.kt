/*
 * Base for task result dialogs: a full-screen transparent window with a close text, an optional
 * tips layout and an ad area. When ads are shown and enabled, onViewCreated locks the close text
 * and starts a one-second WeakHandler tick. handleMessage counts that tick down and unlocks the
 * close text at zero. remainSec is shared state: it equals countDownSec whenever no countdown is
 * running, and onClick uses that as its gate. Subclasses must supply getTaskType, which decides
 * between a native ad and an express ad. They may override the layout, tips, close text,
 * shouldShowAd and onCountDown. onDestroyView stops the tick and releases both ad objects.
 */
package com.bravitro.good.task.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment
import ad.AdManager
import ad.base.AdCallbackBase
import ad.base.AdSwitch
import ad.base.BannerAd
import app.config3.GlobalModel
import app.stat.StatManager
import app.util.MainThreadHandler
import app.util.WeakHandler

abstract class TaskCommonDialogFragment : BaseDialogFragment(), View.OnClickListener, Handler.Callback {

    /**
     * Task type codes returned by getTaskType. These are instance fields, not constants, so they
     * are reached through an instance.
     */
    @JvmField val TYPE_1 = 1
    @JvmField val TYPE_2 = 2
    @JvmField val TYPE_3 = 3
    @JvmField val TYPE_4 = 4
    @JvmField val TYPE_7 = 7
    @JvmField val TYPE_8 = 8
    @JvmField val TYPE_9 = 9
    @JvmField val TYPE_10 = 10
    @JvmField val TYPE_11 = 11
    @JvmField val TYPE_12 = 12
    @JvmField val TYPE_13 = 13
    @JvmField val TYPE_14 = 14
    @JvmField val TYPE_15 = 15
    @JvmField val TYPE_18 = 18
    @JvmField val TYPE_19 = 19
    @JvmField val TYPE_20 = 20
    @JvmField val TYPE_21 = 21
    /**
     * These aliases share values with TYPE_ codes; for example, styleScratchReward equals TYPE_19,
     * so a comparison cannot tell the two apart.
     */
    @JvmField val styleSetStepSucc = TYPE_12
    @JvmField val styleSetStepError = TYPE_14
    @JvmField val TYPE_WITHDRAW_CONFIRM = TYPE_15
    @JvmField val styleScratchReward = TYPE_19

    /**
     * Created lazily in the ad post and reused after that. Its controller is resumed in onResume
     * and destroyed in onDestroyView.
     */
    private var adHelper: AdCallbackBase? = null
    /**
     * Set only for task types outside the native-ad list.
     */
    private var adBanner: BannerAd? = null

    @JvmField
    var adContainer: ViewGroup? = null
    @JvmField
    var tipsContainer: ViewGroup? = null

    @JvmField
    var closeText: TextView? = null

    @JvmField
    val countDownSec = 3
    private var countDownHandler: WeakHandler<TaskCommonDialogFragment>? = null
    private val COUNT_DOWN_MSG = 1000
    @JvmField
    var remainSec = countDownSec

    /**
     * Each tick lowers remainSec by one. Starting from 3, the texts go "2s", then "1s", and at 0
     * remainSec resets to 3 and the close text is unlocked, so the lock lasts about three seconds.
     */
    override fun handleMessage(msg: Message?): Boolean {
        // Once MainThreadHandler.isAlive reports false, it returns before rescheduling, which ends
        // the countdown.
        if (!MainThreadHandler.isAlive(this)) {
            return false
        }
        when (msg?.what) {
            COUNT_DOWN_MSG -> {
                remainSec -= 1
                if (remainSec <= 0) {
                    closeText?.isEnabled = true
                    closeText?.isClickable = true

                    remainSec = countDownSec
                    // At the end, onCountDown receives the reset value (3), not 0.
                    onCountDown(remainSec)
                    // An override returning -1 falls back to the default close string here.
                    closeText?.text = resources.getString(
                        if (getCloseTextId() == -1) R.string.cw_home_user_close else getCloseTextId()
                    )
                } else {
                    onCountDown(remainSec)
                    closeText?.text = "${remainSec}s"
                    countDownHandler?.sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
                }
            }
        }
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.userCommonDialogBottomCloseTxt -> {
                // remainSec equals countDownSec only when no countdown is running, so a click
                // mid-countdown is ignored.
                if (remainSec == countDownSec) {
                    dialogCallback?.onAgree(this)
                    dismissDialog()

                    // Only the TYPE_2 dialog logs "sign_page_click", with source 1 and btn 0.
                    if (getTaskType() == TYPE_2) {
                        val map = HashMap<String, Any>()
                        map["source"] = 1
                        map["btn"] = 0
                        StatManager.instance.trackEventWithParams("sign_page_click", map)
                    }
                }
            }
            // The close image refuses the dialog at any time, countdown or not.
            R.id.payCloseImg -> {
                dialogCallback?.onRefuse(this)
                dismissDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because DialogFragment applies the style when it creates the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cw_home_Dialog_Common);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = dialog
        // Requires the fragment to be shown as a dialog; otherwise the !! throws.
        val window: Window = dialog!!.window!!

        // set root
        val decorViews: View = window.decorView
        decorViews.setPadding(0, 0, 0, 0)

        // set layout params
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp

        // set dialog background
        window.setBackgroundDrawable(ColorDrawable())

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Dropping the pending tick keeps handleMessage from touching closeText after the view is
        // gone.
        countDownHandler?.removeMessages(COUNT_DOWN_MSG)
        // release ad
        adBanner?.destroy()

        adHelper?.controller?.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        adHelper?.controller?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeText = rootView?.findViewById(R.id.userCommonDialogBottomCloseTxt)

        adContainer = rootView?.findViewById(R.id.userCommonDialogAdFl)
        tipsContainer = rootView?.findViewById(R.id.userCommonDialogTipsLy)

        // Visibility follows only shouldShowAd. Loading also needs AdSwitch.enabled, a container
        // and an attached activity.
        adContainer?.visibility = if (shouldShowAd()) View.VISIBLE else View.GONE
        val mContext = activity
        val ac = adContainer
        if (shouldShowAd()
            && AdSwitch.enabled
            && ac != null && mContext != null
        ) {
            // Loading is deferred until the container has been laid out, and skipped if the
            // dialog is gone by then.
            ac.post {
                if (isUiUnavailable()) {
                    return@post
                }
                val taskType = getTaskType()
                when (taskType) {
                    TYPE_2,
                    TYPE_7,
                    TYPE_8,
                    TYPE_9,
                    TYPE_10,
                    TYPE_11,
                    TYPE_4,
                    TYPE_3,
                    TYPE_19,
                    TYPE_20,
                    TYPE_21 -> {
                        // Example: TYPE_9 loads a native ad with bannerCount 2 and the third
                        // argument 2. TYPE_2 passes 1 and bannerCount 1.
                        val bannerCount = when (taskType) {
                            TYPE_8, TYPE_9 -> {
                                2
                            }
                            else -> {
                                1
                            }
                        }
                        if (adHelper == null) {
                            adHelper = EmptyAdCallback()
                        }
                        adHelper?.run {
                            AdManager.instance.loadNativeAd(
                                mContext,
                                ac,
                                if (taskType == TYPE_2) 1 else 2,
                                bannerCount,
                                GlobalModel.instance.getCfg().adsBidding.biddingIds,
                                this
                            )
                        }
                    }
                    else -> {
                        // Any other type, such as TYPE_12, gets an express ad, which is kept in
                        // adBanner for destruction.
                        adBanner = AdManager.instance.createNativeExpressAd(mContext, ac)
                    }
                }
            }
        }

        closeText?.setOnClickListener(this)

        // -1 means no tips. Because tipsContainer is passed as root, the inflated layout is
        // attached to it.
        if (getTipsLayoutId() != -1) {
            View.inflate(context, getTipsLayoutId(), tipsContainer)
        }

        // This fragment is both the owner and the callback, so each tick lands in handleMessage.
        countDownHandler = WeakHandler(this, WeakHandler.WeakCallback(this))
        getTaskType()
        // The countdown starts under the same switches as ad loading, but without the activity and
        // container checks.
        if (shouldShowAd() && AdSwitch.enabled) {
            closeText?.isEnabled = false
            closeText?.isClickable = false
            closeText?.text = "${remainSec}s"
            countDownHandler?.sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000)
        } else {
            closeText?.text = resources.getString(getCloseTextId())
        }
    }


    /**
     * Resource id of the close text shown when no countdown runs.
     */
    open fun getCloseTextId(): Int {
        return R.string.cw_home_user_close
    }

    /**
     * When this returns false, the ad area is hidden and the close text is usable at once.
     */
    open fun shouldShowAd(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_task_common_dialog
    }

    /**
     * Return a layout id to fill the tips container; -1 leaves it empty.
     */
    open fun getTipsLayoutId(): Int {
        return -1
    }

    /**
     * The dialog's kind (one of the TYPE_ values): picks its ad, countdown, texts and stats.
     */
    abstract fun getTaskType(): Int

    /**
     * Called on each tick with 2 and 1, then with countDownSec when the countdown ends.
     */
    open fun onCountDown(remainSec: Int) {
        // ignore
    }

    /**
     * No-op callback used when adHelper has not been set before the native ad loads.
     */
    class EmptyAdCallback : AdCallbackBase() {

        override fun onAction() {
            // ignore
        }

    }

}
