// Stand-in for the CM mini-game SDK, which no registry serves: the in-game ad settings.
package com.cmcm.cmgame.gamedata.bean;

public class CmGameAdConfig {
    private boolean fromRemote;

    public void setFromRemote(boolean remote) { fromRemote = remote; }
}
