/*
 * Shows one withdrawal-history row: a two-line text with the date and, for known channel types, a
 * small status line, plus the amount with a plus sign in front. The status line is built from the
 * item's type and getStatusInfo and is sized with an absolute span.
 */
package app.home.taskcard

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryWithdrawItem
import java.text.SimpleDateFormat

internal class WithdrawHistoryItemView : CardView<HistoryWithdrawItem?> {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
    )

    private var infoTxt: TextView? = null
    private var amountTxt: TextView? = null
    override val layoutId: Int
        get() = R.layout.cw_home_withdraw_history_item

    override fun bindViews(parentView: View) {
        infoTxt = parentView.findViewById<TextView>(R.id.withdrawInfoTxt)
        amountTxt = parentView.findViewById<TextView>(R.id.withdrawAmountTxt)
    }

    override fun onBindData(data: CardItemData<HistoryWithdrawItem?>?) {
        val item = data?.data
        if (item != null) {
            val sp = SpannableStringBuilder()
            val fmt = SimpleDateFormat("yyyy/MM/dd")
            val dt = fmt.format(item.dt)

            // The date always forms the first line, and the newline is added even when no status
            // line follows.
            sp.append(dt).append("\n")
            val status = item.getStatusInfo()
            // The status gets a leading dash so that it reads as a suffix to the channel label, so
            // a status X gives "-X".
            val allStatus = "-$status"
            // Type 1 and type 2 each use their own fixed label, and any other type adds no status
            // line.
            if (item.type == 1) {
                val aliStatus = "提现到支付宝$allStatus"
                val silverSpan = SpannableString(aliStatus)
                // AbsoluteSizeSpan's int constructor takes pixels, so 9 dp is converted first, and
                // the span covers the whole label.
                silverSpan.setSpan(
                    AbsoluteSizeSpan(
                        DimenUtils.dp2px(
                            AppContext.getAppContext(),
                            9
                        )
                    ), 0, aliStatus.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                sp.append(silverSpan)
            } else if (item.type == 2) {
                val wxStatus = "提现到微信$allStatus"
                val silverSpan = SpannableString(wxStatus)
                silverSpan.setSpan(
                    AbsoluteSizeSpan(
                        DimenUtils.dp2px(AppContext.getAppContext(), 9)
                    ), 0, wxStatus.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                sp.append(silverSpan)
            }

            infoTxt?.text = sp
            // The amount is shown as given with a plus sign in front, so 5 becomes "+5".
            amountTxt?.text = "+" + item.amount
        }
    }
}
