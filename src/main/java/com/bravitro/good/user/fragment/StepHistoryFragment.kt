/*
 * Provides the step-history list screen. It supplies the empty-state tip and nav title strings,
 * creates a StepHistoryViewPresenter to load the data, and hands itself to the base class as the
 * ListCallback for HistoryStepItem lists.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import app.ui.list.ListCallback
import com.bravitro.good.common.MainCommonListViewFragmentWithNav
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryStepItem
import com.bravitro.good.ui.list.common.BaseListViewPresenter

/**
 * List screen for step history entries, fed page by page by StepHistoryViewPresenter.
 */
class StepHistoryFragment : MainCommonListViewFragmentWithNav<HistoryStepItem, List<HistoryStepItem>>() {

    private var viewCache: HashMap<Int, View>? = null

    override fun getEmptyTip(): String {
        return resources.getString(R.string.cw_home_step_history_no_data_tip)
    }

    override fun getNavResId(): Int {
        return R.string.cw_home_step_history_title
    }

    /**
     * A new presenter is created on every call, and the bundle argument is ignored.
     */
    override fun createPresenter(bundle: Bundle?): BaseListViewPresenter<HistoryStepItem, List<HistoryStepItem>> {
        return StepHistoryViewPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The fragment itself is returned as the list callback for its own item type.
     */
    override fun createView(): ListCallback<HistoryStepItem, List<HistoryStepItem>> {
        return this
    }

    override fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }
}
