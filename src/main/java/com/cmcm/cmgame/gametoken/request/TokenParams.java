package com.cmcm.cmgame.gametoken.request;

import android.content.Context;

import com.cmcm.cmgame.gametoken.AccountManager;
import com.cmcm.cmgame.utils.AppUtils;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.GameSdkUtils;

import java.util.Random;

public class TokenParams extends BaseParams{

    private String createRequestId() {
        // Hex millis, "-", hex random int in [0, Integer.MAX_VALUE); e.g. 1000 ms and 255 give
        // "3e8-ff".
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString((new Random()).nextInt(Integer.MAX_VALUE));
    }

    @Override
    public String build() {
        Context context = GameSdkUtils.getContext();
        params.ʻ("app_id", GameSdkUtils.getAppId());
        params.ʻ("device_id", DeviceUtils.getDeviceId(context));
        params.ʻ("client_ver", Integer.toString(AppUtils.getVersionCode(context)));
        params.ʻ("client_cn", "");
        params.ʻ("client_iid", GameSdkUtils.getClientIid());
        params.ʻ("token", AccountManager.getInstance().getToken());
        params.ʻ("uid", Long.toString(GameSdkUtils.getUid()));
        params.ʻ("restore_payload", AccountManager.getInstance().getRestorePayload());

        // Whole seconds; e.g. 1234567 ms gives "1234".
        String mtime = Long.toString(System.currentTimeMillis() / 1000L);
        params.ʻ("echo_token",mtime);

        params.ʻ("access_key", "ACCESS_KEY_PLACEHOLDER");
        params.ʻ("request_id",  createRequestId());
        return params.toString();
    }
}
