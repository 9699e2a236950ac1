/*
 * Shows one step-history row as a date line and a step count, both formatted from a
 * HistoryStepItem when data is bound.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.list.CardItemData
import app.ui.list.CardView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryStepItem
import java.text.SimpleDateFormat

internal class StepHistoryItemView : CardView<HistoryStepItem?> {

    private var infoTxt: TextView? = null
    private var amountTxt: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
    )

    override val layoutId: Int
        get() = R.layout.cw_home_step_history_item

    override fun bindViews(parentView: View) {
        infoTxt = parentView.findViewById(R.id.withdrawInfoTxt)
        amountTxt = parentView.findViewById(R.id.withdrawAmountTxt)
    }

    /**
     * A null item leaves both texts untouched, so a reused row keeps the values it showed before.
     */
    override fun onBindData(data: CardItemData<HistoryStepItem?>?) {
        val item = data?.data
        if (item != null) {
            // A null date clears the date text.
            if (item.dt != null) {
                // Year comes first and month and day are zero-padded to two digits, using the
                // device's default locale.
                val fmt = SimpleDateFormat("yyyy/MM/dd")
                val dt = fmt.format(item.dt)
                infoTxt?.text = dt
            } else {
                infoTxt?.text = ""
            }
            // The count is followed by a unit character, so 1200 steps gives "1200步".
            amountTxt?.text = item.steps.toString() + "步"
        }
    }
}
