/*
 * Builds a navigation bar by inflating its own layout into this FrameLayout and caching the back
 * image, title, right title and divider views it contains. Taps on the back image and the right
 * title both reach onClick, which forwards each to the listener the host set through
 * setLeftOnClick or setRightOnClick. Each of those holds a single listener, and a later call
 * replaces it. Every setter goes through a nullable reference, so a view missing from the layout
 * is skipped without error.
 */
package com.bravitro.good.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class CommonNavUI @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var backImage: ImageView? = null
    private var title: TextView? = null
    private var rightTitle: TextView? = null
    private var line: View? = null

    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null

    init {
        View.inflate(context, R.layout.cw_home_common_nav_ui, this)
        backImage = findViewById<ImageView>(R.id.commonNavBackImg)
        rightTitle = findViewById<TextView>(R.id.commonNavTitleRight)
        title = findViewById<TextView>(R.id.commonNavTitle)
        line = findViewById(R.id.commonNavLine)
        backImage?.setOnClickListener(this)
        rightTitle?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commonNavTitleRight -> {
                rightClickListener?.onClick(v)
            }
            R.id.commonNavBackImg -> {
                // Without a custom back listener the hosting activity is closed
                leftClickListener?.apply {
                    // apply returns its non-null receiver, so the elvis branch runs only when no
                    // left listener is set.
                    leftClickListener?.onClick(v)
                }?:let {
                    var ctx = context
                    // A context that is not an Activity, such as a wrapper, makes the back tap do
                    // nothing.
                    if (ctx is Activity) {
                        ctx.finish()
                    }
                }
            }
        }
    }

    fun setLeftOnClick(onClickListener: View.OnClickListener) {
        leftClickListener = onClickListener
    }

    fun setRightOnClick(onClickListener: View.OnClickListener) {
        rightClickListener = onClickListener
    }

    fun setRightTitle(titleStringResId: Int) {
        rightTitle?.setText(titleStringResId)
    }

    fun setLineVisible(visible: Boolean) {
        // INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the views
        // around it.
        line?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun resetBackImageColor() {
        backImage?.setColorFilter(Color.WHITE)
    }

    /**
     * Without a color the current title color stays unchanged.
     */
    fun setTitle(text: CharSequence, color: Int? = null) {
        title?.text = text
        if (color != null) {
            title?.setTextColor(color)
        }
    }

    /**
     * Unlike the CharSequence overload, this one always sets a color, falling back to a fixed
     * default.
     */
    fun setTitle(strId: Int, color: Int = Color.parseColor("#FF333333")) {
        title?.setText(strId)
        title?.setTextColor(color)
    }

}
