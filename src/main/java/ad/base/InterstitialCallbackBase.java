/*
 * Base for interstitial ad callbacks: every handler, onAction included, has an empty body, so
 * subclasses override only the events they use.
 */
package ad.base;

import org.jetbrains.annotations.NotNull;

/**
 * Also tagged with the AdEventMarker interface.
 */
public abstract class InterstitialCallbackBase implements AdActionListener, AdEventMarker {
    @Override
    /**激活广告*/
    public void onAction(){
    }

    /**广告发生错误*/
    public void onError(@NotNull AdFailure error) {
    }

    /**广告被关闭*/
    public void onClose() {
    }

    /**广告被显示出来*/
    public void onExpose() {
    }

    /**开始播放视频广告*/
    public void onShow() {
    }

    /**视频广告奖励生效*/
    public void onReward() {
    }

    /**广告加载完成，可以播放了*/
    public void onCached() {
    }

    /**视频广告播放进度*/
    public void onTick(long value){
    }
}
