/*
 * Ties a presenter to the fragment lifecycle. onCreate builds it through createPresenter, gives it
 * the context and saved state, then attaches the view from createView. onResume forwards to the
 * presenter, and onDestroy tears it down before the base fragment's own teardown.
 */
package com.bravitro.good.ui.base

import android.os.Bundle
import app.ui.key.KeyEventHandler
import kotlin.jvm.JvmField

/**
 * The fragment is itself a KeyEventHandler. Its presenter is built in onCreate and lives until
 * onDestroy.
 */
abstract class BaseFragmentWithPresenter<V : KeyEventHandler, P : BasePresenter<V>> : BaseFragment(), KeyEventHandler {

    @JvmField
    var presenter: P? = null

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    abstract fun createView(): V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
        // context!! throws if the fragment has no host context at onCreate.
        presenter?.attachContext(context!!, savedInstanceState)
        presenter?.attachView(createView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy; afterwards the presenter's view and context are null.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }


    override fun getPageType(): Int {
        // The KeyEventHandler default is used.
        return super<KeyEventHandler>.getPageType()
    }

}
