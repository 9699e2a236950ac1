/*
 * Shows the same red-packet row with the same binding and click handling, and only inflates a
 * different row layout.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import com.bravitro.good.home.R

internal class RedPacketRightItemView : RedPacketItemView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val layoutId: Int
        get() = R.layout.cw_home_redpacket_right_list_item
}
