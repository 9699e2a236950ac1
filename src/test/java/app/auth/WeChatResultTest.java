/*
 * Robolectric tests of how WeChat's responses flow back into the app. Each test builds a response
 * and delivers it through the SDK's message channel to the wxapi entry activity. It then checks
 * what the WeChatManager listener, the auth callback or a share callback recorded. The listener is
 * added to the shared WeChatManager before each test and removed after it, so results holds only
 * that test's calls.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.auth.callback.AuthCallback;
import app.auth.callback.AuthResultListener;
import app.auth.callback.ThirdUserInfo;
import app.config.WechatConfig;
import app.share.ShareCallback;
import app.share.ShareFacade;
import app.share.model.ShareChannel;
import app.share.model.ShareContent;
import app.share.model.ShareError;
import app.util.AppContext;

import com.bravitro.good.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatResultTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Records every outcome as "ok:" or "fail:" followed by its text, so one list shows both the
     * order and the kind of results.
     */
    private final AuthResultListener listener = new AuthResultListener() {
        @Override public void onSuccess(String result) { results.add("ok:" + result); }
        @Override public void onFailure(String error) { results.add("fail:" + error); }
    };
    private final List<String> auth = new ArrayList<>();
    /**
     * Records flag and token, failures and state changes in call order; progress is ignored.
     */
    private final AuthCallback callback = new AuthCallback() {
        @Override public void onResult(int flag, ThirdUserInfo user) { auth.add("result:" + flag + ":" + user.getThirdToken()); }
        @Override public void onFailure(int flag, String errMsg) { auth.add("failure:" + flag + ":" + errMsg); }
        @Override public void onStateChanged(int state) { auth.add("state:" + state); }
        @Override public void onProgress(int progress) {}
    };

    @Before
    public void setUp() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        WeChatManager.Companion.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        WeChatManager.Companion.getInstance().removeListener(listener);
    }

    /** Sends resp to the app's wxapi entry the way WeChat does and runs the activity on it (other areas' tests use it too). */
    public static WXEntryActivity deliver(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity in the target package. Robolectric does not launch it but
        // records the intent, which the next line takes.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // create() runs onCreate, where the entry activity handles the intent and passes the
        // response on.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void loginResultReachesTheListenerAndTheWaitingCallback() {
        WeChatManager.Companion.getInstance().init(RuntimeEnvironment.getApplication(), WechatConfig.INSTANCE.getLoginFlag(), callback);
        // Clears whatever init itself reported, so the list holds only the effects of the
        // response.
        auth.clear();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-123";

        WXEntryActivity activity = deliver(resp);

        assertEquals(List.of("ok:code-123"), results);
        // Flag 1 is the login flag here, and the callback receives the response's code as the
        // third-party token.
        assertEquals(List.of("result:1:code-123"), auth);
        // The entry activity finishes itself once it has passed the response on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledAndFailedLoginsAreReportedApart() {
        // Sets the callback directly, without init, so no reports from init enter auth.
        WeChatManager.Companion.getInstance().getWechatProvider().callback = callback;
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        deliver(cancel);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.errStr = "denied";
        deliver(denied);

        // A cancel reaches the callback only as state -2, while a denial is a failure carrying
        // errStr. The listener gets a fixed message for the cancel and errStr for the denial.
        assertEquals(List.of("state:-2", "failure:1:denied"), auth);
        assertEquals(List.of("fail:微信授权失败", "fail:denied"), results);
    }

    @Test
    public void miniProgramResultReachesTheListener() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"steps\":100}";
        deliver(resp);
        // The mini program's extMsg reaches the listener unchanged, as a success.
        assertEquals(List.of("ok:{\"steps\":100}"), results);
    }

    @Test
    public void authorizeWithoutWeChatInstalledFailsAtOnce() {
        WeChatManager.Companion.getInstance().init(RuntimeEnvironment.getApplication(), WechatConfig.INSTANCE.getLoginFlag(), callback);
        WeChatManager.Companion.getInstance().init(RuntimeEnvironment.getApplication(), 99, callback);
        // init ran twice, yet only one failure arrives, and no provider exists for the unknown
        // type 99.
        assertEquals(List.of("failure:1:您尚未安装微信，请先安装"), auth);
        assertNull(WeChatManager.Companion.getInstance().getProviderByType(99));
    }

    @Test
    public void shareResultFromWeChatReachesTheLastSharesCallback() {
        List<String> shares = new ArrayList<>();
        ShareCallback shareCallback = new ShareCallback() {
            @Override public void onShareSuccess(ShareContent content, ShareChannel channel) { shares.add("ok:" + channel); }
            @Override public void onShareFailed(ShareContent content, ShareChannel channel, ShareError error) { shares.add("fail:" + error.getMessage()); }
        };
        // WeChat is not installed here, so share fails at once with the not-installed message. The
        // callback is still kept, and the later response reaches it as a success.
        ShareFacade.Companion.getInstance().share(RuntimeEnvironment.getApplication(), new ShareContent("", ""), ShareChannel.WX_TIMELINE, shareCallback);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        deliver(resp);
        assertEquals(List.of("fail:您尚未安装微信，请先安装!", "ok:WX_TIMELINE"), shares);
    }
}
