/*
 * Builds the JSON body of a token request by filling the inherited params object with app, device,
 * user and account fields, plus a timestamp and a request id, then serializing it. Each build call
 * writes every key again, so repeated calls replace the earlier values, and echo_token and
 * request_id change each time.
 */
package com.cmcm.cmgame.gametoken.request;

import android.content.Context;

import com.cmcm.cmgame.gametoken.AccountManager;
import com.cmcm.cmgame.utils.AppUtils;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.GameSdkUtils;

import java.util.Random;

public class TokenParams extends BaseParams{

    private String createRequestId() {
        // The request id is the current time in milliseconds as hex, a dash, then a random int in
        // [0, Integer.MAX_VALUE) as hex. For example, 1,000,000 ms and 255 give "f4240-ff".
        return Long.toHexString(System.currentTimeMillis()) + "-" + Integer.toHexString((new Random()).nextInt(Integer.MAX_VALUE));
    }

    @Override
    public String build() {
        Context context = GameSdkUtils.getContext();
        params.addProperty("app_id", GameSdkUtils.getAppId());
        params.addProperty("device_id", DeviceUtils.getDeviceId(context));
        // The version code is sent as a decimal string, and client_cn is always an empty string.
        params.addProperty("client_ver", Integer.toString(AppUtils.getVersionCode(context)));
        params.addProperty("client_cn", "");
        params.addProperty("client_iid", GameSdkUtils.getClientIid());
        params.addProperty("token", AccountManager.getInstance().getToken());
        params.addProperty("uid", Long.toString(GameSdkUtils.getUid()));
        params.addProperty("restore_payload", AccountManager.getInstance().getRestorePayload());

        // Current Unix time in whole seconds, as a decimal string.
        String mtime = Long.toString(System.currentTimeMillis() / 1000L);
        params.addProperty("echo_token",mtime);

        params.addProperty("access_key", "ACCESS_KEY_PLACEHOLDER");
        params.addProperty("request_id",  createRequestId());
        return params.toString();
    }
}
