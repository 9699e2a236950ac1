package app.nav.bind

import app.ui.list.BaseItemAdapter
import app.ui.list.ItemView

class ItemAdapter<BindData, V : ItemView<BindData>> : BaseItemAdapter<BindData, V>() {
    companion object {
        /**
         * A new event object for each click; callers may pass the type arguments explicitly.
         */
        fun <BindData, V : ItemView<BindData>> createEvent(): ItemAdapter<BindData, V> {
            return ItemAdapter()
        }
    }
}
