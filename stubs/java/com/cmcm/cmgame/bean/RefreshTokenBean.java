// Stand-in for the CM mini-game SDK, which no registry serves: a token refresh reply.
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenBean {
    @SerializedName("resp_common")
    private RespCommon respCommon;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("restore_payload")
    private String restorePayload;

    public RespCommon getRespCommon() { return respCommon; }
    public String getRefreshToken() { return refreshToken; }
    public String getRestorePayload() { return restorePayload; }
}
