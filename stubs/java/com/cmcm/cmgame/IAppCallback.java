// Stand-in for the CM mini-game SDK, which no registry serves: a game was tapped.
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
