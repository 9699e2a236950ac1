// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: one loaded native ad, an image
// ad (pattern type 1) with a plain title and no image. Binding it reports the exposure (posted on
// the main looper); a tap on one of its clickable views reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    private NativeADEventListener eventListener;

    public int getAdPatternType() { return 1; }
    public String getTitle() { return "广告"; }
    public String getDesc() { return ""; }
    public String getImgUrl() { return null; }
    public int getVideoDuration() { return 0; }
    public boolean isAppAd() { return false; }
    public int getAppStatus() { return 0; }
    public int getProgress() { return 0; }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        for (View v : clickableViews) {
            if (v != null) v.setOnClickListener(view -> {
                if (eventListener != null) eventListener.onADClicked();
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) eventListener.onADExposed();
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {}
    public void stopVideo() {}
    public void resume() {}

    public void destroy() {
        eventListener = null;
    }
}
