// Stand-in for the CM mini-game SDK, which no registry serves: game data cache helpers.
package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.cache.GameDataCache;

public final class GameCacheUtils {
    public static void clearGameDataCache() {
        GameDataCache.clear();
    }
}
