/*
 * Adapts a TTAdNative reward-video load and the TTRewardVideoAd it returns to the app's VideoAd
 * contract, passing SDK events on to a VideoCallbackBase. loadWithListener stores the callback and
 * requests the ad. onRewardVideoAdLoad keeps the ad and reports onBind, after which load shows it
 * in an Activity. The SDK callbacks on this object map to the listener's onCached, onExpose and
 * onShow, onClose, onComplete, onReward and onError. destroy drops both references, so later
 * callbacks are ignored.
 */
package app.ad.feed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.AdManager;
import ad.base.AdFailure;
import ad.base.VideoAd;
import ad.base.VideoCallbackBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangleRewardVideoAd implements
        VideoAd, TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set by loadWithListener and cleared by destroy. Every callback null-checks it, so events
     * that arrive after destroy are dropped.
     */
    public VideoCallbackBase listener;
    /**
     * Null until onRewardVideoAdLoad delivers an ad, and load does nothing while it is null.
     */
    public TTRewardVideoAd ad;

    @Override
    public void loadWithListener(@NotNull Context context, @NotNull VideoCallbackBase callback) {
        listener = callback;
        if (listener != null) {
            listener.setState(3);
        }
        // The Pangle initializer is obtained from getPangleInitializer. A null initializer or manager
        // skips the permission request.
        PangleInitializer initializer = AdManager.Companion.getInstance().getPangleInitializer();
        // getManager initializes the SDK on first use, so this works without a separate initialize
        // call.
        TTAdManager manager = (initializer != null) ? initializer.getManager() : null;
        if (manager != null) {
            manager.requestPermissionIfNecessary(context);
        }
        TTAdNative adNative = (manager != null) ? manager.createAdNative(context.getApplicationContext()) : null;
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_PANGLE_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("宝球") // 奖励的名称
                .setRewardAmount(3) // 奖励的数量
                .setUserID(AdManager.Companion.getInstance().getAdTag()) //用户id
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        // Without a TTAdNative, no load is requested and nothing follows setState.
        if (adNative != null) {
            adNative.loadRewardVideoAd(adSlot, this);
        }
    }

    @Override
    public void load(@NotNull Context context) {
        // Both checks must pass, since showRewardVideoAd needs an Activity. A non-Activity
        // context, or a call before the ad has loaded, shows nothing and reports no error.
        if (context instanceof Activity && ad != null) {
            ad.showRewardVideoAd(
                    (Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "rewardTask");
        }
    }

    @Override
    public void destroy() {
        listener = null;
        ad = null;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        // The SDK reports load failures here with its own code and message, wrapped in AdFailure
        // for the listener.
        AdFailure error = new AdFailure(code, message);
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable TTRewardVideoAd ad) {
        this.ad = ad;
        if (this.ad != null) {
            this.ad.setShowDownLoadBar(true);
        }
        // Registered before onBind, so a show started from that callback still reports
        // playback events.
        if (this.ad != null) {
            this.ad.setRewardAdInteractionListener(this);
        }
        // Reported even when the ad is null. A later load then does nothing.
        if (listener != null) {
            listener.onBind(this);
        }
    }

    @Override
    public void onRewardVideoCached() {
        if (listener != null) {
            listener.onCached();
        }
    }

    @Override
    public void onAdShow() {
        // The single SDK show event fires both onExpose and onShow, in that order.
        if (listener != null) {
            listener.onExpose();
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, @Nullable String rewardName) {
        // Only a verified reward reaches the listener. rewardAmount and rewardName are not passed
        // on.
        if (rewardVerify) {
            if (listener != null) {
                listener.onReward();
            }
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
