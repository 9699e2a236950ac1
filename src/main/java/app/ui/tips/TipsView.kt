package app.ui.tips

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class TipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The setter only stores the value and adds no other behavior.
     */
    var mCall: CloseableView? = null
        set(value) {
            field = value
        }

    /**
     * Subclasses interpret type. text and flag default to null and 0.
     */
    abstract fun showTipsByType(type: Int, text: String? = null, flag: Int = 0)

    abstract fun setCoverMode(cover: Boolean)
}
