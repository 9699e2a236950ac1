/*
 * Loads one unified native ad from the GDT SDK, renders it into a supplied layout and relays SDK
 * events to an AdCallbackBase. loadWithSize must run first because it builds the NativeUnifiedAD
 * and the main-thread scope. loadWith only asks that ad for data, so if it runs earlier nothing
 * loads and no result is posted. Load results arrive on the listener methods, which keep the first
 * ad in adData and post onAction or onShowError through the scope. showIn then binds adData to
 * views, keeping their references for the status and video callbacks, and destroy releases the ad
 * data, drops the callback and clears the poster image.
 */
package ad.gdt

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.bravitro.good.ad.R
import ad.base.AdCallbackBase
import ad.base.AdController
import ad.base.AdFailure
import app.glide.ImageLoaderSingleton
import com.qq.e.ads.cfg.BrowserType
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GdtNativeAd : AdController, NativeADUnifiedListener,
    NativeADEventListener, NativeADMediaListener {
    private val tag = "GDTNativeImpl"

    private var nativeAd: NativeUnifiedAD? = null
    private var adData: NativeUnifiedADData? = null

    /**
     * Set by loadWithSize and read only in showIn to pick the info area background: 1 and 2 get
     * their own drawables, and any other value, e.g. 5, gets the default drawable.
     */
    private var layoutStyle = 0
    private var listener: AdCallbackBase? = null
    /**
     * Filled by showIn and kept so onVideoStart can hide the poster and destroy can clear its
     * image load.
     */
    private var posterView: ImageView? = null
    /**
     * Kept from showIn so onADStatusChanged can refresh its text as the app ad's state changes.
     */
    private var downloadButton: Button? = null
    private var mediaView: MediaView? = null

    /**
     * Created in loadWithSize; while it is null, the load callbacks that post through it deliver
     * nothing to the listener.
     */
    private var scope: CoroutineScope? = null

    override fun loadWith(activity: Activity, callback: AdCallbackBase) {
        listener = callback
        callback.onStatusChanged(24)
        // Requests one ad; while nativeAd is still null, as before loadWithSize, this call does
        // nothing.
        nativeAd?.loadData(1)
    }

    override fun loadWithSize(activity: Activity, posId: String, width: Int, style: Int) {
        layoutStyle = style

        nativeAd = NativeUnifiedAD(
            activity, "YOUR_GDT_APP_ID",
            posId, this
        )
        nativeAd?.setBrowserType(BrowserType.Inner)
        nativeAd?.setVideoPlayPolicy(2)
        nativeAd?.setVideoADContainerRender(1)
        nativeAd?.setMaxVideoDuration(60)

        scope = CoroutineScope(Dispatchers.Main)
    }

    /**
     * SDK failures while stopping or resuming video are swallowed, so these lifecycle calls never
     * throw.
     */
    override fun pause() {
        try {
            adData?.stopVideo()
        } catch (e: Throwable) {
        }
    }

    override fun resume() {
        try {
            adData?.resume()
        } catch (e: Throwable) {
        }
    }

    override fun destroy() {
        adData?.destroy()
        // With the listener cleared, SDK callbacks that arrive after destroy reach no callback.
        listener = null
        if (posterView != null) {
            ImageLoaderSingleton.getImageLoader().clear(posterView!!)
        }
    }
    override fun onVideoInit() {
        Log.d(tag, "onVideoInit: ")
    }

    override fun onVideoLoading() {
        Log.d(tag, "onVideoLoading: ")
    }

    override fun onVideoReady() {
        Log.d(tag, "onVideoReady: duration:" + adData?.videoDuration)
    }

    override fun onVideoLoaded(videoDuration: Int) {
        Log.d(tag, "onVideoLoaded: ")
    }

    override fun onVideoError(error: AdError) {
        Log.d(tag, "onVideoError: ")
    }

    override fun onVideoStart() {
        // The poster covers the media area until playback starts and is then removed from layout.
        posterView?.visibility = View.GONE
        Log.d(tag, "onVideoStart: duration:" + adData?.videoDuration)
    }

    override fun onVideoPause() {
        Log.d(tag, "onVideoPause: ")
    }

    override fun onVideoResume() {
        Log.d(tag, "onVideoResume: ")
    }

    override fun onVideoCompleted() {
        Log.d(tag, "onVideoCompleted: ")
    }

    override fun onVideoStop() {
        Log.d(tag, "onVideoStop")
    }

    override fun onVideoClicked() {
        Log.d(tag, "onVideoClicked")
    }

    override fun onNoAD(adError: AdError?) {
        Log.d(tag, "onNoAD: ")
        // A null error becomes code 0 with a null message.
        val error = AdFailure(
            adError?.errorCode ?: 0,
            adError?.errorMsg
        )
        // Posted on the main-thread scope, unlike onADError, which calls the listener directly on
        // the calling thread.
        scope?.launch {
            listener?.onShowError(error)
        }
    }

    override fun onADLoaded(ads: List<NativeUnifiedADData>?) {
        Log.d(tag, "onADLoaded: ")
        // With a null or empty list, adData keeps its earlier value, but the check below treats
        // the result as having no data.
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad of the list is ever used.
            adData = ads[0]
        }
        val adPatternType = if (ads != null && !ads.isEmpty()) adData?.adPatternType else null
        // Only pattern types 1 and 2 count as a usable ad; any other type, e.g. 3, also ends in
        // onShowError with AdFailure(0, "data empty"), the same as an empty list.
        if (adPatternType != null && adPatternType == 1
            || adPatternType != null && adPatternType == 2
        ) {
            scope?.launch {
                listener?.onAction()
            }
        } else {
            scope?.launch {
                val adFailure = AdFailure(0, "data empty")
                listener?.onShowError(adFailure)
            }
        }
    }

    override fun onADError(error: AdError) {
        Log.d(
            tag, "onADError error code :"
                    + error.errorCode + "  error msg: " + error.errorMsg
        )
        val adFailure = AdFailure(error.errorCode, error.errorMsg)
        listener?.onLoadError(adFailure)
    }

    override fun onADStatusChanged() {
        // Runs on each SDK status change, so the button tracks the app ad's state, e.g. the
        // download progress.
        updateButtonText(downloadButton, adData)
    }

    override fun onADExposed() {
        Log.d(tag, "onADExposed: ")
        // onShow fires when the SDK reports exposure, not when showIn runs.
        listener?.onShow()
    }

    override fun onADClicked() {
        Log.d(tag, "onADClicked:  clickUrl: ")
        listener?.onClick()
    }

    /**
     * 绑定广告数据到View上面，包括媒体、海报图、标题、描述，以及点击事件
     * @param activity
     * @param viewGroup
     */
    override fun showIn(activity: Activity, viewGroup: ViewGroup) {
        // The group is emptied and the layout is inflated into it, so View.inflate returns the
        // group itself and every lookup below searches the new layout.
        viewGroup.removeAllViews()
        val view = View.inflate(activity, R.layout.cw_ad_self_gdt, viewGroup)
        if (adData != null) {
            var titleView: TextView? = null
            var descView: TextView? = null
            var mediaParent: View? = null
            val adPatternType = adData?.adPatternType
            // Views are looked up and filled only for pattern types 1 and 2; for other types the
            // group holds the bare layout.
            if (adPatternType != null && adPatternType == 1
                || adPatternType != null && adPatternType == 2
            ) {
                titleView = view.findViewById<TextView>(R.id.text_title)
                descView = view.findViewById<TextView>(R.id.text_desc)
                mediaParent = view.findViewById(R.id.ad_info_container)
                downloadButton = view.findViewById<Button>(R.id.btn_download)
                mediaView = view.findViewById<MediaView>(R.id.gdt_media_view)
                posterView = view.findViewById<ImageView>(R.id.img_poster)
                var mNativeAdContainer: NativeAdContainer? = null
                mNativeAdContainer =
                    view.findViewById<NativeAdContainer>(R.id.native_ad_container)

                val background = when (layoutStyle) {
                    1 -> R.drawable.cw_ad_info_red_bg
                    2 -> R.drawable.cw_ad_info_transparent_bg
                    else -> R.drawable.cw_ad_info_pure_bg
                }
                if (mediaParent != null) {
                    mediaParent.setBackgroundResource(background)
                }
                if (titleView != null) {
                    titleView.text = adData?.title
                }
                if (descView != null) {
                    descView.text = adData?.desc
                }
                if (posterView != null) {
                    val requestOptions = RequestOptions().placeholder(R.drawable.cw_color_0f000000)
                    ImageLoaderSingleton.getImageLoader().loadUrlForActivity(
                        activity,
                        posterView!!,
                        adData?.imgUrl,
                        requestOptions
                    )
                }
                // Without a download button nothing is bound, so the ad gets neither click binding
                // nor an event listener.
                if (downloadButton != null) {
                    val clickableViews: MutableList<View?> = ArrayList()
                    if (downloadButton != null) {
                        clickableViews.add(downloadButton)
                    }
                    if (posterView != null) {
                        clickableViews.add(posterView)
                    }
                    // Title and description are added even when their lookups returned null, since
                    // the list allows null entries.
                    clickableViews.add(titleView)
                    clickableViews.add(descView)
                    // Binding failures are swallowed, leaving the text and poster shown without
                    // SDK binding.
                    try {
                        adData?.bindAdToView(
                            activity,
                            mNativeAdContainer,
                            null,
                            clickableViews
                        )
                        // Registered after binding so onADExposed, onADClicked and
                        // onADStatusChanged come back to this object.
                        adData?.setNativeAdEventListener(this@GdtNativeAd)
                    } catch (e: Throwable) {
                    }
                    updateButtonText(downloadButton, adData)
                }
            }
        }

        // 视频广告
        if (adData != null
            && adData!!.adPatternType == 2
        ) {
            // Only pattern type 2 gets a media view, and this binding feeds the video listener
            // methods above; mediaView was set by the earlier branch, which type 2 also passes
            // through.
            val builder = VideoOption.Builder()
            builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(false)
                .setNeedCoverImage(true)
                .setNeedProgressBar(true)
                .setEnableDetailPage(false)
                .setEnableUserControl(true)
            val option = builder.build()
            mediaView?.visibility = View.VISIBLE
            adData?.bindMediaView(
                mediaView,
                option,
                this@GdtNativeAd
            )
        }
    }

    /**
     * 根据应用广告的下载状态设置按钮文字，非应用广告显示“浏览”
     * @param button
     * @param adData
     */
    fun updateButtonText(button: Button?, adData: NativeUnifiedADData?) {
        // Does nothing unless both the button and the data are present.
        if (button != null && adData != null) {
            // Non-app ads always show "浏览", whatever their status.
            if (!adData.isAppAd) {
                button.text = "浏览"
                return
            }
            when (adData.appStatus) {
                0 -> button.text = "下载"
                8 -> button.text = "安装"
                16 -> button.text = "下载失败，重新下载"
                1 -> button.text = "启动"
                2 -> button.text = "更新"
                // Status 4 shows the progress as a percentage, e.g. progress 37 gives "37%";
                // unknown statuses fall back to "浏览".
                4 -> button.text = adData.progress.toString() + "%"
                else -> button.text = "浏览"
            }
        }
    }

}
