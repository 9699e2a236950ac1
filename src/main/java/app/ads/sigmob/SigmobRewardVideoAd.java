/*
 * Wraps the shared WindRewardedVideoAd instance as a VideoAd and passes its events on to a
 * VideoCallbackBase. loadWithListener registers this object as the shared listener and starts a
 * load, with a request built from the placement id and the ad tag. A successful preload or load
 * reports onBind, and load then shows the ad if the placement is ready. Because the instance is
 * shared, the listener is detached after a failed loadAd, a preload failure, an
 * IllegalArgumentException caught in load, and each close.
 */
package app.ads.sigmob;

import android.app.Activity;
import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import ad.AdManager;
import ad.base.AdFailure;
import ad.base.VideoAd;
import ad.base.VideoCallbackBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SigmobRewardVideoAd implements VideoAd, WindRewardedVideoAdListener {
    public VideoCallbackBase listener;
    /**
     * Kept from loadWithListener because show needs the same request. It stays null before the
     * first load.
     */
    public WindAdRequest request;
    /**
     * Set by a ready preload and never reset, so from then on onVideoAdLoadSuccess stays silent
     * for this object.
     */
    public boolean loaded;

    @Override
    public void loadWithListener(@NotNull Context context, @NotNull VideoCallbackBase callback) {
        listener = callback;
        if (listener != null) {
            listener.setState(10);
        }
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        windRewardedVideoAd.setWindRewardedVideoAdListener(this);
        request = new WindAdRequest("YOUR_SIGMOB_PLACEMENT_ID", AdManager.Companion.getInstance().getAdTag(), null);
        // A false return from loadAd means no load started. The failure is reported at once, and
        // the shared listener is detached so later events no longer reach this object.
        if (request != null && !windRewardedVideoAd.loadAd(request)) {
            AdFailure failure = new AdFailure(-2000, "smod laod err");
            VideoCallbackBase currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(failure);
            }
            windRewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public void load(@NotNull Context context) {
        try {
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // All three checks must pass. Otherwise nothing is shown and no error is reported.
            if (windRewardedVideoAd.isReady("YOUR_SIGMOB_PLACEMENT_ID") && (context instanceof Activity) && request != null) {
                windRewardedVideoAd.show((Activity) context, request);
            }
        } catch (IllegalArgumentException e) {
            WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(null);
            AdFailure failure = new AdFailure(-1000, "smod err");
            if (listener != null) {
                listener.onError(failure);
            }
        }
    }

    @Override
    public void destroy() {
        // The shared instance still points at this object, so its callbacks keep arriving but are
        // dropped by the null checks.
        listener = null;
    }

    @Override
    public void onVideoAdPreLoadSuccess(@Nullable String placementId) {
        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // Marks loaded only when the placement is ready. This lets onVideoAdLoadSuccess skip a
        // second onBind.
        if (windRewardedVideoAd.isReady("YOUR_SIGMOB_PLACEMENT_ID")) {
            loaded = true;
            if (listener != null) {
                listener.onBind(this);
            }
        }
    }

    /**
     * Reports onBind only if the preload path has not already reported it.
     */
    @Override
    public void onVideoAdLoadSuccess(@NotNull String placementId) {
        // 预加载成功时已经回调过
        if (!loaded) {
            if (listener != null) {
                listener.onBind(this);
            }
        }
    }

    @Override
    public void onVideoAdPreLoadFail(@Nullable String placementId) {
        // Detached before reporting, so no further events for this load reach this object.
        WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(null);
        AdFailure failure = new AdFailure(-1000, "smod err");
        if (listener != null) {
            listener.onError(failure);
        }
    }

    @Override
    public void onVideoAdLoadError(@NotNull WindAdError error, @NotNull String placementId) {

    }

    @Override
    public void onVideoAdPlayStart(@NotNull String placementId) {
        // Play start fires onExpose and then onShow.
        if (listener != null) {
            listener.onExpose();
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onVideoAdPlayError(@NotNull WindAdError error, @NotNull String placementId) {

    }

    @Override
    public void onVideoAdPlayEnd(@Nullable String placementId) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onVideoAdClicked(@NotNull String placementId) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onVideoAdClosed(@NotNull WindRewardInfo rewardInfo, @NotNull String placementId) {
        // The reward is reported only for a completed view, and always before onClose.
        if (rewardInfo.isComplete()) {
            if (listener != null) {
                listener.onReward();
            }
            if (listener != null) {
                listener.onClose();
            }
        } else {
            if (listener != null) {
                listener.onClose();
            }
        }
        // Runs after either branch, so each close ends this object's events from the shared
        // instance.
        WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(null);
    }
}
