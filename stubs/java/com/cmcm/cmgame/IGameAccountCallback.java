// Stand-in for the CM mini-game SDK, which no registry serves: hands the host the account's restore payload.
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String restorePayload);
}
