package com.bravitro.good.ui.base

import b.a.b.d_2
import app.ui.key.KeyEventHandler

/**
 * Declares no members of its own; T only bounds the view type.
 */
interface IBasePresenter<T : KeyEventHandler> : d_2 {
}
