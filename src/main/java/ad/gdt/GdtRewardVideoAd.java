/*
 * Listener for an SDK RewardVideoAD that relays its events to a VideoCallbackBase, mapping click,
 * close, expose, show, reward, cached and complete to the matching callback methods. A loaded ad
 * is not reported to the listener; onADLoad instead adds it to the shared ads collection of
 * RewardVideoAdLoader.Companion.
 */
package ad.gdt;

import ad.base.AdFailure;
import ad.base.VideoCallbackBase;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class GdtRewardVideoAd implements RewardVideoADListener {
    /**
     * Must be assigned before loading finishes, since onADLoad stores whatever this field holds at
     * that moment and skips null.
     */
    @JvmField @Nullable public RewardVideoAD rewardVideoAd;
    @JvmField @Nullable public VideoCallbackBase listener;
    @Override
    public void onADClick() {
        if (listener != null) listener.onClick();
    }

    @Override
    public void onADClose() {
        if (listener != null) listener.onClose();
    }

    @Override
    public void onADExpose() {
        if (listener != null) listener.onExpose();
    }

    @Override
    public void onADLoad() {
        RewardVideoAD rewardVideoAd = this.rewardVideoAd;
        if (rewardVideoAd != null) RewardVideoAdLoader.Companion.getAds().add(rewardVideoAd);
    }

    @Override
    public void onADShow() {
        if (listener != null) listener.onShow();
    }

    @Override
    public void onError(@Nullable AdError adError) {
        // A null AdError maps to code 0 and a null message before the failure is forwarded to
        // onError.
        AdFailure failure = new AdFailure(adError != null ? adError.getErrorCode() : 0, adError != null ? adError.getErrorMsg() : null);
        if (listener != null) listener.onError(failure);
    }

    @Override
    public void onReward() {
        if (listener != null) listener.onReward();
    }

    @Override
    public void onVideoCached() {
        if (listener != null) listener.onCached();
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) listener.onComplete();
    }

}
