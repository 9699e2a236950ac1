/*
 * Loads withdrawal history page by page for the list screen. requestLoadData asks a lazily created
 * RewardRepository for page pageIndex and passes this object as the callback. A success advances
 * the page and hands the list to the view, and a failure calls onError. resetPaging goes back to
 * page 1.
 */
package com.bravitro.good.task.fragment

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.callback.RequestCallback
import app.nav.bind.ItemViewFactory
import app.ball.request.RewardRepository
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import com.bravitro.good.home.bean.HistoryWithdrawItem
import com.bravitro.good.home.bean.HistoryWithdrawItemList
import com.bravitro.good.ui.list.common.BaseListViewPresenter

/**
 * 历史提现界面的展示。
 */
class WithdrawHistoryViewPresenter :
    BaseListViewPresenter<HistoryWithdrawItem, List<HistoryWithdrawItem>>(),
    RequestCallback<HistoryWithdrawItemList> {
    /**
     * The page number starts at 1 and advances only on success, so a failed request asks for the
     * same page again. After two successes, the next request is page 3.
     */
    var pageIndex = 1
    var withdrawHistoryModel: RewardRepository? = null

    override fun getItemType(): Int {
        return ItemViewFactory.viewTypeWithdrawHistory
    }

    override fun createAdapter(): CardAdapter<HistoryWithdrawItem, CardItemData<HistoryWithdrawItem>>? {
        // With no context there is no adapter, and null is returned.
        context?.let {
            return CardAdapter(it, LinearLayoutHelper(), ItemViewFactory.instance)
        }
        return null
    }

    override fun resetPaging() {
        pageIndex = 1
    }

    fun getModel(): RewardRepository? {
        if (withdrawHistoryModel == null) {
            withdrawHistoryModel = RewardRepository()
        }
        return withdrawHistoryModel
    }

    override fun requestLoadData(refresh: Boolean, loadMore: Boolean) {
        // The page requested depends only on pageIndex, not on the refresh or loadMore flags.
        getModel()?.loadWithdrawHistory(pageIndex, this)
    }

    override fun onRequestSuccess(data: HistoryWithdrawItemList, userInfo: Any?) {
        pageIndex++
        view?.onDataLoaded(data.list)
    }

    override fun onRequestErr(error: String, detail: String?) {
        view?.onError()
    }
}
