/*
 * Displays one history record as a name, a date and an amount with a sign. bindViews caches the
 * three text views and onBindData fills them. When the item or its data is null, onBindData
 * returns early, so the views keep their previous text.
 */
package app.home.taskcard

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.util.StringUtils
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryBallItem

class HistoryBallItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<HistoryBallItem>(
    context, attrs, defStyleAttr
) {

    private var nameTxt: TextView? = null
    private var dateTxt: TextView? = null
    private var amountTxt: TextView? = null

    override val layoutId: Int
        get() = R.layout.cw_home_ball_history_item

    override fun bindViews(view: View) {
        nameTxt = view.findViewById(R.id.infoTxtName)
        dateTxt = view.findViewById(R.id.infoTxtDate)
        amountTxt = view.findViewById(R.id.infoTxtAmount)
    }

    override fun onBindData(item: CardItemData<HistoryBallItem>?) {
        val data = item?.data?:return
        // An empty tradeName clears the name text. A non-empty one is parsed as
        // HTML.
        if (!StringUtils.isEmpty(data.tradeName)) {
            nameTxt?.setText(Html.fromHtml(data.tradeName))
        } else {
            nameTxt?.text = ""
        }
        // A null dt shows empty text, so nullToEmpty only ever receives a non-null value.
        if(data.dt != null){
            dateTxt?.text = StringUtils.nullToEmpty(data.dt)
        } else {
            dateTxt?.text = ""
        }
        // The parsed value only chooses the prefix, and both branches show rewardNum as given. For
        // example, "5" shows "+5", "-3" shows "-3", and "abc" parses to 0 and shows "+abc".
        var reward = 0f
        try {
            reward = data.rewardNum.toFloat()
        } catch (e: Throwable) {
            // an unparsable reward counts as 0
        }
        if (reward >= 0) {
            amountTxt?.text = "+" + data.rewardNum
        } else {
            amountTxt?.text = data.rewardNum
        }
    }
}
