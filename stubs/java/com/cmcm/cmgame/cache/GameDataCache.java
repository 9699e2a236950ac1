// Stand-in for the CM mini-game SDK, which no registry serves: the in-memory game data.
package com.cmcm.cmgame.cache;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameData;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;

public final class GameDataCache {
    public static CmGameData classifyInfo;
    public static CmGameData gameInfo;
    public static CmGameAdConfig adConfig;
    public static CmQuitRecommendInfo quitRecommendInfo;

    public static void setClassifyInfo(CmGameData data) { classifyInfo = data; }
    public static void setGameInfo(CmGameData data) { gameInfo = data; }
    public static void setAdConfig(CmGameAdConfig config) { adConfig = config; }
    public static void setQuitRecommendInfo(CmQuitRecommendInfo info) { quitRecommendInfo = info; }

    public static void clear() {
        classifyInfo = null;
        gameInfo = null;
        adConfig = null;
        quitRecommendInfo = null;
    }
}
