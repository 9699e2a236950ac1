/*
 * Lists HistoryBallItem entries. The fragment takes its nav title and empty tip from string
 * resources, returns itself as the ListCallback view, and creates a new BallHistoryViewPresenter
 * each time createPresenter is called.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import app.ui.list.ListCallback
import com.bravitro.good.common.MainCommonListViewFragmentWithNav
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryBallItem
import com.bravitro.good.ui.list.common.BaseListViewPresenter

/**
 * 宝箱获取列表
 */
class BallHistoryFragment : MainCommonListViewFragmentWithNav<HistoryBallItem, List<HistoryBallItem>>() {
    override fun getNavResId(): Int = R.string.cw_home_ball_history_title

    override fun getEmptyTip(): String {
        return resources.getString(R.string.cw_home_ball_history_no_data_tip)
    }

    /**
     * Returning this compiles only because the fragment is itself a ListCallback for
     * HistoryBallItem lists.
     */
    override fun createView(): ListCallback<HistoryBallItem, List<HistoryBallItem>> {
        return this
    }

    override fun createPresenter(savedInstanceState: Bundle?): BaseListViewPresenter<HistoryBallItem, List<HistoryBallItem>> {
        return BallHistoryViewPresenter()
    }
}
