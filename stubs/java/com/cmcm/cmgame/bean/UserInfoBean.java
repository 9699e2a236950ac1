// Stand-in for the CM mini-game SDK, which no registry serves: a game account (token, uid, restore payload).
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    private String token = "";
    private long uid;
    @SerializedName("restore_payload")
    private String restorePayLoad;

    public String getToken() { return token; }
    public void setToken(String t) { token = t; }
    public long getUid() { return uid; }
    public String getRestorePayLoad() { return restorePayLoad; }
    public void setRestorePayLoad(String p) { restorePayLoad = p; }
}
