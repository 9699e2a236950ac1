// Stand-in for the CM mini-game SDK, which no registry serves: what the SDK knows of its host: context, app
// id, base URL, the signed-in uid and an install id.
package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;

import java.util.UUID;

public final class GameSdkUtils {
    private static IGameAccountCallback accountCallback;

    public static IGameAccountCallback getGameAccountCallback() {
        return accountCallback;
    }

    public static Context getContext() {
        return CmGameSdk.getApplication();
    }

    public static String getAppId() {
        CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        return info == null ? "" : info.getAppId();
    }

    public static String getBaseUrl() {
        CmGameAppInfo info = CmGameSdk.getCmGameAppInfo();
        return info == null ? "" : info.getAppHost();
    }

    /** The uid the account code stores at login. */
    public static long getUid() {
        return PrefsUtils.getLong("key_user_id_cache", 0L);
    }

    /** One random id per install, made on first use. */
    public static String getClientIid() {
        String iid = PrefsUtils.getString("key_client_iid", "");
        if (iid.isEmpty()) {
            iid = UUID.randomUUID().toString();
            PrefsUtils.putString("key_client_iid", iid);
        }
        return iid;
    }
}
