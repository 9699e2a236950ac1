// Stand-in for the Pangle ad SDK, which no registry serves: a loaded native ad. Registering its views
// reports it shown (posted on the main looper); a tap on them reports a click.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    public String getTitle() { return "广告"; }
    public String getDescription() { return ""; }
    /** 3: opens in a browser page. */
    public int getInteractionType() { return 3; }
    /** 3: one large image. */
    public int getImageMode() { return 3; }
    public View getAdView() { return null; }

    public void registerViewForInteraction(ViewGroup container, List<? extends View> clickViews, List<? extends View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        for (View v : creativeViews) v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }
}
