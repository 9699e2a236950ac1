// Stand-in for the CM mini-game SDK, which no registry serves: games recommended when one is left.
package com.cmcm.cmgame.gamedata.bean;

import java.util.List;

public class CmQuitRecommendInfo {
    private boolean fromRemote;
    private List<QuitRecommendItemBean> quitGameList;

    public void setFromRemote(boolean remote) { fromRemote = remote; }
    public void setQuitGameList(List<QuitRecommendItemBean> list) { quitGameList = list; }

    public static class QuitRecommendItemBean {
        private String gameId;
    }
}
