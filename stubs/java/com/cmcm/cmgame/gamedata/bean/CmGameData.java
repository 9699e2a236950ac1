// Stand-in for the CM mini-game SDK, which no registry serves: game data from the network (games or tabs),
// kept as the reply's JSON items.
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;
import java.util.Map;

public class CmGameData {
    private boolean fromRemote;
    private List<Map<String, Object>> items;

    public void setFromRemote(boolean remote) { fromRemote = remote; }
    public boolean isFromRemote() { return fromRemote; }
}
