/*
 * Runs the same presenter lifecycle as BaseFragmentWithPresenter, but with no view type: after the
 * presenter is built and given the context, initPresenter lets the subclass wire it up itself.
 */
package com.bravitro.good.ui.base

import android.os.Bundle
import kotlin.jvm.JvmField

abstract class BaseFragmentWithPresenterV2<P : BasePresenter<*>> : BaseFragment() {

    @JvmField
    var presenter: P? = null

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    abstract fun initPresenter(presenter: P?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
        // context!! throws if the fragment has no host context at onCreate.
        presenter?.attachContext(context!!, savedInstanceState)
        initPresenter(presenter)
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }
}
