package com.bravitro.good.ui.base

import android.os.Bundle
import app.ui.key.KeyEventHandler

/**
 * Like BaseFragmentWithPresenter for dialogs: the presenter is built in onCreate with the view from
 * getMvpView() and lives until onDestroy.
 */
abstract class BaseDialogFragmentWithPresenter<V : KeyEventHandler, P : BasePresenter<V>> : BaseDialogFragment() {

    @JvmField
    var presenter: P? = null

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    abstract fun getMvpView(): V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
        presenter?.attachContext(context, savedInstanceState)
        presenter?.attachView(getMvpView())
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }
}
