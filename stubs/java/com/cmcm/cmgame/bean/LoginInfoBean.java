// Stand-in for the CM mini-game SDK, which no registry serves: a guest or restore login reply.
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfoBean {
    @SerializedName("resp_common")
    private RespCommon respCommon;
    @SerializedName("user_info")
    private UserInfoBean userInfo;

    public RespCommon getRespCommon() { return respCommon; }
    public UserInfoBean getUserInfo() { return userInfo; }
}
