// Stand-in for the Baidu reward video (the Baidu ad SDK and the app's wrapper of it, neither of which
// a registry serves). It loads at once (ad type 6) and, when shown, plays nothing but reports
// exposed, shown, clicked, rewarded, completed and closed. Reports are posted on the main looper, as
// the SDK calls back.
package com.bravitro.good.ad.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.base.VideoAd;
import ad.base.VideoCallbackBase;

public final class BaiduRewardVideoAd implements VideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCallbackBase callback;

    @Override
    public void loadWithListener(Context context, VideoCallbackBase adCallback) {
        callback = adCallback;
        adCallback.setState(6);
        handler.post(() -> {
            adCallback.onBind(this);
            adCallback.onCached();
        });
    }

    @Override
    public void load(Context context) {
        VideoCallbackBase cb = callback;
        if (cb == null) return;
        handler.post(() -> {
            cb.onExpose();
            cb.onShow();
            cb.onClick();
            cb.onReward();
            cb.onComplete();
            cb.onClose();
        });
    }

    @Override
    public void destroy() {
        callback = null;
    }
}
