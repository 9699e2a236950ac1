package app.ui.key

import com.bravitro.good.ui.base.BaseDialogFragment

/**
 * The answer a dialog gives back to whoever showed it: agreed/confirmed, or refused/closed.
 */
interface DialogCallback {

    fun onAgree(dialog: BaseDialogFragment)

    fun onRefuse(dialog: BaseDialogFragment)
}
