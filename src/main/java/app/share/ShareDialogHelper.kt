/*
 * Provides a lazily created, synchronized singleton whose one method shows ShareDialogFragment
 * through BaseDialogFragment.show with the given manager and tag.
 */
package app.share

import android.support.v4.app.FragmentManager
import com.bravitro.good.share.ShareDialogFragment
import com.bravitro.good.ui.base.BaseDialogFragment

class ShareDialogHelper {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareDialogHelper() }
    }

    fun showShareDialog(manager: FragmentManager, tag: String) {
        BaseDialogFragment.show(manager, ShareDialogFragment::class.java, tag)
    }
}
