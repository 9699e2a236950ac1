package com.bravitro.good.ui.base

import android.arch.lifecycle.LifecycleObserver
import app.ui.key.KeyEventHandler

/**
 * Marker interface typing presenters by view and marking them lifecycle observers.
 */
interface IBasePresenter<T : KeyEventHandler> : LifecycleObserver {
}
