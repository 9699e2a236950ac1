// Stand-in for the CM mini-game SDK, which no registry serves: a game token request.
package com.cmcm.cmgame.bean;

import java.util.List;

public class TokenGetBean {
    private String app_id;
    private String token;
    private List<String> channel_id;

    public void setApp_id(String id) { app_id = id; }
    public void setToken(String t) { token = t; }
    public void setChannel_id(List<String> ids) { channel_id = ids; }
}
