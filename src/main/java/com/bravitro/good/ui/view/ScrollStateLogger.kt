/*
 * Writes each RecyclerView scroll state change, as its integer state value, to the debug log.
 */
package com.bravitro.good.ui.view

import android.support.v7.widget.RecyclerView
import android.util.Log

class ScrollStateLogger : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        Log.d("======", "newState==" + newState)
    }
}
