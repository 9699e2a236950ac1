package com.bravitro.good.ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ui.key.DialogCallback
import app.ui.key.KeyEventListener
import com.bravitro.good.home.R

/**
 * A dialog page: inflates getLayoutId() (none when 0, e.g. when onCreateDialog builds the dialog),
 * answers its DialogCallback, and is shown once per tag through show().
 */
open class BaseDialogFragment : DialogFragment(), KeyEventListener, DialogInterface.OnKeyListener {

    companion object {
        /**
         * Shows a new cls under tag, or returns the one already shown under it. Null when it can't be
         * made or added.
         */
        @JvmStatic
        @JvmOverloads
        fun <T : BaseDialogFragment> show(fm: FragmentManager, cls: Class<T>, tag: String, args: Bundle? = null): T? {
            val shown = fm.findFragmentByTag(tag)
            if (cls.isInstance(shown)) {
                return cls.cast(shown)
            }
            return try {
                cls.newInstance().also {
                    it.arguments = args
                    fm.beginTransaction().add(it, tag).commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    var dialogCallback: DialogCallback? = null

    /** The view inflated in onCreateView; null before it and after onDestroyView. */
    var rootView: View? = null

    open fun getLayoutId(): Int = 0

    /** Plays the window's enter and exit animation. */
    open fun isAnimated(): Boolean = true

    /** Lets the back key close the dialog. */
    open fun isCancelableOnBack(): Boolean = true

    /** Lets a touch outside close the dialog. */
    open fun isDialogCancelable(): Boolean = false

    /** Sizes the window to the whole screen. */
    open fun isFullScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog ?: return
        dialog.setOnKeyListener(this)
        dialog.setCanceledOnTouchOutside(isDialogCancelable())
        dialog.window?.let {
            if (isAnimated()) it.setWindowAnimations(R.style.cw_home_common_loading_enter_exit_anim)
            if (isFullScreen()) it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    /** Consumes the back key when isCancelableOnBack() is false. */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK && !isCancelableOnBack()

    /** Dismisses unless the dialog is no longer in a fragment manager; safe after state is saved. */
    open fun dismissDialog() {
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }

    /** Shows this dialog under tag unless it is already added; safe after state is saved. */
    fun showDialog(fm: FragmentManager, tag: String) {
        if (!isAdded) {
            fm.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
        }
    }

    /** Support-fragment 28 has no requireView(). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun isUiUnavailable(): Boolean = activity == null || !isAdded || isRemoving || isDetached

    /** Looks a view up under rootView; subclasses may cache it. */
    open fun findCachedView(id: Int): View? = rootView?.findViewById(id)

    /** Drops views a subclass cached by id. */
    open fun clearViewCache() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun isConsumed(): Boolean = false
}
