/*
 * A section title row. bindViews caches the title TextView, and onBindData sets its text from the
 * item's String data.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.list.CardItemData
import app.ui.list.CardView
import com.bravitro.good.home.R

class TaskTitleItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<String>(context, attrs, defStyleAttr) {

    private var titleTxt: TextView?= null

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_title_item

    override fun bindViews(view: View) {
        titleTxt = view.findViewById(R.id.taskItemTitleTxt)
    }

    override fun onBindData(item: CardItemData<String>?) {
        // A null item or null data sets null text, which shows an empty title.
        titleTxt?.text = item?.data
    }
}
