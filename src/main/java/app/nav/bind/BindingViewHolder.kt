package app.nav.bind

import app.ui.list.Bindable

/**
 * A Bindable to subclass in place, e.g. `object : BindingViewHolder<Item>() { override fun onBind(...) }`.
 */
abstract class BindingViewHolder<BindData> : Bindable<BindData>
