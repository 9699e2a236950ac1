/*
 * Serves as the activity WeChat calls back. onCreate and onNewIntent both pass the intent to
 * handle, which has WeChatManager's WeChatAuth dispatch it back to onReq or onResp with this
 * activity as the handler. onResp sorts the response by its class, reports it, then finishes. An
 * intent that handleIntent rejects closes the activity at once, so each path ends in finish.
 */
package app.auth.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.auth.WeChatManager;
import app.auth.callback.AuthCallback;
import app.auth.callback.ThirdUserInfo;
import app.config.WechatConfig;
import app.share.ShareFacade;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives what WeChat sends back (the wxapi entry activity extends it) and hands it on: a login
 * result to the waiting AuthCallback and to WeChatManager's listeners, a mini-program result to the
 * listeners, a share result to ShareFacade. It closes once the intent is handled.
 */
public class AdBaseActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent no longer returns the one that created the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WeChatAuth auth = WeChatManager.Companion.getInstance().getWechatProvider();
        auth.init(this);
        if (!auth.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatManager manager = WeChatManager.Companion.getInstance();
        if (resp instanceof SendAuth.Resp) {
            int flag = WechatConfig.INSTANCE.getLoginFlag();
            // This may be null when no callback is waiting on the login flag; the manager's
            // listeners are told either way.
            AuthCallback callback = manager.getProviderByType(flag);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ThirdUserInfo user = new ThirdUserInfo();
                // The token stored is the one-time auth code WeChat returned, which is also passed
                // to the listeners below.
                user.setThirdToken(((SendAuth.Resp) resp).code);
                user.setPlat(flag);
                if (callback != null) callback.onResult(flag, user);
                manager.notifyLoginSuccess(((SendAuth.Resp) resp).code);
            } else {
                String msg = resp.errStr != null ? resp.errStr : "微信授权失败";
                if (callback != null) {
                    // A cancel goes to onStateChanged with the error code instead of onFailure,
                    // yet the listeners still get notifyLoginError.
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) callback.onStateChanged(resp.errCode);
                    else callback.onFailure(flag, msg);
                }
                manager.notifyLoginError(msg);
            }
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            manager.notifyLoginSuccess(((WXLaunchMiniProgram.Resp) resp).extMsg);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Share result codes are 1 for success, 2 for cancelled and 3 for any other errCode.
            int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 2 : 3;
            ShareFacade.Companion.getInstance().notifyResult(null, null, result);
        }
        finish();
    }
}
