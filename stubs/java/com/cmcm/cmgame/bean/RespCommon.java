// Stand-in for the CM mini-game SDK, which no registry serves: the common block of a reply; ret 0 is success.
package com.cmcm.cmgame.bean;

public class RespCommon {
    private int ret;

    public int getRet() { return ret; }
}
