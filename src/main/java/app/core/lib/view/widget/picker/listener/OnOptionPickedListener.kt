package app.core.lib.view.widget.picker.listener

import android.view.View

/**
 * The indices chosen on the option wheels when the picker's confirm button is tapped.
 */
interface OnOptionPickedListener {
    fun onOptionPicked(options1: Int, options2: Int, options3: Int, v: View?)
}
