/*
 * Holds wrapped card items for one vlayout DelegateAdapter section, creates views through the
 * factory and binds each item to its view. Each insert or reset rewrites every item's position
 * through updatePositions so it matches its index, and removeItem relies on that match. Inserts
 * pick a ranged notification or a full refresh depending on the index and on whether the list was
 * empty.
 */
package app.ui.list

import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper

/**
 * 基于vlayout的卡片列表适配器
 */
open class CardAdapter<BindData, ItemData: CardItemData<BindData>>(@JvmField val context: Context, @JvmField val layoutHelper: LayoutHelper, @JvmField val viewFactory: ItemViewFactory<BindData>, @JvmField val eventListener: Bindable<BindData>? = null, autoNotify: Boolean = true): DelegateAdapter.Adapter<ItemViewHolder<BindData>>(), CardListWriter<BindData, ItemData> {
    private val _items = mutableListOf<ItemData>()

    val items: List<ItemData>
        get() = _items

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemCount(): Int = _items.size

    /**
     * Ids are indexes, so an item's id shifts whenever items before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = _items[position].type

    fun hasNoItems(): Boolean = _items.isEmpty()

    fun updatePositions() {
        val size = _items.size
        for (i in 0..size-1) {
            _items[i].position = i
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<BindData> {
        val itemView = viewFactory.createItemView(context, viewType).apply {
            cardEventListener = eventListener
        }
        return ItemViewHolder(itemView, itemView.getItemView())
    }

    override fun onBindViewHolder(holder: ItemViewHolder<BindData>, position: Int) {
        val item = _items[position]
        // Rewritten on bind too, so the field tracks the index of each bound item.
        item.position = position
        holder.view.setItemViewData(item)
    }

    fun setSingleItem(item: ItemData) {
        _items.run {
            clear()
            add(item)
            updatePositions()
            notifyDataSetChanged()
        }
    }

    /**
     * True inserts at the head (index 0) and false appends (index -1); the three-argument call
     * always asks for a ranged notify.
     */
    override fun addCardItems(list: List<ItemData>, autoNotify: Boolean) {
        addCardItems(list, if (autoNotify) 0 else -1, true)
    }

    fun setCardItems(list: List<ItemData>) {
        _items.run {
            clear()
            addAll(list)
            updatePositions()
            notifyDataSetChanged()
        }
    }

    override fun addCardItems(list: List<ItemData>, index: Int, autoNotify: Boolean) {
        // Indexes outside -1..size are ignored; with 3 items, index 4 returns unchanged while
        // index 3 inserts at the end like -1.
        if (list.isEmpty() || index < -1 || index > _items.size) return

        if (index == 0) {
            _items.addAll(0, list)
            updatePositions()
            if (autoNotify) {
                notifyItemRangeInserted(0, list.size)
            } else {
                notifyDataSetChanged()
            }
            return
        }

        val position = if (index == -1) {
            _items.addAll(list)
            _items.size - list.size
        } else {
            _items.addAll(index, list)
            index
        }

        updatePositions()
        // Equal sizes mean the list was empty before, so it gets a full refresh; e.g. adding 2
        // items to an empty list gives 2 == 2.
        if ( _items.size == list.size) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(position, list.size)
        }
    }

    fun clearItems() {
        if (_items.isEmpty()) {
            return
        }

        _items.clear()
        notifyDataSetChanged()
    }

    /**
     * 从集合中删除项
     */
    fun removeItem(item: ItemData) {
        // Uses the stored position as the index; later items keep stale positions until
        // updatePositions runs after the notify.
        val position = item.position
        _items.removeAt(position)
        notifyItemRemoved(position)
        updatePositions()
    }
}
