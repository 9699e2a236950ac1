/*
 * Binds one withdrawal amount row and handles its clicks. The adapter calls bind with the item,
 * its position and the shared selection map. A click then reports to the listener and rewrites
 * that map so only the clicked item stays selected.
 */
package app.callback.item

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bravitro.good.home.R
import com.bravitro.good.user.bean.WithdrawCashCfg

/**
 * 提现点击事件处理
 *
 * */
class WithdrawCashViewHolder constructor(view : View) : RecyclerView.ViewHolder(view),View.OnClickListener{

    private var cashImg: ImageView? = null
    private var cashTxt: TextView? = null
    /**
     * Stays -1 until the first bind with a non-null item.
     */
    private var position: Int = -1
    private var item : WithdrawCashCfg? = null
    private var listener: OnItemClickListener<WithdrawCashCfg>? = null
    private var selectedItems: SparseArray<WithdrawCashCfg>? = null


    init {
        this.cashImg =  view.findViewById (R.id.withdrawItemCashImg)
        this.cashTxt =  view.findViewById(R.id.withdrawItemCashTxt)
    }

    /**
     * Marks this row's image selected, reports the click, then makes this item the only entry in the
     * shared selection map, keyed by its hashCode.
     */
    override fun onClick(view: View?) {
        val select = this.cashImg?.isSelected ?: false
        // This only sets the flag; images in other rows are not cleared by this click.
        if (!select) this.cashImg?.isSelected = true
        //处理选中的内容
        this.listener?.onItemClick(this.itemView, this.position,this.item)
        this.item?.let {
            selectedItems?.clear()
            selectedItems?.put(it.hashCode(),it)
        }
    }

    /**
     * 点击处理
     * */
    fun setListener(lnr: OnItemClickListener<WithdrawCashCfg>?){
        this.listener = lnr
    }

    /**
     * 绑带数据
     * */
    fun bind(item: WithdrawCashCfg?,position: Int,select : Boolean,selectedItems: SparseArray<WithdrawCashCfg>?){
        // A null item returns early and keeps the fields from the previous bind.
        if (item == null) return
        this.position = position
        this.item = item
        this.selectedItems = selectedItems
        this.cashTxt?.let {
            it.text = "¥ ${item.amount}"
        }
        this.itemView.setOnClickListener(this)
        //处理选中的内容
        this.cashImg?.isSelected = select
    }
}
