package app.nav.bind

import app.ui.list.BaseItemAdapter
import app.ui.list.ItemView

class ItemAdapter<BindData, V : ItemView<BindData>> : BaseItemAdapter<BindData, V>() {
    companion object Factory {
        /**
         * Lets callers pass the type arguments explicitly, e.g. ItemAdapter.create<Data, View>().
         */
        fun <BindData, V : ItemView<BindData>> create(): ItemAdapter<BindData, V> {
            return ItemAdapter()
        }
    }
}
