/*
 * Runs one scratch card draw, taking the card from the arguments or from saved state. It asks
 * ScratchResultPresenter for the card's numbers and reward table, then fills the page when
 * showScratchResult is called back. The scratch area reports how much has been revealed, and past
 * three quarters the presenter is asked for the reward; that reward comes back through
 * showRewardResult and opens TaskManager's reward dialog. One lazily created ad callback holder is
 * shared by the native ad load and by the pause, resume and destroy calls on its controller.
 */
package com.bravitro.good.home.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View

import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.ScratchItemBean
import com.bravitro.good.home.bean.ScratchRewardResultBean
import com.bravitro.good.home.presenter.ScratchResultPresenter
import com.bravitro.good.home.view.ScratchTextView
import com.bravitro.good.ui.base.BaseFragmentWithPresenterV2

import ad.AdManager
import ad.base.AdCallbackBase
import app.bean.AmountConfig
import app.config.NavRouter
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.glide.ImageLoaderSingleton
import app.mvp.view.ScratchView
import app.task2.TaskManager
import app.ui.tips.CloseableView
import app.util.AppContext
import app.util.MainThreadHandler

import kotlinx.android.synthetic.main.cw_home_fragment_scratch_result_ui.*

/**
 * 刮刮卡开奖
 */
class ScratchResultFragment : BaseFragmentWithPresenterV2<ScratchResultPresenter>()
        , ScratchView, CloseableView, ScratchTextView.RevealListener {

    override fun getLayoutId() = R.layout.cw_home_fragment_scratch_result_ui

    // The card being drawn is passed to both presenter requests and written out in
    // onSaveInstanceState, so it survives recreation even when the arguments do not carry it.
    private var scratchItem: ScratchItemBean? = null

    override fun createPresenter(b: Bundle?) = ScratchResultPresenter()

    override fun initPresenter(p: ScratchResultPresenter?) {
        p?.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scratchItem = arguments?.getParcelable(NavRouter.keyDataParam)
        if (scratchItem == null) {
            scratchItem = savedInstanceState?.getParcelable(NavRouter.keyDataParam)
        }

        // ColorDrawable(0) is fully transparent, so the host window draws no background behind
        // this page.
        activity?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onDestroy() {
        getAdHolder()?.controller?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        ImageLoaderSingleton.getImageLoader().clear(scratchTitleImg)
        super.onDestroyView()
    }

    override fun onResume() {
        getAdHolder()?.controller?.resume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (scratchItem != null) {
            outState.putParcelable(NavRouter.keyDataParam, scratchItem)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        simpleListTips.setCoverMode(true)
        simpleListTips.setMCall(this)
        navView.setLineVisible(false)
        navView.resetBackImageColor()

        ImageLoaderSingleton.getImageLoader().load(context, scratchTitleImg
                , R.mipmap.cw_home_task_scratch_title_icon)

        // load ad
        activity?.let {
            // getAdHolder creates the holder on its first call, so this check passes and the ad
            // loads into adLy whenever the fragment has an activity.
            if (getAdHolder() != null) {
                AdManager.instance.loadNativeAd(it, adLy, 0
                        , 2, GlobalModel.instance.cfg.adsBidding.biddingIds, getAdHolder()!!)
            }
        }

        scratchAreaTxt.setRevealListener(this)

        // Requests the card numbers only after the views and the reveal listener are set up.
        onRetry()
    }

    override fun onRevealed(view: ScratchTextView?) {
    }

    override fun onRevealProgress(view: ScratchTextView?, percentage: Float) {
        // Progress is a fraction, so 0.8 passes and 0.5 does not. Every callback above 0.75 sends
        // a reward request for scratchItem.
        if (percentage > 0.75f) {
            Log.d("ScratchResultFragment", "onRevealPercentChangedListener:$percentage")
            presenter?.requestReward(scratchItem)
        }
    }

    override fun showScratchResult(bean: AmountConfig) {
        if (MainThreadHandler.isAlive(this)) {
            simpleListTips.showTips(CommTipsView.STATE_HIDDEN)

            // set title prompt
            if (scratchItem != null) {
                // Set only when a card is known: the resource text, a line break, then the card's
                // task name.
                rewardTipTxt.text = "${getString(R.string.cw_home_scraping_the_specified_four_numbers)}\n${scratchItem?.taskName}"
            }

            // set reward info
            rewardTxt1.text = StringBuilder().append("1个数字").append(" ").let {
                it.toString() + "+"
            }.plus(bean.firstAmount)
            rewardTxt2.text = StringBuilder().append("2个数字").append(" ").let {
                it.toString() + "+"
            }.plus(bean.secondAmount)
            rewardTxt3.text = StringBuilder().append("3个数字").append(" ").let {
                it.toString() + "+"
            }.plus(bean.thirdAmount)

            // set tip
            rewardRulTxt.text = SpannableStringBuilder().let {
                it.append("刮出 ")
                val secondStr = StringBuilder().apply {
                    // Joins secondList with "、" between items and none after the last, so [3, 7,
                    // 9] becomes 3、7、9; an empty list adds nothing.
                    val lastIndex = bean.secondList.lastIndex
                    for ((index, value) in bean.secondList.withIndex()) {
                        append(value)
                        append(if (index == lastIndex) "" else "、")
                    }
                }.toString()
                val s2 = SpannableString(secondStr).apply {
                    // Only the joined numbers are coloured white, set between the fixed text
                    // before and after them.
                    setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                it.append(s2)
                it.append("任何一个数字都可获奖")
            }

            // set number
            scratchAreaTxt.mNumberList = bean.firstList
        }
    }

    override fun showRewardResult(bean: ScratchRewardResultBean) {
        if (!MainThreadHandler.isAlive(this)) return

        // Pauses the ad controller before the reward dialog covers the page.
        getAdHolder()?.controller?.pause()

        // The cards left (the dialog's remaining count) come from TaskManager's scratch task.
        TaskManager.instance.showScratchRewardDialog(childFragmentManager, bean.reward, TaskManager.instance.scratchTask.scratchLeft)
    }

    // Posted with the application context and without the isAlive check used by the other
    // callbacks.
    override fun showWinMessage(message: String) = ToastHelper.instance.postMessage(AppContext.getAppContext(), message)

    override fun showErrorMessage(message: String) {
        // The message text itself is not shown; only the tips view's error state is.
        if (MainThreadHandler.isAlive(this)) {
            simpleListTips.showTips(CommTipsView.STATE_ERROR)
        }
    }

    override fun onRetry() {
        simpleListTips.showTips(CommTipsView.STATE_LOADING)
        presenter?.requestCardNums(scratchItem)
    }

    private var adHolder: AdCallbackBase? = null

    // Returns the cached holder, or creates one with an empty onAction and stores it. Every caller
    // therefore shares one instance, and the result is never null.
    fun getAdHolder(): AdCallbackBase? = adHolder ?: object : AdCallbackBase() {
        override fun onAction() {
        }
    }.also {
        adHolder = it
    }
}
