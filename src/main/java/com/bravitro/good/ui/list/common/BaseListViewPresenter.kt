package com.bravitro.good.ui.list.common

import com.bravitro.good.ui.base.BasePresenter
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import app.ui.list.ListCallback

/**
 * Presenter for a paged card list whose view is a ListCallback. Subclasses supply paging, loading,
 * the adapter and one item type, and wrapItems turns a loaded batch into card items.
 */
abstract class BaseListViewPresenter<BindData, Data : List<BindData>> : BasePresenter<ListCallback<BindData, Data>>() {

    abstract fun resetPaging()
    abstract fun requestLoadData(refresh: Boolean, needOverride: Boolean = false)

    abstract fun createAdapter(): CardAdapter<BindData, CardItemData<BindData>>?
    abstract fun getItemType(): Int
    open fun wrapItems(list: Data?): List<CardItemData<BindData>>? {
        // Null input gives null and empty input gives an empty list; each item gets getItemType().
        var wrappedList: ArrayList<CardItemData<BindData>>? = null
        if (list != null) {
            wrappedList = ArrayList()
            for (item in list) {
                val d: CardItemData<BindData> = CardItemData()
                d.data = item
                d.type = getItemType()
                wrappedList.add(d)
            }
        }
        return wrappedList
    }

}
