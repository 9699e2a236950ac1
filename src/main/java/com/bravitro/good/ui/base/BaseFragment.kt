package com.bravitro.good.ui.base

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.key.KeyEventListener
import app.util.DelayedMessenger

/**
 * A page: inflates getLayoutId() (none when 0) and is asked by BaseActivity whether it consumes
 * the back key.
 */
open class BaseFragment : Fragment(), KeyEventListener {

    /** The view inflated in onCreateView; null before it and after onDestroyView. */
    var rootView: View? = null

    private var delayedMessenger: DelayedMessenger? = null

    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    /** Support-fragment 28 has no requireView(). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun isViewDestroyed(): Boolean = !isAdded || view == null

    /**
     * Messages for this fragment's own handleMessage: null unless the fragment is a Handler.Callback.
     */
    fun getDelayedMessenger(): DelayedMessenger? {
        if (delayedMessenger == null && this is Handler.Callback) {
            delayedMessenger = DelayedMessenger(this)
        }
        return delayedMessenger
    }

    /** Drops views a subclass cached by id. */
    open fun clearViewCache() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /** True when the page used the back key itself (e.g. stepped back in a web view). */
    override fun isConsumed(): Boolean = false
}
