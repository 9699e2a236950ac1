/*
 * Backs a vlayout list of withdrawal amounts with single selection. setItems replaces the list and
 * preselects its first entry. Every bound WithdrawCashViewHolder gets the same selectedItems map,
 * so a row click rewrites what getFirstSelected returns.
 */
package app.callback.item

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bravitro.good.home.R
import com.bravitro.good.user.bean.WithdrawCashCfg

/**
 * 提现设置界面
 *
 * */
class WithdrawCashAdapter(private val context : Context,private val layoutHelper: LayoutHelper) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {


    private var items : ArrayList<WithdrawCashCfg>? = arrayListOf<WithdrawCashCfg>()
    private var listener: OnItemClickListener<WithdrawCashCfg>? = null
    /**
     * Keyed by item hashCode, it holds at most one entry, since setItems and a row click both
     * clear the map before putting.
     */
    private val selectedItems: SparseArray<WithdrawCashCfg> = SparseArray<WithdrawCashCfg>()

    /**
     * 获取第的第一个选项卡
     * */
    fun getFirstSelected() : WithdrawCashCfg?{
        if (selectedItems.size() > 0){
            return selectedItems.valueAt(0)
        }
        return null
    }

    override fun getItemCount(): Int {
        return this.items?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WithdrawCashViewHolder){
            val item = this.items?.get(position)
            // A row shows as selected when its hashCode is a key in the map; a null item looks up
            // key 0.
            holder.bind(item,position,this.selectedItems.get(item?.hashCode() ?: 0) != null,this.selectedItems)
        }
    }

    override fun onCreateLayoutHelper() = this.layoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(this.context,R.layout.cw_home_task_withdraw_cash_item,null)
        val holder =  WithdrawCashViewHolder(view)
        // The listener is taken when the holder is created, so setListener must run before rows
        // are created for their clicks to be reported.
        holder.setListener(this.listener)
        return holder
    }

    fun setListener(lnr: OnItemClickListener<WithdrawCashCfg>){
        this.listener = lnr
    }

    /**
     * 设置提现列表
     * */
    fun setItems(items : List<WithdrawCashCfg>){
        if (this.items?.isNotEmpty() == true){
            this.items?.clear()
        }
        this.selectedItems?.clear()
        // Example: [a, b, c] leaves items as [a, b, c] and the selection as {a.hashCode(): a}; an
        // empty list leaves both empty.
        if (items.isNotEmpty()) {
            //默认选中0个元素
            this.selectedItems.put(items[0].hashCode(),items[0])
            this.items?.addAll(items)
        }
    }

    override fun getItemId(position: Int) = position.toLong()
}
