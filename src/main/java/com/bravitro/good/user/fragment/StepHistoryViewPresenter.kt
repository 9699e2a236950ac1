/*
 * Loads step history one page at a time through a lazily created RewardRepository and passes each
 * page's items to the attached view. The page counter starts at 1 and advances only after a
 * successful response. resetPaging sets it back to 1, and an error leaves it where it was, so the
 * next request asks for the same page again.
 */
package com.bravitro.good.user.fragment

import android.content.Context
import app.ball.request.RewardRepository
import app.callback.RequestCallback
import app.nav.bind.ItemViewFactory
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bravitro.good.home.bean.HistoryStepItem
import com.bravitro.good.home.bean.HistoryStepItemList
import com.bravitro.good.ui.list.common.BaseListViewPresenter

class StepHistoryViewPresenter :
    BaseListViewPresenter<HistoryStepItem, List<HistoryStepItem>>(),
    RequestCallback<HistoryStepItemList> {
    private var historyModel: RewardRepository? = null
    /**
     * Next page to request. After two successful loads it is 3.
     */
    private var page = 1
    override fun createAdapter(): CardAdapter<HistoryStepItem, CardItemData<HistoryStepItem>>? {
        val ctx: Context = context ?: return null
        return CardAdapter(
            ctx, LinearLayoutHelper(), ItemViewFactory.instance
        )
    }

    override fun getItemType(): Int {
        return ItemViewFactory.viewTypeStepHistory
    }

    override fun resetPaging() {
        page = 1
    }

    val stepModel: RewardRepository?
        get() {
            if (historyModel == null) {
                historyModel = RewardRepository()
            }
            return historyModel
        }

    /**
     * Both flags are ignored, so the page fetched depends only on the counter.
     */
    override fun requestLoadData(isRefresh: Boolean, isLoadMore: Boolean) {
        stepModel?.loadStepHistory(page, this)
    }

    override fun onRequestSuccess(list: HistoryStepItemList, extra: Any?) {
        page++
        val items: List<HistoryStepItem>? = list.list
        view?.onDataLoaded(items)
    }

    override fun onRequestErr(message: String, detail: String?) {
        view?.onError()
    }
}
