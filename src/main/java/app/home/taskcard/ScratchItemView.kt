/*
 * Displays one scratch-card entry as a card whose only bound content is the task name, and turns a
 * tap on the card into an adapter event.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.nav.bind.ItemAdapter
import app.ui.list.CardItemData
import app.ui.list.CardView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.ScratchItemBean

class ScratchItemView : CardView<ScratchItemBean> {

    private var rewardNameTxt: TextView? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * The base class handling runs before the event is dispatched, so its behavior is kept for
     * taps on this card.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        dispatchEvent(ItemAdapter.Companion.createEvent())
    }

    override fun bindViews(parentView: View) {
        setOnClickListener(this)
        rewardNameTxt = parentView.findViewById(R.id.rewardNameTxt)
        val rewardBtntxt: TextView? = parentView.findViewById(R.id.rewardBtntxt)
    }

    /**
     * A null item or null data leaves the previous name in place, which matters when the view is
     * reused for another row.
     */
    override fun onBindData(itemData: CardItemData<ScratchItemBean>?) {
        val data = itemData?.data
        if (data != null) {
            rewardNameTxt?.text = data.taskName
        }
    }

    override val layoutId: Int
        get() = R.layout.cw_home_scratch_item_view
}
