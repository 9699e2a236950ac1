// Stand-in for the CM mini-game SDK, which no registry serves: the host app's settings for the SDK.
package com.cmcm.cmgame.gamedata;

public class CmGameAppInfo {
    private String appId;
    private String appHost;
    private boolean quitGameConfirmFlag;
    private boolean mute;
    private TTInfo ttInfo;

    public String getAppId() { return appId; }
    public void setAppId(String id) { appId = id; }
    public String getAppHost() { return appHost; }
    public void setAppHost(String host) { appHost = host; }
    public boolean getQuitGameConfirmFlag() { return quitGameConfirmFlag; }
    public void setQuitGameConfirmFlag(boolean flag) { quitGameConfirmFlag = flag; }
    public boolean isMute() { return mute; }
    public void setMute(boolean m) { mute = m; }
    public TTInfo getTtInfo() { return ttInfo; }
    public void setTtInfo(TTInfo info) { ttInfo = info; }

    /** Pangle ad slot ids for the ads shown inside games. */
    public static class TTInfo {
        public String rewardVideoId;
        public String fullVideoId;
        public String expressBannerId;
        public String expressInteractionId;
        public String loadingNativeId;
        public String gameListFeedId;
    }
}
