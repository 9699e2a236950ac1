// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: a splash ad. fetchAndShowIn
// shows nothing but reports the ad presented and exposed, then counts its 5 s down with a tick a
// second, and reports it dismissed at zero or when the skip view is tapped, each on the main
// looper, as the SDK calls back.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    private static final long SHOWN_MS = 5000;

    private final View skipView;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.skipView = skipView;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            tick(SHOWN_MS);
        });
        if (skipView != null) {
            skipView.setOnClickListener(v -> dismiss());
        }
    }

    private void tick(long left) {
        if (dismissed) {
            return;
        }
        listener.onADTick(left);
        if (left <= 0) {
            dismiss();
        } else {
            handler.postDelayed(() -> tick(left - 1000), 1000);
        }
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
