/*
 * Shows a task as a single banner image and logs clicks on it. bindViews finds the image view and
 * builds the rounded-corner request options, and onBindData loads the icon with them. onClick
 * dispatches the ItemAdapter event and tracks "money_page_click" with the row position as btn.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.glide.ImageLoaderSingleton
import app.nav.bind.ItemAdapter
import app.stat.StatManager
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.util.AppContext
import app.util.DimenUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.StarTaskItem
import java.util.HashMap

class TaskBannerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<StarTaskItem>(context, attrs, defStyleAttr) {

    private var imageView: ImageView? = null
    /**
     * Assigned in bindViews, so bindViews must run before onBindData loads an icon, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mRequestOptions: RequestOptions

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_banner_item

    override fun onClick(v: View?) {
        super.onClick(v)
        dispatchEvent(ItemAdapter.createEvent())
        //stat
        val map = HashMap<String, Any>()
        // btn is the position itself, so position 0 logs btn 0. It falls back to 2 when itemData
        // or its position is null.
        map["btn"] = itemData?.position ?: 2
        map["source"] = 2
        StatManager.getInstance().trackEventWithParams("money_page_click", map)
    }

    override fun bindViews(view: View) {
        imageView = view.findViewById(R.id.taskImg)
        mRequestOptions =
            RequestOptions().transform(RoundedCorners(DimenUtils.dp2px(AppContext.getAppContext(), 10))).placeholder(R.drawable.cw_home_common_div_line_color)
    }

    override fun onBindData(item: CardItemData<StarTaskItem>?) {
        setOnClickListener(this)
        // Without data, or with a null icon, no load happens and the image view keeps whatever it
        // showed before.
        val data = itemData?.data?:return
        if (context != null && data.icon != null) {
            imageView?.let {
                ImageLoaderSingleton.getImageLoader().loadUrl(
                    context, it,
                    data.icon, mRequestOptions
                )
            }
        }
    }
}
