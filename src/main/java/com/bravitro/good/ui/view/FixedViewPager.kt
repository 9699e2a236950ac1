/*
 * A ViewPager whose swiping can be switched off. While noScroll is true it neither intercepts nor
 * handles touches, so they pass to its pages instead. Otherwise it defers to ViewPager, and any
 * exception from that returns false, meaning the event is not consumed.
 */
package com.bravitro.good.ui.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class FixedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    constructor(context: Context) : this(context, null)

    private var noScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (noScroll) {
            false
        } else {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun onTouchEvent(arg0: MotionEvent): Boolean {
        return if (noScroll) {
            false
        } else {
            try {
                super.onTouchEvent(arg0)
            } catch (e: Exception) {
                false
            }
        }
    }

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }
}
