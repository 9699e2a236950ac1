// Stand-in for the CM mini-game SDK, which no registry serves: how long a game was played.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
