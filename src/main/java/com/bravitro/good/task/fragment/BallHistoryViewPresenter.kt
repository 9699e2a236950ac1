/*
 * Loads the ball history list one page at a time through a RewardRepository and passes each page
 * to the list view. The paging cursor is two fields: lastId and pageMode. Each request sends both,
 * a non-empty page moves them forward, and resetPaging puts them back to "0" and "new". The
 * presenter is its own RequestCallback, so repository results come back into onRequestSuccess or
 * onRequestErr.
 */
package com.bravitro.good.task.fragment

import android.content.Context
import app.ball.request.RewardRepository
import app.callback.RequestCallback
import app.nav.bind.ItemViewFactory
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bravitro.good.home.bean.HistoryBallItem
import com.bravitro.good.home.bean.HistoryBallItemList
import com.bravitro.good.ui.list.common.BaseListViewPresenter

class BallHistoryViewPresenter : BaseListViewPresenter<HistoryBallItem, List<HistoryBallItem>>(), RequestCallback<HistoryBallItemList> {

    override fun getItemType(): Int {
        return ItemViewFactory.viewTypeBallHistory
    }

    override fun createAdapter() : CardAdapter<HistoryBallItem,CardItemData<HistoryBallItem>> ? {
        // The return inside run leaves createAdapter itself, so null is returned only when context
        // is null.
        context?.run {
            val layoutHelper =  LinearLayoutHelper()
            return CardAdapter<HistoryBallItem,CardItemData<HistoryBallItem>>(this, layoutHelper, ItemViewFactory.instance)
        }
        return null
    }

    override fun resetPaging() {
        lastId = "0"
        pageMode = "new"
    }

    private var lastId = "0"
    private var pageMode = "new"

    /**
     * Created on first use and then reused for every later request.
     */
    private var historyRepository : RewardRepository? = null
    private fun getHistoryRepository() : RewardRepository? {
        if(null == historyRepository) {
            historyRepository = RewardRepository()
        }
        return historyRepository
    }

    /**
     * The refresh and loadMore flags are not read here; which page is fetched depends only on
     * lastId and pageMode.
     */
    override fun requestLoadData(refresh: Boolean, loadMore: Boolean) {
        getHistoryRepository()?.loadBallHistory(lastId, pageMode, this)
    }

    override fun onRequestSuccess(data: HistoryBallItemList, obj: Any?) {
        // A null or empty list leaves the cursor alone. If the last item has id "57", the next
        // request becomes loadBallHistory("57", "old", this).
        data.list?.run {
            if (isNotEmpty()) {
                lastId = last().id
                pageMode = "old"
            }
        }
        // The view gets data.list even when it is null or empty.
        view?.onDataLoaded(data.list)
    }

    override fun onRequestErr(error: String, detail: String?) {
        // The cursor is unchanged on error, so a retry asks for the same page again.
        view?.onError()
    }
}
