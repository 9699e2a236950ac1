package app.ui.list

import app.ui.key.KeyEventHandler

/**
 * The view side of a list presenter: one page of data, or a failed load.
 */
interface ListCallback<BindData, Data> : KeyEventHandler {

    fun onDataLoaded(data: Data?)

    fun onError()
}
