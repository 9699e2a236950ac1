package lib.base.app.util.statusbar

import android.app.Activity
import android.os.Build

/**
 * The status bar's colour.
 */
object StatusBarColorUtils {

    /** Paints the status bar in the given ARGB colour (API 21 and up; earlier bars keep theirs). */
    @JvmStatic
    fun setColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.window.statusBarColor = color
        }
    }
}
