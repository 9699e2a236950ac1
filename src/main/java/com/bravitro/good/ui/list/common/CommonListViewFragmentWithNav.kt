package com.bravitro.good.ui.list.common

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.ui.R
import com.bravitro.good.ui.base.BaseFragmentWithPresenter
import com.bravitro.good.ui.view.CommonNavUI
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.debug.ToastHelper
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import app.ui.list.ListCallback
import app.ui.tips.CloseableView
import app.ui.tips.TipsView
import app.util.AppContext
import app.util.MainThreadHandler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.JvmField

/**
 * A pull-to-refresh card list with a nav bar that serves as its own presenter's ListCallback.
 * onViewCreated wires the views and posts a delayed load message. handleMessage then asks the
 * presenter for data, which returns through onDataLoaded or onError. Refresh and load-more each
 * set a flag that decides how a batch is merged and which refresh-layout animation finishLoading
 * ends.
 */
abstract class CommonListViewFragmentWithNav<BindData, Data : List<BindData>> : BaseFragmentWithPresenter<ListCallback<BindData, Data>, BaseListViewPresenter<BindData, Data>>(), CloseableView, Handler.Callback, OnRefreshListener, OnLoadMoreListener, ListCallback<BindData, Data> {

    @JvmField var refreshLayout: SmartRefreshLayout? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var navUI: CommonNavUI? = null
    @JvmField var tipsView: TipsView? = null

    @JvmField var delegateAdapter: DelegateAdapter? = null
    @JvmField var adapter: CardAdapter<BindData, CardItemData<BindData>>? = null

    /**
     * Text shown with the retry tip when a load leaves the list empty.
     */
    open fun getEmptyTip(): String {
        return "\u6682\u65e0\u6570\u636e"
    }

    /**
     * -1 means no title is set on the nav bar.
     */
    open fun getNavResId(): Int {
        return -1
    }

    open fun hasFixedSize(): Boolean {
        return true
    }

    open fun isCoverMode(): Boolean {
        return true
    }

    open fun enableLoadMore(): Boolean {
        return true
    }

    open fun enableRefresh(): Boolean {
        return true
    }

    /**
     * Always true here and not open, so a refresh batch always replaces the list.
     */
    fun shouldClearOnRefresh(): Boolean {
        return true
    }

    override fun onDestroyView() {
        // Drops a still-pending load message so handleMessage does not run after the view is gone.
        getDelayedMessenger()?.cancelMessages(loadMessageId)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tipsView = view.findViewById(R.id.simpleListTips)
        refreshLayout = view.findViewById(R.id.simpleListRefresh)
        recyclerView = view.findViewById(R.id.simpleList)
        navUI = view.findViewById(R.id.simpleListNav)

        if (getNavResId() != -1) {
            navUI?.setTitle(getNavResId())
        }


        tipsView?.setCoverMode(isCoverMode())
        tipsView?.setMCall(this)
        tipsView?.showTips(CommTipsView.STATE_LOADING)

        refreshLayout?.setEnableRefresh(enableRefresh())
        refreshLayout?.setEnableLoadMore(enableLoadMore())
        refreshLayout?.setOnLoadMoreListener(this as OnLoadMoreListener)
        refreshLayout?.setOnRefreshListener(this as OnRefreshListener)

        if (context != null) {
            val layoutManager = VirtualLayoutManager(context!!)
            recyclerView?.setHasFixedSize(hasFixedSize())
            recyclerView?.layoutManager = layoutManager
            // Without a context no DelegateAdapter is made, so the adapter hookup in onDataLoaded
            // does nothing.
            delegateAdapter = DelegateAdapter(layoutManager, hasFixedSize())
        }

        // The first load runs 200 ms after view creation, through handleMessage.
        getDelayedMessenger()?.sendDelayedMessage(loadMessageId, 200)

    }

    val loadMessageId: Int = 1

