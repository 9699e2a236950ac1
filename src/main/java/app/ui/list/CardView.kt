/*
 * A base card view that inflates its subclass layout into itself while it is constructed and binds
 * the child widgets. The adapter then hands it items through setItemViewData, which stores each
 * item and passes it to onBindData. dispatchEvent records this view on the given adapter and
 * forwards the stored item to the event listener; it does nothing until both are set.
 */
package app.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

abstract class CardView<BindData> @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): RelativeLayout(context, attrs, defStyleAttr), ItemView<BindData> {
    @JvmField
    protected var itemData: CardItemData<BindData>? = null

    override var cardEventListener: Bindable<BindData>? = null

    /**
     * This runs inside the superclass constructor, before subclass property initializers.
     * layoutId and bindViews cannot rely on subclass fields, and values they assign may be
     * reset afterwards.
     */
    init {
        inflateAndBindViews()
    }

    open fun getItemViewData(): CardItemData<BindData>? = itemData

    private fun inflateAndBindViews() {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        bindViews(this)
    }

    /**
     * 为此视图创建窗口小部件
     */
    protected abstract fun bindViews(view: View)

    protected abstract val layoutId: Int

    /**
     * 为此视图触发事件
     */
    open fun dispatchEvent(adapter: BaseItemAdapter<BindData, ItemView<BindData>>) {
        if (null != cardEventListener && null != itemData) {
            adapter.itemView = this
            cardEventListener!!.onBind(itemData!!, adapter)
        }
    }

    /**
     * 返回该条目的视图
     */
    override fun getItemView(): View = this

    override fun onClick(v: View?) {

    }

    /**
     * The item is stored before binding, so getItemViewData and dispatchEvent see the new item
     * during and after onBindData.
     */
    override fun setItemViewData(itemData: CardItemData<BindData>?) {
        this.itemData = itemData
        onBindData(itemData)
    }

    /**
     * 绑定该视图中的数据
     */
    protected abstract fun onBindData(itemData: CardItemData<BindData>?)
}
