/*
 * Wraps a GDT rewarded-video ad behind VideoAd. loadWithListener stores the callback and starts a
 * request. The SDK's listener methods forward each event to that callback. load() shows the ad
 * only after onADLoad has set the loaded flag. destroy drops the callback and ad, so later SDK
 * events reach no one.
 */
package ad.gdt

import android.content.Context
import ad.base.AdFailure
import ad.base.VideoAd
import ad.base.VideoCallbackBase
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class RewardVideoAdLoader : RewardVideoADListener,VideoAd {
    private var rewardVideoAd:RewardVideoAD? = null
    private var callback:VideoCallbackBase?=null
    /**
     * Set by onADLoad, and reset when a new ad is requested or the loader is destroyed. load() shows nothing until it is true.
     */
    private var loaded:Boolean = false
    companion object {
        private val rewardVideoAds = ArrayList<RewardVideoAD>()
        fun getAds():ArrayList<RewardVideoAD>{
            return this.rewardVideoAds
        }
    }

    init {
        val obj = GdtRewardVideoAd()
    }

    override fun onADClick() {
        callback?.onClick()
    }

    override fun onADClose() {
        callback?.onClose()
    }

    override fun onADExpose() {
        callback?.onExpose()
    }

    override fun onADLoad() {
        loaded = true
        callback?.onBind(this)
    }

    override fun onADShow() {
        callback?.onShow()
    }

    override fun onError(adError: AdError?) {
        // A null error still reaches the callback, as code 0 with a null message.
        val failure = AdFailure(adError?.errorCode ?: 0,adError?.errorMsg)
        callback?.onError(failure)
    }

    override fun onReward() {
        callback?.onReward()
    }

    override fun onVideoCached() {
        callback?.onCached()
    }

    override fun onVideoComplete() {
        callback?.onComplete()
    }

    override fun loadWithListener(activity: Context, callback: VideoCallbackBase) {
        this.callback = callback
        loaded = false
        callback.setState(2)
        // Each call replaces any earlier RewardVideoAD, with this object as its listener, so only
        // the new request's onADLoad re-enables load().
        rewardVideoAd = RewardVideoAD(activity, "YOUR_GDT_APP_ID", "YOUR_REWARD_VIDEO_POS_ID", this)//初始化RewardVideoAD，appId，posId在平台申请
        rewardVideoAd?.loadAD()//加载广告
    }

    override fun load(context: Context) {
        // hasShown keeps one loaded ad from being shown twice; once it has been shown, load() does
        // nothing until a new request loads.
        if(loaded && null!=rewardVideoAd && !(rewardVideoAd!!.hasShown())){
            rewardVideoAd?.showAD()
        }
    }

    override fun destroy() {
        callback = null
        rewardVideoAd = null
        loaded = false
    }
}
