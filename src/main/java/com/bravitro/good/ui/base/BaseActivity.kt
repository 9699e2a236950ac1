package com.bravitro.good.ui.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.WindowManager
import app.ui.key.KeyEventListener

/**
 * Sets getLayoutId() as content (none when 0), applies the window flags subclasses ask for, gives
 * them a main-thread handler that calls handleMessage, and lets visible pages take the back key.
 */
open class BaseActivity : FragmentActivity(), Handler.Callback {

    /** Created in onCreate, dropped with its messages in onDestroy. */
    var handler: Handler? = null

    open fun getLayoutId(): Int = 0

    /** Lays the content out under the status bar. */
    open fun isImmersiveEnabled(): Boolean = false

    /** With immersive layout, makes the status bar transparent. */
    open fun isStatusBarTransparent(): Boolean = false

    /** Lets the content reach into a display cutout. */
    open fun isFullScreenAllowed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(this)
        if (isImmersiveEnabled() && Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (isStatusBarTransparent()) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        if (isFullScreenAllowed() && Build.VERSION.SDK_INT >= 28) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
    }

    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    override fun handleMessage(msg: Message?): Boolean = false

    /**
     * True when a visible page consumed the back key.
     */
    fun interceptBackPressed(): Boolean {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible && fragment is KeyEventListener && fragment.isConsumed()) {
                return true
            }
        }
        return false
    }

    override fun onBackPressed() {
        if (!interceptBackPressed()) {
            super.onBackPressed()
        }
    }
}
