/*
 * Shows the list of scratch cards with pull-to-refresh turned off, while ScratchPresenter feeds
 * rows and header figures through the ScratchListView callbacks. Each callback that writes to a
 * view first checks MainThreadHandler.isAlive, so updates that arrive after the fragment is gone
 * are dropped. When a card is reported as scratched, showScratchItem removes the row with the same
 * task id and switches to the empty tip once no rows are left. Tapping the ball area opens the
 * ball history page.
 */
package com.bravitro.good.home.fragment

import android.os.Bundle
import android.view.View

import com.bravitro.good.common.CommTipsView
import com.bravitro.good.common.MainCommonListViewFragmentWithNav
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.ScratchItemBean
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.presenter.ScratchPresenter
import com.bravitro.good.ui.list.common.BaseListViewPresenter

import com.bumptech.glide.request.RequestOptions
import app.ui.list.ListCallback
import app.mvp.view.ScratchListView
import app.glide.ImageLoaderSingleton
import app.util.MainThreadHandler
import app.config.NavRouter

import kotlinx.android.synthetic.main.cw_home_fragment_scratch_ui.*

class ScratchFragment : MainCommonListViewFragmentWithNav<ScratchItemBean, List<ScratchItemBean>>(), ScratchListView, View.OnClickListener {

    // Kept on the fragment rather than the view, so a recreated view reuses these options instead
    // of building new ones.
    private var imageOptions: RequestOptions? = null

    override fun getLayoutId() = R.layout.cw_home_fragment_scratch_ui

    override fun createPresenter(b: Bundle?): BaseListViewPresenter<ScratchItemBean, List<ScratchItemBean>> = ScratchPresenter()

    override fun getEmptyTip() = "倒计时结束后再来刮奖吧～"

    override fun enableRefresh() = false

    // The fragment is its own list callback, so the base class sends list results into the
    // overrides below.
    override fun createView(): ListCallback<ScratchItemBean, List<ScratchItemBean>> = this

    override fun showPrompt(prompt: String) {
        if (MainThreadHandler.isAlive(this)) {
            refreshTimeLastTxt2?.text = prompt
        }
    }

    override fun showRemainingCount(count: Int) {
        if (MainThreadHandler.isAlive(this)) {
            cardAmountTxt?.text = count.toString()
        }
    }

    override fun showUserInfo(ballnfo: UserBallnfo) {
        if (MainThreadHandler.isAlive(this)) {
            // Rounds today's value to a whole number, so 12.6 shows as 13.
            ballCountTxt.text = String.format("%.0f", ballnfo.today)
        }
    }

    override fun showScratchItem(bean: ScratchItemBean) {
        if (MainThreadHandler.isAlive(this)) {
            // remove the card with the same task id and show the empty tip once the list runs out
            val findObj = adapter?.items?.find {
                it.data?.taskID == bean.taskID
            }
            if (findObj != null) {
                adapter?.removeItem(findObj)
                // Removing the last matching row leaves the adapter empty and shows the retry
                // state with the empty tip. A task id that matches no row leaves the list
                // untouched.
                if (adapter?.hasNoItems() == true) {
                    tipsView?.showTips(CommTipsView.STATE_RETRY, getEmptyTip())
                }
            }
        }
    }

    override fun showEmpty() {
        finishLoading(false)
        tipsView?.showTips(CommTipsView.STATE_ERROR, "自动刷新刮刮卡失败~")
    }

    override fun refreshList() {
        // Sets the loadingMore flag and covers the list with the loading state.
        loadingMore = true
        tipsView?.showTips(CommTipsView.STATE_LOADING)
    }

    override fun onClick(v: View?) = NavRouter.startCommonNav(context, NavRouter.navBallHistory)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        imageOptions = imageOptions ?: RequestOptions().useAnimationPool(true)
        ImageLoaderSingleton.getImageLoader().load(context, scratchTitleImg
                , R.mipmap.cw_home_task_scratch_title_icon, imageOptions)

        refreshTimeLastTxt2?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        myBallLy.setOnClickListener(this)
    }
}
