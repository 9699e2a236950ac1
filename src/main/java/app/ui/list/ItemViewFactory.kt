package app.ui.list

import android.content.Context

/**
 * Builds the item view for a view type. Covariant, so one factory that builds views for every data
 * type (an AsyncLayoutItemViewFactory) serves adapters of any BindData.
 */
interface ItemViewFactory<out BindData> {
    fun createItemView(context: Context, viewType: Int): ItemView<@UnsafeVariance BindData>
}