    override fun handleMessage(msg: Message?): Boolean {
        if (!MainThreadHandler.isAlive(this)) {
            return false
        }
        // needReload stays true until a batch arrives, so onError shows the full error state only
        // if nothing has loaded since this request; the call passes refresh=false,
        // needOverride=true.
        if (msg?.what == loadMessageId) {
            needReload = true
            presenter?.requestLoadData(false, true)
        }
        return false
    }

    /**
     * loadingMore is set by onRefresh and refreshing by onLoadMore; finishLoading clears them.
     */
    @JvmField var loadingMore: Boolean = false
    @JvmField var refreshing: Boolean = false
    var needReload = true
    override fun onDataLoaded(data: Data?) {
        if (!MainThreadHandler.isAlive(this)) {
            return
        }
        tipsView?.showTips(CommTipsView.STATE_HIDDEN)
        needReload = false
        if (context != null) {
            if (adapter == null) {
                adapter = presenter?.createAdapter()
                delegateAdapter?.addAdapter(adapter)
                recyclerView?.adapter = delegateAdapter
            }
            val wrappedList = presenter?.wrapItems(data)
            // For a non-empty batch, a refresh (loadingMore) replaces the list; any other load
            // appends to it.
            if (wrappedList != null && wrappedList.isNotEmpty()) {
                tipsView?.showTips(CommTipsView.STATE_HIDDEN)
                if (loadingMore) {
                    if(shouldClearOnRefresh()){
                        adapter?.clearItems()
                        adapter?.addCardItems(wrappedList)
                    }else{
                        adapter?.addCardItems(wrappedList, true)
                    }
                } else {
                    adapter?.addCardItems(wrappedList)
                }
            } else if (adapter?.hasNoItems() != false) {
                tipsView?.showTips(CommTipsView.STATE_RETRY, getEmptyTip())
            } else {
                tipsView?.showTips(CommTipsView.STATE_HIDDEN)
                // For an empty batch while items are shown, a refresh clears the list and shows
                // the empty tip, and a load-more marks no more data.
                if (loadingMore) {
                    adapter?.clearItems()
                    tipsView?.showTips(CommTipsView.STATE_RETRY, getEmptyTip())
                }else{
                    refreshLayout?.setNoMoreData(true)
                }
            }
        }
        // Runs even without a context, so the flags and animations are reset after every delivered
        // batch.
        finishLoading(true)
    }

    override fun onError() {
        if (!MainThreadHandler.isAlive(this)) {
            return
        }
        finishLoading(false)
        // The error state appears only when no batch has arrived since the last load message and
        // the list is empty; otherwise only the toast from finishLoading shows.
        if (needReload && adapter?.hasNoItems() != false) {
            tipsView?.showTips(CommTipsView.STATE_ERROR)
        }
    }

    internal fun finishLoading(loaddingSuccess: Boolean) {
        if (!loaddingSuccess) {
            // The toast uses retry_error_tips while a refresh is active, otherwise
            // load_more_err_tips.
            ToastHelper.getInstance().postStringRes(AppContext.getAppContext(), if (loadingMore) R.string.uibase_retry_error_tips else R.string.uibase_load_more_err_tips)
        }
        if (loadingMore) {
            loadingMore = false
            // loadingMore ends the refresh animation and refreshing ends the load-more one, each
            // after 200 ms.
            refreshLayout?.finishRefresh(200)
        }
        if (refreshing) {
            refreshing = false
            refreshLayout?.finishLoadMore(200)
        }
    }

    override fun onRetry() {
        tipsView?.showTips(CommTipsView.STATE_LOADING)
        presenter?.resetPaging()
        // Sent with no delay, so handleMessage reloads with needReload set again.
        getDelayedMessenger()?.sendMessage(loadMessageId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // resetPaging runs before the request so the refresh starts paging over.
        loadingMore = true
        presenter?.resetPaging()
        presenter?.requestLoadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Unlike onRefresh, paging is not reset here.
        refreshing = true
        presenter?.requestLoadData(false)
    }
}
