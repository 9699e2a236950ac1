package app.auth.platform.listener;

import android.content.Context;

import app.auth.callback.AuthCallback;
import app.auth.platform.AuthPlatform;
import app.config.WechatConfig;

import org.jetbrains.annotations.NotNull;

/**
 * The user-info authorisation (WechatConfig.userInfoFlag). No SDK for it is in the app, so an
 * authorisation reports a failure under that flag.
 */
public final class OauthPlatform implements AuthPlatform {
    @Override
    public void init(@NotNull Context context) {
    }

    @Override
    public void authorize(@NotNull AuthCallback callback) {
        callback.onFailure(WechatConfig.INSTANCE.getUserInfoFlag(), "暂不支持该授权方式");
    }
}
