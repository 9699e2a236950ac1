package app.ui.list

/**
 * The event an item view hands to its Bindable: the view that fired, and an optional type and
 * payload (for example the sub-item tapped inside the card).
 */
open class BaseItemAdapter<BindData, V : ItemView<BindData>> {
    @JvmField
    var itemView: V? = null

    @JvmField
    var type: Int = 0

    private var data: Any? = null

    fun getData(): Any? = data

    fun setData(data: Any?) {
        this.data = data
    }
}
