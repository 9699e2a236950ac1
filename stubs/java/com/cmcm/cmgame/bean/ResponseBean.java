// Stand-in for the CM mini-game SDK, which no registry serves: a game token reply: code 0 and the tokens
// by channel.
package com.cmcm.cmgame.bean;

import java.util.Map;

public class ResponseBean {
    private int code = -1;
    private Map<String, GameTokenBean> data;

    public boolean isSuccess() { return code == 0; }
    public Map<String, GameTokenBean> getData() { return data; }
}
