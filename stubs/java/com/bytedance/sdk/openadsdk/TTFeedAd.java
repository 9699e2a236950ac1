// Stand-in for the Pangle ad SDK, which no registry serves: a feed ad: a native ad with one image and
// no video.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(null));
    }

    public void setVideoAdListener(VideoAdListener listener) {}

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay(TTFeedAd ad);
        void onVideoAdPaused(TTFeedAd ad);
        void onVideoAdContinuePlay(TTFeedAd ad);
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete(TTFeedAd ad);
    }
}
