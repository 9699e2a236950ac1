/*
 * Withdrawal history screen: a list fragment with a nav title and empty-state text. It uses
 * WithdrawHistoryViewPresenter for its data and acts as its own list callback.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import app.ui.list.ListCallback
import com.bravitro.good.common.MainCommonListViewFragmentWithNav
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryWithdrawItem
import com.bravitro.good.ui.list.common.BaseListViewPresenter

/**
 * 提现历史界面
 */
class WithdrawHistoryFragment :
    MainCommonListViewFragmentWithNav<HistoryWithdrawItem, List<HistoryWithdrawItem>>() {

    override fun getNavResId(): Int {
        return R.string.cw_home_task_withdraw_history
    }

    override fun getEmptyTip(): String {
        return resources.getString(R.string.cw_home_task_withdraw_history_empty_tips)
    }

    /**
     * The fragment itself serves as the ListCallback for the list.
     */
    override fun createView(): ListCallback<HistoryWithdrawItem, List<HistoryWithdrawItem>> {
        return this
    }

    override fun createPresenter(savedInstanceState: Bundle?): BaseListViewPresenter<HistoryWithdrawItem, List<HistoryWithdrawItem>> {
        return WithdrawHistoryViewPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
