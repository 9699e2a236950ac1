// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: video play options (kept, not
// used: the stand-in plays no video).
package com.qq.e.ads.cfg;

public class VideoOption {
    public final int autoPlayPolicy;

    private VideoOption(Builder b) {
        autoPlayPolicy = b.autoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayPolicy(int policy) { autoPlayPolicy = policy; return this; }
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public Builder setNeedCoverImage(boolean need) { return this; }
        public Builder setNeedProgressBar(boolean need) { return this; }
        public Builder setEnableDetailPage(boolean enable) { return this; }
        public Builder setEnableUserControl(boolean enable) { return this; }
        public VideoOption build() { return new VideoOption(this); }
    }
}
