package common.framework.app.ui.debug.picker.listener

import android.view.View
import java.util.Date

/**
 * The date chosen on the time picker when its confirm button is tapped.
 */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date?, v: View?)
}
