// Stand-in for the CM mini-game SDK, which no registry serves: JSON through Gson.
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(TypeToken<T> type, String json) {
        return GSON.fromJson(json, type.getType());
    }
}
