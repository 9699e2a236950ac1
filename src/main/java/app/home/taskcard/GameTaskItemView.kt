/*
 * Shows a game task as an icon plus a name and logs clicks by list position. Binding loads the
 * icon through the shared image loader with rounded corners. onClick dispatches the ItemAdapter
 * event, then, only when the item has data, tracks "money_page_click" with btn and pos taken from
 * itemData.position.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

class GameTaskItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<StarTaskItem>(context, attrs, defStyleAttr) {

    private var imageView: ImageView? = null
    private var nameTxt: TextView? = null

    /**
     * Same options as the daily task row: 10dp corners and a color placeholder, built once in
     * init.
     */
    private var requestOptions: RequestOptions

    init {
        requestOptions = RequestOptions()
            .transform(RoundedCorners(DimenUtils.dp2px(AppContext.getAppContext(), 10)))
            .placeholder(R.drawable.cw_color_0f000000)
    }

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_game_item

    override fun onClick(v: View?) {
        super.onClick(v)
        dispatchEvent(ItemAdapter.createEvent())
        // A click on a row without data still dispatches the event but logs nothing.
        itemData?.data ?: return
        val pos = (itemData?.position ?: 0)
        //stat
        val map = HashMap<String, Any>()
        // btn is the position plus 4, so position 0 logs btn 4 and position 3 logs btn 7. A null
        // position counts as 0.
        map["btn"] = pos + 4
        map["pos"] = pos
        map["source"] = 2
        StatManager.getInstance().trackEventWithParams("money_page_click", map)
    }

    override fun bindViews(view: View) {
        imageView = view.findViewById(R.id.taskImg)
        nameTxt = view.findViewById(R.id.taskName)
    }

    override fun onBindData(item: CardItemData<StarTaskItem>?) {
        setOnClickListener(this)
        // loadUrl is still called, with a null icon, when data is null.
        val data = itemData?.data
        if (context != null && imageView != null) {
            ImageLoaderSingleton.getImageLoader().loadUrl(context, imageView!!, data?.icon, requestOptions)
        }
        // The name is set as plain text, not parsed as HTML as in the daily row.
        nameTxt?.text = data?.name ?: ""
    }
}
