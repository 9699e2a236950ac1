// Stand-in for the Pangle ad SDK, which no registry serves: the SDK settings. Only the app id and name
// are kept; the other settings concern ad pages, downloads and video that the stand-in does not have.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public final String appId;
    public final String appName;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String id) { appId = id; return this; }
        public Builder appName(String name) { appName = name; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        /** The app's HTTP stack for the SDK's requests; the stand-in makes none. */
        public Builder httpStack(Object stack) { return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
