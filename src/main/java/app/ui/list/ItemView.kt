package app.ui.list

import android.view.View

/**
 * One item of a card list: the view the adapter shows, the data bound to it and the listener its
 * clicks go to.
 */
interface ItemView<BindData> : View.OnClickListener {

    var cardEventListener: Bindable<BindData>?

    fun getItemView(): View

    fun setItemViewData(itemData: CardItemData<BindData>?)
}
