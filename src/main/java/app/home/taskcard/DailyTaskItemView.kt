/*
 * Renders one StarTaskItem as a daily task row and logs clicks on it. onBindData fills the name,
 * reward text and icon. For type 11 items it also hands text views to TaskTimerManager, either as
 * a step timer or as a step-sync view. onClick first dispatches an ItemAdapter event, then tracks
 * "money_page_click" with a btn code chosen from the item's type.
 */
package app.home.taskcard

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.glide.ImageLoaderSingleton
import app.nav.bind.ItemAdapter
import app.stat.StatManager
import app.task2.TaskTimerManager
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.util.AppContext
import app.util.DimenUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.StarTaskItem
import java.util.HashMap

class DailyTaskItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<StarTaskItem>(context, attrs, defStyleAttr) {

    private var imageView: ImageView? = null
    private var nameTxt: TextView? = null
    private var ballAmountTxt: TextView? = null
    private var timeTxt: TextView? = null

    /**
     * Built once per view in init, with 10dp rounded corners and a color placeholder. It is reused
     * for every icon load.
     */
    private var requestOptions: RequestOptions

    init {
        requestOptions = RequestOptions()
            .transform(RoundedCorners(DimenUtils.dp2px(AppContext.getAppContext(), 10)))
            .placeholder(R.drawable.cw_color_0f000000)
    }

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_daily_task_item

    override fun onClick(v: View?) {
        super.onClick(v)
        dispatchEvent(ItemAdapter.createEvent())
        val data = itemData?.data

        val map = HashMap<String, Any>()
        val type = data?.type
        // btn codes are: type 1 → 14, 5 → 16, 2/3/9/10 → 15, and 11 → 17 for an app step task or
        // 18 for a step-sync task. Any other type, or a type 11 item with neither flag, sends no
        // btn.
        if (type == 1) {
            map["btn"] = 14
        } else if (type == 5) {
            map["btn"] = 16
        } else if (type == 3 || type == 2 || type == 10 || type == 9) {
            map["btn"] = 15
        } else if (type == 11) {
            if (data?.isUseAppTask == true) {
                map["btn"] = 17
            } else if (data?.isSyncWxStepTask == true) {
                map["btn"] = 18
            }
        }
        // type is left out when the item or its type is null. source 2 is sent on every click.
        if (type != null) {
            map["type"] = type
        }
        map["source"] = 2
        StatManager.getInstance().trackEventWithParams("money_page_click", map)
    }

    override fun bindViews(view: View) {
        imageView = view.findViewById(R.id.taskImg)
        nameTxt = view.findViewById(R.id.taskName)
        ballAmountTxt = view.findViewById(R.id.taskBallAmountTxt)
        timeTxt = view.findViewById(R.id.taskTime)
    }

    override fun onBindData(item: CardItemData<StarTaskItem>?) {
        // The listener is set again on each bind. This method reads itemData rather than the item
        // argument.
        setOnClickListener(this)
        val data = itemData?.data
        nameTxt?.text = Html.fromHtml(data?.name ?: "")
        // detail wins when it is non-null. Otherwise the text is "+" followed by the reward, so a
        // reward of 50 shows "+50".
        ballAmountTxt?.text = data?.detail ?: ("+" + data?.reward)
        // timeTxt carries the task as its tag on every bind, whether or not it ends up visible.
        timeTxt?.tag = data

        if (context != null && imageView != null) {
            ImageLoaderSingleton.getImageLoader().loadUrl(context, imageView!!, data?.icon, requestOptions)
        }
        if (data?.type == 11) {
            if (data.isUseAppTask) {
                // The remaining count is recorded before the enabled check, so it is stored even
                // when the timer stays hidden.
                TaskTimerManager.getInstance().recordStepCount(data.left)
                if(TaskTimerManager.getInstance().isStepTaskEnabled()){
                    timeTxt?.visibility = VISIBLE
                    TaskTimerManager.getInstance().bindTimerView(timeTxt)//绑定计时器
                } else {
                    timeTxt?.visibility = GONE
                }
            } else if (data.isSyncWxStepTask) {
                //同步微信步数
                timeTxt?.visibility = GONE
                // ballAmountTxt gets the task as its tag before it is passed to bindWxSyncView.
                // Its reward text set above is left in place.
                ballAmountTxt?.tag = data
                TaskTimerManager.getInstance().bindWxSyncView(ballAmountTxt)
            } else {
                timeTxt?.visibility = GONE
            }
        } else {
            // Every path except an enabled app step task hides timeTxt, so a recycled row does not
            // show a timer left over from another task.
            timeTxt?.visibility = GONE
        }
    }
}
