package lib.base.app.util.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

/**
 * Status bar layout and text colour.
 */
object StatusBarUtils {

    /** Whether the page's root view leaves room for the status bar (false: it draws under it). */
    @JvmStatic
    fun setFitsSystemWindows(activity: Activity, fits: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.getChildAt(0)?.fitsSystemWindows = fits
        content.fitsSystemWindows = fits
    }

    /** Dark status bar text and icons for a light bar (API 23 and up). */
    @JvmStatic
    fun setDarkText(dark: Boolean, activity: Activity) {
        if (Build.VERSION.SDK_INT < 23) return
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
