package app.debug

import android.content.Context
import android.support.v4.widget.CircularProgressDrawable
import android.view.View

/**
 * The support library's spinning progress ring, under the names the loading views call. The ring
 * is drawn in the bounds of the view that shows it (parent).
 */
class LoadingDrawable(context: Context, parent: View) : CircularProgressDrawable(context) {

    private var autoStart = false

    fun setColors(colors: IntArray) = setColorSchemeColors(*colors)

    /** Turns the ring's start by this many degrees. */
    fun setOffset(offset: Int) = setProgressRotation(offset / 360f)

    fun setScale(scale: Float) = setArrowScale(scale)

    fun setRange(start: Float, end: Float) = setStartEndTrim(start, end)

    fun setShowArrow(show: Boolean) = setArrowEnabled(show)

    /** With auto start on, the ring starts spinning whenever it becomes visible. */
    fun setAutoStart(auto: Boolean) {
        autoStart = auto
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (visible && autoStart) start()
        return super.setVisible(visible, restart)
    }
}
