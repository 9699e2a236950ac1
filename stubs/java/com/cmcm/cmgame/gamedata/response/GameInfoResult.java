// Stand-in for the CM mini-game SDK, which no registry serves: a game data reply (common block and data).
package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.bean.RespCommon;
import com.cmcm.cmgame.gamedata.bean.CmGameData;

public class GameInfoResult {
    private RespCommon common;
    private CmGameData data;

    public boolean isSuccess() { return common != null && common.getRet() == 0 && data != null; }
    public RespCommon getCommon() { return common; }
    public CmGameData getData() { return data; }
}
