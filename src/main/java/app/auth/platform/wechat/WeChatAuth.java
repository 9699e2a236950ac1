/*
 * Starts WeChat sign-in through the WeChat open SDK. init creates the IWXAPI handle from the
 * application context and WechatConfig's app id. authorize checks that WeChat is installed and new
 * enough, registers the app, and sends an auth request with the configured scope and state. Each
 * failure is reported to the callback with the config's login flag. WeChat's answer is not read
 * here; it arrives as an Intent that handleIntent passes to the SDK with the caller's event
 * handler.
 */
package app.auth.platform.wechat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.auth.callback.AuthCallback;
import app.auth.platform.AuthPlatform;
import app.config.WechatConfig;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeChatAuth implements AuthPlatform {
    @Nullable
    public IWXAPI api;
    public final int minSupportApi = 620823552;
    public AuthCallback callback;

    @Override
    public void init(@NotNull Context context) {
        // Creates the handle only once; a failed creation is printed and leaves api null, so
        // authorize then reports WeChat as not installed.
        if (api == null) {
            try {
                api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WechatConfig.INSTANCE.getWechatAppId(), false);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Nullable
    public final IWXAPI getApi() {
        return api;
    }

    @Nullable
    public AuthCallback getCallback() {
        return callback;
    }

    public final boolean isWeChatInstalled() {
        return api != null ? api.isWXAppInstalled() : false;
    }

    public final boolean isApiSupported() {
        // -1 stands for a missing handle, so a null api always fails the comparison against the
        // positive minSupportApi.
        int supportApi = -1;
        if (api != null) {
            supportApi = api.getWXAppSupportAPI();
        }
        return supportApi >= minSupportApi;
    }

    public final void setApi(@Nullable IWXAPI api) {
        this.api = api;
    }

    @Override
    public void authorize(@NotNull AuthCallback callback) {
        // Stored before any check, so getCallback returns this callback even when authorization
        // fails below.
        this.callback = callback;
        if (!this.isWeChatInstalled()) {
            // The failure messages are, in order: WeChat is not installed and should be installed
            // first; WeChat needs updating; and an authorization error.
            callback.onFailure(WechatConfig.INSTANCE.getLoginFlag(), "您尚未安装微信，请先安装");
        } else if (!this.isApiSupported()) {
            callback.onFailure(WechatConfig.INSTANCE.getLoginFlag(), "请更新您的微信版本");
        } else {
            if (this.api != null) {
                this.api.registerApp(WechatConfig.INSTANCE.getWechatAppId());
                SendAuth.Req req = new SendAuth.Req();
                req.scope = WechatConfig.INSTANCE.getWechatScope();
                req.state = WechatConfig.INSTANCE.getWechatStateKey();
                // A true return only means the request was handed to WeChat; no success is
                // reported from this method.
                if (!this.api.sendReq(req)) {
                    callback.onFailure(WechatConfig.INSTANCE.getLoginFlag(), "微信授权异常");
                }
            } else {
                callback.onFailure(WechatConfig.INSTANCE.getLoginFlag(), "微信授权异常");
            }

        }
    }

    public final boolean handleIntent(@Nullable Intent intent, @NotNull IWXAPIEventHandler handler) {
        try {
            // Returns false when api is null, or when the SDK throws anything; in the second case
            // the throwable is logged at debug level under the tag "wechat".
            return api != null
                    ? api.handleIntent(intent, handler)
                    : false;
        } catch (Throwable eee) {
            Log.d("wechat", "handleIntent eee:" + eee.toString());
            return false;
        }
    }
}
