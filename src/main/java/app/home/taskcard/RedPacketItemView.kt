/*
 * Renders one chat-style red-packet row from a TaskEntry, choosing one of three looks on each
 * bind: a bot greeting bubble for waiting entries, a packet picture for done entries, and the
 * current user's bubble with a time stamp for all others. bindViews caches the child views and the
 * circle-crop avatar options, and onBindData then sets size, visibility, text and images for the
 * chosen look. A row may be rebound with a different look, so each branch sets these values again
 * instead of relying on earlier ones. A tap anywhere on the row dispatches an adapter event.
 */
package app.home.taskcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.glide.ImageLoaderSingleton
import app.nav.bind.ItemAdapter
import app.task.model.TaskEntry
import app.ui.list.CardItemData
import app.ui.list.CardView
import app.user.UserManager2
import app.util.AppContext
import app.util.DateUtils
import app.util.DimenUtils
import com.bravitro.good.home.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

open class RedPacketItemView : CardView<TaskEntry> {

    /**
     * Built in bindViews and used when the user avatar loads, so bindViews must run before
     * onBindData for the crop and fallback icon to apply.
     */
    private var requestOptions: RequestOptions? = null
    private var userIconImg: ImageView? = null
    private var redPacketImg: ImageView? = null
    private var redPacketTxt: TextView? = null
    private var timeTxt: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Registered for the whole row in bindViews, so a tap on any part of the row dispatches the
     * adapter's event.
     */
    override fun onClick(v: View?) {
        dispatchEvent(ItemAdapter.Companion.createEvent())
    }

    override val layoutId: Int
        get() = R.layout.cw_home_redpacket_list_item

    override fun bindViews(parentView: View) {
        requestOptions = RequestOptions()
            .transform(CircleCrop())
            .error(R.mipmap.cw_home_user_degault_icon)
        userIconImg = parentView.findViewById(R.id.userIconImg)
        redPacketImg = parentView.findViewById(R.id.redPacketImg)
        redPacketTxt = parentView.findViewById(R.id.redPacketTxt)
        timeTxt = parentView.findViewById(R.id.timeTxt)
        val redLy: FrameLayout? = parentView.findViewById(R.id.redLy)
        setOnClickListener(this)
    }

    override fun onBindData(itemData: CardItemData<TaskEntry>?) {

        val taskEntry: TaskEntry? = itemData?.data
        if (taskEntry != null) {
            // Done and waiting entries both take the bot side, which hides the time and shows the
            // launcher icon as the avatar.
            if (taskEntry.isDone || taskEntry.isWaiting) {
                timeTxt?.visibility = View.GONE
                ImageLoaderSingleton.getImageLoader().loadResource(
                    context,
                    userIconImg,
                    R.mipmap.ic_launcher_round,
                )
                if (taskEntry.isWaiting) {
                    redPacketTxt?.visibility = View.VISIBLE
                    timeTxt?.visibility = View.GONE
                    redPacketTxt?.text = "你好～我是走宝红包机器人～"
                    // The bubble is 204×54 dp here, but the done branch uses a height of 90 dp, so
                    // the size must be set again on every bind of a reused view.
                    val params: ViewGroup.LayoutParams? = redPacketImg?.layoutParams
                    params?.width = DimenUtils.dp2px(AppContext.getAppContext(), 204)
                    params?.height = DimenUtils.dp2px(AppContext.getAppContext(), 54)
                    redPacketImg?.layoutParams = params
                    ImageLoaderSingleton.getImageLoader().loadResource(
                        context,
                        redPacketImg,
                        R.mipmap.cw_home_redpacket_chat_diaog_left_bg,
                    )
                } else {
                    redPacketTxt?.visibility = View.GONE
                    val params: ViewGroup.LayoutParams? = redPacketImg?.layoutParams
                    params?.width = DimenUtils.dp2px(AppContext.getAppContext(), 204)
                    params?.height = DimenUtils.dp2px(AppContext.getAppContext(), 90)
                    redPacketImg?.layoutParams = params
                    // A checked done entry shows the gray packet, and an unchecked one shows the
                    // normal packet.
                    ImageLoaderSingleton.getImageLoader().loadResource(
                        context,
                        redPacketImg,
                        if (taskEntry.checked) R.mipmap.cw_home_redpacket_gray else R.mipmap.cw_home_redpacket,
                    )
                }
            } else {
                val params: ViewGroup.LayoutParams? = redPacketImg?.layoutParams
                params?.width = DimenUtils.dp2px(AppContext.getAppContext(), 204)
                params?.height = DimenUtils.dp2px(AppContext.getAppContext(), 54)
                redPacketImg?.layoutParams = params
                // The time shown is the moment of binding, not a time taken from the entry, so it
                // changes whenever the row is rebound.
                timeTxt?.text = DateUtils.formatNow("HH:mm:ss")
                timeTxt?.visibility = View.VISIBLE
                redPacketTxt?.visibility = View.VISIBLE
                redPacketTxt?.text = "恭喜发财"

                // The avatar is loaded by URL from the user's basic profile, with the circle crop
                // and the default user icon on error taken from requestOptions.
                if (userIconImg != null) {
                    ImageLoaderSingleton.getImageLoader()
                        .loadUrl(
                            getContext(),
                            userIconImg!!,
                            UserManager2.getInstance().userBasic.icon,
                            requestOptions
                        )
                }
                ImageLoaderSingleton.getImageLoader().loadResource(
                    context,
                    redPacketImg,
                    R.mipmap.cw_home_redpacket_chat_diaog_right_bg,
                )
            }
        }
    }
}
