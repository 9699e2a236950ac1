// Stand-in for the Sigmob ad SDK, which no registry serves: the one reward video player. A load makes
// its placement ready at once; a show plays nothing but reports started, clicked, ended and closed
// as completed. Reports go to the listener set at that moment, posted on the main looper as the
// SDK calls back.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdRequest;

import java.util.HashSet;
import java.util.Set;

public final class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(WindAdRequest request) {
        String id = request.placementId;
        ready.add(id);
        WindRewardedVideoAdListener l = listener;
        if (l != null) handler.post(() -> {
            l.onVideoAdPreLoadSuccess(id);
            l.onVideoAdLoadSuccess(id);
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindAdRequest request) {
        String id = request.placementId;
        if (!ready.remove(id)) throw new IllegalArgumentException("placement not ready: " + id);
        WindRewardedVideoAdListener l = listener;
        if (l != null) handler.post(() -> {
            l.onVideoAdPlayStart(id);
            l.onVideoAdClicked(id);
            l.onVideoAdPlayEnd(id);
            l.onVideoAdClosed(new WindRewardInfo(true), id);
        });
    }
}
