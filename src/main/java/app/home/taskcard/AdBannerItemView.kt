/*
 * Shows a native ad inside a list card, loading it at most once per view. bindViews finds the
 * container, then the first onBindData sizes it to a 15:9 box and asks AdManager to fill it. Later
 * binds return early, whatever item they carry.
 */
package app.home.taskcard

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ad.AdManager
import ad.base.AdCallbackBase
import app.config3.GlobalModel
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.HistoryBallItem
import kotlin.math.roundToInt

/**
 * List item that loads a native ad into its container once.
 */
@Deprecated("待优化移除")
class AdBannerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView<HistoryBallItem>(context, attrs, defStyleAttr) {

    private var adLayout: FrameLayout? = null

    override val layoutId: Int
        get() = R.layout.cw_home_task_list_banner_ad_item

    override fun bindViews(view: View) {
        adLayout = view.findViewById(R.id.adLy)
    }

    /**
     * Set just before the first load and never cleared, so a recycled view keeps its first ad. It
     * stays false while adLayout is null, so a later bind tries again.
     */
    var mIsInit: Boolean = false

    override fun onBindData(item: CardItemData<HistoryBallItem>?) {
        if(mIsInit){
            return
        }
        adLayout?.let {
            mIsInit = true
            val params = it.layoutParams
            // Width is the screen width minus 30dp, and height is width × 9/15. For example, a
            // 1080 px screen at density 3 gives 1080 − 90 = 990 wide and 594 tall.
            params?.width = DimenUtils.getScreenWidth(AppContext.getAppContext())-DimenUtils.dp2px(AppContext.getAppContext(), 30)
            params?.height = (params.width * 9/15f).roundToInt()
            it.layoutParams = params
            // The view's context is cast to Activity, so this card must be inflated with an
            // Activity context or the cast throws.
            AdManager.getInstance().loadNativeAd(
                context as Activity, it, 0, 0,
                GlobalModel.getInstance().cfg.adsBidding.positions, adListener
            )
        }
    }

    /**
     * Created with the view, before any bind. Its onAction does nothing.
     */
    private val adListener = object : AdCallbackBase() {
        override fun onAction() {
        }
    }
}
