/*
 * Reuses the receive-ball dialog with task type TYPE_4, which selects the v2 layout, the double
 * icon and the reward-task amount text, while keeping its own view cache that is cleared after the
 * parent's teardown.
 */
package com.bravitro.good.task.fragment

import android.view.View

class ReceiveBallSuccDoubleDialogFragment : ReceiveBallSuccDialogFragment() {

    override fun getTaskType(): Int {
        return TYPE_4
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cacheView: View? = viewCache!![id] ?: return run {
            val value: View? = (view ?: return null).findViewById(id)
            viewCache!![id] = value
            value
        }
        return cacheView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
