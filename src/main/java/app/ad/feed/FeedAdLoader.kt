/*
 * Loads one Pangle feed ad and lays it out in a fixed layout inside a caller's ViewGroup, relaying
 * SDK events to an AdCallbackBase. The calls depend on order. loadWithSize gets the TTAdManager
 * and TTAdNative and builds the AdSlot, and loadWith stores the callback and sends the request.
 * onFeedAdLoad keeps the returned list, and showIn binds the first ad's text, media and button.
 * The download-listener methods rewrite the button that showIn found, so they change nothing
 * before showIn has run. destroy clears the poster and drops the callback.
 */
package app.ad.feed

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ad.AdManager
import ad.base.AdCallbackBase
import ad.base.AdController
import ad.base.AdFailure
import app.util.log.DebugLog
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bravitro.good.ad.R

class FeedAdLoader: TTAdNative.FeedAdListener, TTNativeAd.AdInteractionListener,TTAppDownloadListener,
    TTFeedAd.VideoAdListener,AdController {
    private val tag = "TTAd"
    private var adManager: TTAdManager?=null
    private var adNative: TTAdNative? =null
    private var callback:AdCallbackBase?=null
    private var adSlot:AdSlot? =null
    /**
     * Set only by a non-empty onFeedAdLoad; showIn reads its first element and binds nothing while
     * this is null or empty.
     */
    private var feedAds:List<TTFeedAd>?=null
    /**
     * Stays -1 until loadWithSize; showIn maps it to a background.
     */
    private var adStyle: Int = -1
    /**
     * These three views come from showIn's inflated layout, so destroy and the download callbacks
     * find them null before showIn.
     */
    private var posterView:ImageView?=null
    private var videoContainer: FrameLayout?=null
    private var downloadButton:Button?=null
    override fun destroy() {
        // The poster is cleared only if showIn has already found it.
        if(null!=posterView){
            val imageLoader = app.glide.ImageLoaderSingleton.getImageLoader()
            imageLoader.clear(this.posterView!!)
        }
        callback = null
        if(DebugLog.isDebug()) Log.d(tag,"destroy")
    }

    override fun onAdClicked(v: View?, ad: TTNativeAd?) {
        callback?.onClick()
        if(DebugLog.isDebug()) Log.d(tag,"onAdClicked")
    }

    override fun onAdCreativeClick(v: View?, ad: TTNativeAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onAdCreativeClick")
    }

    override fun onAdShow(ad: TTNativeAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onAdShow")
        callback?.onShow()
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        try{
            // Shows currBytes as a share of totalBytes in Long arithmetic, rounded down. For
            // example, totalBytes=2000 and currBytes=500 give "25%". A totalBytes of zero or less
            // is shown as "0%" instead of dividing.
            if(totalBytes<=0){
                downloadButton?.text = "0%"
            }else{
                downloadButton?.text = "${currBytes*100/totalBytes}%"
            }
        }catch (e:Throwable){
        }
        if(DebugLog.isDebug()) Log.d(tag,"onDownloadActive")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        // Failure, finish, idle and install each replace the percentage with a fixed label; none
        // of them hide the button.
        downloadButton?.text = "重新下载"
        if(DebugLog.isDebug()) Log.d(tag,"onDownloadFailed")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        downloadButton?.text = "点击安装"
        if(DebugLog.isDebug()) Log.d(tag,"onDownloadFinished")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        try{
            // Uses the same rounded-down percentage as onDownloadActive, so a paused download
            // keeps its last progress on the button.
            if(totalBytes<=0){
                downloadButton?.text = "0%"
            }else{
                downloadButton?.text = "${currBytes*100/totalBytes}%"
            }
        }catch (e:Throwable){
        }
        if(DebugLog.isDebug()) Log.d(tag,"onDownloadPaused")
    }

    override fun onError(code: Int, msg: String?) {
        // A request failure keeps the SDK's code and message and goes to onLoadError, unlike the
        // empty-list case, which goes to onShowError.
        val failure = AdFailure(code,msg)
        callback?.onLoadError(failure)
        if(DebugLog.isDebug()) Log.d(tag,"onError")
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        if(DebugLog.isDebug()) Log.d(tag,"onFeedAdLoad")
        // A null or empty list is reported as code 400 "empty data", and feedAds keeps whatever
        // list it held before.
        val newData = ads!=null && !ads.isEmpty()
        if(newData) {
            if(DebugLog.isDebug())Log.d(tag,"laod ad suu")
            // feedAds is stored before onAction, so a showIn called from onAction already sees the
            // new ads.
            callback?.onShow()
            feedAds = ads
            callback?.onAction()
        }
        else {
            val failure = AdFailure(400,"empty data")
            callback?.onShowError(failure)
            if(DebugLog.isDebug())Log.d(tag,"noAd")
        }
    }

    override fun onIdle() {
        downloadButton?.text = "开始下载"
        if(DebugLog.isDebug()) Log.d(tag,"onIdle")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        downloadButton?.text = "点击打开"
        if(DebugLog.isDebug()) Log.d(tag,"onInstalled")
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
        if(DebugLog.isDebug()) Log.d(tag,"onProgressUpdate")
    }

    override fun onVideoAdComplete(ad: TTFeedAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoAdComplete")
    }

    override fun onVideoAdContinuePlay(ad: TTFeedAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoAdContinuePlay")
    }

    override fun onVideoAdPaused(ad: TTFeedAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoAdPaused")
    }

    override fun onVideoAdStartPlay(ad: TTFeedAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoAdStartPlay")
    }

    override fun onVideoError(errorCode: Int, extraCode: Int) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoError")
    }

    override fun onVideoLoad(ad: TTFeedAd?) {
        if(DebugLog.isDebug()) Log.d(tag,"onVideoLoad")
    }

    override fun loadWithSize(activity: Activity, codeId: String, width: Int, style: Int) {
        if(DebugLog.isDebug()) Log.d(tag,"init")
        this.adStyle = style
        // If pangleInitializer is null, adManager and adNative stay null, and loadWith then sends
        // no request.
        val manager = AdManager.instance.pangleInitializer
        adManager = manager?.getManager()
        adNative = adManager?.createAdNative(activity.application)
        adManager?.requestPermissionIfNecessary(activity)
        // The slot asks for one ad with images sized 690 by 388 and deep links allowed; loadWith
        // reads this slot, so this method must run first.
        this.adSlot = AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(690, 388).setSupportDeepLink(true).setAdCount(1).build()
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun showIn(activity: Activity, group: ViewGroup) {
        if(DebugLog.isDebug()) Log.d(tag,"showAd")
        // The group is emptied and the layout inflated even with no ads, leaving the bare layout
        // in place.
        group.removeAllViews()
        val contentView = android.view.View.inflate(activity, R.layout.cw_ad_feed_self_tt, group)
        if(null!=feedAds && feedAds!!.isNotEmpty()){
            val ttFeedAd = feedAds!![0]
            val text_title = contentView.findViewById<TextView>(R.id.text_title)
            val text_desc = contentView.findViewById<TextView>(R.id.text_desc)
            val containerView: View = contentView.findViewById(R.id.ad_info_container)
            downloadButton = contentView.findViewById<Button>(R.id.btn_download)
            videoContainer = contentView.findViewById<FrameLayout>(R.id.video_ly)
            posterView = contentView.findViewById<ImageView>(R.id.img_poster)
            // For example, adStyle 1 gives the red background and 2 the transparent one; -1 or any
            // other value gives the plain one.
            containerView.setBackgroundResource(
                when(adStyle){
                    1->R.drawable.cw_ad_info_red_bg
                    2->R.drawable.cw_ad_info_transparent_bg
                    else->R.drawable.cw_ad_info_pure_bg
                }
            )
            text_title?.text = ttFeedAd.title
            text_desc?.text = ttFeedAd.description
            // Runs after downloadButton is assigned, because it writes to that button.
            bindInteractionType(ttFeedAd)
            // The video container and poster are registered as click views, and the download
            // button as the creative view. This object receives the click and show events.
            ttFeedAd.registerViewForInteraction(
                contentView as ViewGroup,
                arrayListOf(videoContainer!!,posterView!!),
                arrayListOf(downloadButton!!),
                this)
            if (ttFeedAd.getImageMode() == 5) {
                //设置TTFeedAd.VideoAdListener监听视频广告的播放状态
                ttFeedAd.setVideoAdListener(this)
                //获取广告自定义的视频播放View，由开发者布局到广告容器中（videoContainer）
                val videoView = ttFeedAd.getAdView()
                // The SDK's video view is added only if it has no parent yet; otherwise the poster
                // stays visible and the container is left as it is.
                if ((videoView != null) && (videoView.getParent() == null)) {
                    posterView?.visibility = View.GONE
                    videoContainer?.visibility = View.VISIBLE
                    videoContainer?.removeAllViews()
                    videoContainer?.addView(videoView)
                }
            } else if (ttFeedAd.getImageMode() == 3) {
                videoContainer?.visibility = View.GONE
                val imgList = ttFeedAd.getImageList()
                if (imgList != null && !imgList.isEmpty()) {
                    val image = imgList[0]
                    if (image != null && image.isValid()) {
                        val glideOptions = RequestOptions().placeholder(R.drawable.cw_color_0f000000)
                        val imageLoader = app.glide.ImageLoaderSingleton.getImageLoader()
                        imageLoader.loadUrlForActivity(activity,posterView!!,image.imageUrl,glideOptions)
                    }
                }
            }
        }
    }

    /**
     * Only types 2, 3, 4 and 5 change the button, and any other type keeps the layout's label.
     * Only type 4 makes this object the download listener, so the progress and state labels appear
     * only for that type.
     */
    private fun bindInteractionType(ttFeedAd: TTFeedAd){
        when(ttFeedAd.interactionType){
            5 ->{
                downloadButton?.text = "立即拨打"
            }
            2, 3 ->{
                downloadButton?.text = "查看详情"
            }
            4 ->{
                downloadButton?.visibility = View.VISIBLE
                ttFeedAd.setDownloadListener(this)
            }
        }
    }

    override fun loadWith(activity: Activity, callback: AdCallbackBase) {
        if(DebugLog.isDebug())Log.d(tag,"loadAsyn")
        this.callback = callback
        // The status is reported before the request, so the callback gets it even when adNative is
        // null.
        callback.onStatusChanged(3)
        // The result comes back to this object through onFeedAdLoad or onError.
        adNative?.loadFeedAd(adSlot, this)
    }
}
