package com.bravitro.good.ui.base

import android.content.Context
import android.os.Bundle
import app.ui.key.KeyEventHandler
import kotlin.jvm.JvmField

abstract class BasePresenter<VIEW : KeyEventHandler> : IBasePresenter<VIEW> {

    @JvmField
    var context: Context? = null
    var view: VIEW? = null
    var isDestroyed: Boolean = false
        private set

    open fun attachContext(context: Context?, bundle: Bundle?) {
        this.context = context
    }

    open fun onResume() {}

    /**
     * Drops the view and context, so view is null afterwards; callers check for null or
     * isDestroyed.
     */
    open fun destroy() {
        isDestroyed = true
        view = null
        context = null
    }

    open fun attachView(view: VIEW) {
        this.view = view
    }

}
