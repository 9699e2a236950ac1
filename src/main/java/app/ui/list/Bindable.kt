package app.ui.list

/**
 * Receives an item's event: the item and the event object, which names the view that fired and
 * may carry a type and data of its own.
 */
interface Bindable<BindData> {
    fun onBind(item: CardItemData<BindData>, adapter: BaseItemAdapter<BindData, ItemView<BindData>>)
}
