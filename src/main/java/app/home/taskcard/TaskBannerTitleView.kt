/*
 * A static title row for the banner section. Its content comes entirely from the layout, so
 * bindViews and onBindData do nothing and the String data is ignored.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.list.CardItemData
import app.ui.list.CardView
import com.bravitro.good.home.R

class TaskBannerTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<String>(context, attrs, defStyleAttr) {

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_banner_title_item

    override fun bindViews(view: View) {

    }

    override fun onBindData(item: CardItemData<String>?) {
    }
}
