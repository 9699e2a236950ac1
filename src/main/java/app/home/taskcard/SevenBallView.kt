/*
 * Shows a row of task balls, one for each StarSevenBallCfg in the bound list, and draws each with
 * an icon and label that reflect its task state. On the first bind, while the holder list is
 * empty, onBindData inflates one equal-width sub-view per item, tags it with its config and keeps
 * its views in ballViews. Later binds only call refreshBalls, which matches each existing ball to
 * the new list by task id and redraws it. After the first build, the number and order of balls
 * stay fixed. A tap on a ball dispatches an event of type 1 that carries that ball's config.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.nav.bind.ItemAdapter
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.ui.list.ItemView
import app.util.AppContext
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.StarSevenBallCfg
import com.bravitro.good.task.bean.StarSevenBallCfgList

class SevenBallView : CardView<StarSevenBallCfgList> {

    private var ballLayout: LinearLayout? = null
    /**
     * Holds the views of each ball in creation order, and it being non-empty is what switches
     * onBindData from building to refreshing.
     */
    private var ballViews: ArrayList<ViewRefHolder> = ArrayList<ViewRefHolder>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onClick(v: View?) {
        super.onClick(v)
        val tag = v?.tag
        // Only ball sub-views carry a StarSevenBallCfg tag, so taps on any other view dispatch
        // nothing here.
        if (tag is StarSevenBallCfg) {
            val singleton = ItemAdapter.createEvent<StarSevenBallCfgList, ItemView<StarSevenBallCfgList>>()
            singleton.type = 1
            singleton.setData(tag)
            dispatchEvent(singleton)
        }
    }

    override val layoutId: Int
        get() = R.layout.cw_home_seven_ball_item_view

    override fun bindViews(parentView: View) {
        ballLayout = parentView.findViewById<LinearLayout>(R.id.sevenBallLy)
    }

    override fun onBindData(itemData: CardItemData<StarSevenBallCfgList>?) {
        ballLayout?.let {
            if (ballViews.isEmpty()) {
                ballLayout?.removeAllViews()
                val items = itemData?.data?.list
                items?.forEach { item ->
                    val v = View.inflate(
                        AppContext.getAppContext(),
                        R.layout.cw_home_seven_ball_item_sub_item_view, null
                    )
                    // A width of 0 with weight 1 splits the row evenly, so seven items each take
                    // one seventh of the width.
                    val params = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    params.weight = 1.0f
                    v.setOnClickListener(this)
                    // The tag is read back on click and in refreshBalls, where it is replaced by
                    // the matching new config.
                    v.setTag(item)
                    val taskNameTxt: TextView? = v.findViewById<TextView>(R.id.taskNameTxt)
                    val taskIcon: ImageView? = v.findViewById<ImageView>(R.id.taskIconImg)
                    ballViews.add(ViewRefHolder(v, taskIcon, taskNameTxt))
                    updateBallState(taskNameTxt, taskIcon, item)
                    ballLayout?.addView(v, params)
                }
            } else {
                refreshBalls()
            }
        }
    }

    private fun refreshBalls() {
        val items = itemData?.data?.list
        if (items != null) {
            ballViews.forEach { viewHolder: ViewRefHolder ->
                val item = viewHolder.view?.tag as StarSevenBallCfg
                // first item in the new list with the same task id
                var newItem: StarSevenBallCfg? = null
                // return@forEach only skips to the next element, so the null check is what keeps
                // the first match instead of the last one.
                items.forEach { newItemTmp ->
                    if (newItem == null && newItemTmp.taskId == item.taskId) {
                        newItem = newItemTmp
                        return@forEach
                    }
                }
                // When the new list has no entry with this task id, the ball is redrawn from its
                // old tagged config.
                var newItemTmp: StarSevenBallCfg = item
                newItem?.let {
                    //update new item data
                    viewHolder.view?.setTag(it)
                    newItemTmp = it
                }
                updateBallState(viewHolder.textView, viewHolder.imageView, newItemTmp)
            }

        }
    }

    /**
     * The conditions are checked in order and the first true one wins; if none is true, the views
     * keep whatever they showed before.
     */
    private fun updateBallState(taskNameTxt: TextView?, taskIcon: ImageView?, item: StarSevenBallCfg) {
        if (item.isTaskCompleteed()) {
            taskIcon?.setImageResource(R.mipmap.cw_home_ball_completed)
            taskNameTxt?.setTextColor(context.getResources().getColor(R.color.cw_home_color_FF5800))
            taskNameTxt?.text = context.getString(R.string.cw_home_completed)
        } else if (item.isTaskRewardCanRecive()) {
            taskIcon?.setImageResource(R.mipmap.cw_home_ball)
            taskNameTxt?.setTextColor(context.getResources().getColor(R.color.cw_home_color_FF5800))
            taskNameTxt?.text = context.getString(R.string.cw_home_wait_receive)
        } else if (item.isTaskRewardWaitCompleted()) {
            taskIcon?.setImageResource(R.mipmap.cw_home_ball)
            taskNameTxt?.setTextColor(context.getResources().getColor(R.color.cw_home_color_FF5800))
            taskNameTxt?.text = context.getString(R.string.cw_home_wait_completed)
        } else if (item.isTaskUnCompleted()) {
            taskIcon?.setImageResource(R.mipmap.cw_home_bal_gray)
            taskNameTxt?.setTextColor(context.getResources().getColor(R.color.cw_home_color_FF999999))
            taskNameTxt?.text = item.taskName
        }
    }
}
