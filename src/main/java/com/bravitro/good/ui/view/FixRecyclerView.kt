/*
 * A RecyclerView that lets its children take focus first and keeps focus itself only when none of
 * them wants it; it also logs each scroll state change.
 */
package com.bravitro.good.ui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup

class FixRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    init {
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        addOnScrollListener(ScrollStateLogger())
    }

}
