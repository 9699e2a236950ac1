package app.ui.list

import android.content.Context

/**
 * A factory that builds the item view of each view type whatever its data type; the view type
 * decides which data the view binds.
 */
interface AsyncLayoutItemViewFactory : ItemViewFactory<Nothing> {

    fun createView(context: Context, viewType: Int): ItemView<*>

    @Suppress("UNCHECKED_CAST")
    override fun createItemView(context: Context, viewType: Int): ItemView<Nothing> =
        createView(context, viewType) as ItemView<Nothing>
}
