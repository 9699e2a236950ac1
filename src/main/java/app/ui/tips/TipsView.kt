package app.ui.tips

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class TipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The setter only stores the value and adds no other behavior.
     */
    @JvmField
    protected var mCall: CloseableView? = null

    fun setMCall(call: CloseableView?) {
        mCall = call
    }

    /**
     * Subclasses interpret state. msg and code default to null and 0.
     */
    abstract fun showTips(state: Int, msg: String? = null, code: Int = 0)

    abstract fun setCoverMode(cover: Boolean)
}

/**
 * Shows the given state on a tips view that may be absent.
 */
fun showTips(tipsView: TipsView?, state: Int, msg: String? = null) {
    tipsView?.showTips(state, msg)
}
