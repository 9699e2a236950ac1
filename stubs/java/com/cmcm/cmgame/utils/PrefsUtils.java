// Stand-in for the CM mini-game SDK, which no registry serves: the SDK's preferences.
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {
    private static SharedPreferences prefs() {
        return GameSdkUtils.getContext().getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) { return prefs().getString(key, def); }
    public static void putString(String key, String value) { prefs().edit().putString(key, value).apply(); }
    public static long getLong(String key, long def) { return prefs().getLong(key, def); }
    public static void putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); }
    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
}
