/*
 * Base for video ad callbacks: event handlers have empty bodies, and setState records the latest
 * ad state in the public state field.
 */
package ad.base;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VideoCallbackBase implements VideoCallback {
    /**
     * -1 is the value before any setState call.
     */
    @JvmField
    public int state = -1;
    /**广告状态改变*/
    public void setState(int value){
        this.state = value;
    }
    /**广告被点击了*/
    public void onClick() {}
    /**广告发生了错误*/
    public void onError(@Nullable AdFailure error) {}
    /**视频广告实例化*/
    public void onBind(@NotNull VideoAd videoAd) {}
    /**视频广告主动关闭*/
    public void onClose() {}
    /**视频广告被展示出来*/
    public void onExpose() {}
    /**视频广告开始播放*/
    public void onShow() {}
    /**视频广告奖励生效*/
    public void onReward() {}
    /**广告加载完成，可以播放了*/
    public void onCached() {}
    /**
     * Called when playback completes; GdtRewardVideoAd forwards onVideoComplete here.
     */
    public void onComplete() {}
}
