/*
 * Exercises the withdraw page against the backend TestUser talks to. userWithPhone builds a fresh
 * account with a phone bound, giving a 5.00 balance, and can add a WeChat binding. openWithdraw
 * routes to the page and waits until the balance text matches, while text, tap and find read the
 * fragment's views and dialogs. installWeChat swaps the WeChat provider's IWXAPI for a recording
 * proxy, and tearDown puts the saved api back so later tests see the original. The tests cover
 * binding WeChat through an authorisation response, withdrawing and its history, withdrawing the
 * whole balance, and refusals for no phone, no pay way and too large an amount.
 */
package com.bravitro.good.user.fragment;

import static com.bravitro.good.user.TestUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.auth.WeChatManager;
import app.auth.WeChatResultTest;
import app.auth.callback.ThirdUserInfo;
import app.config.NavRouter;
import app.config.WechatConfig;
import app.user.UserManager2;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBasic;
import com.bravitro.good.task.fragment.PayBindDialogFragment;
import com.bravitro.good.user.TestUser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The withdraw page: its config and amounts, the pay way bound through WeChat, withdrawing, its history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Replaced by each openWithdraw; text and tap read from withdraw, so openWithdraw must run
     * before them.
     */
    private CommonNavActivity page;
    private WithdrawFragment withdraw;
    /**
     * The api that installWeChat replaced, or null if a test never called it.
     */
    private IWXAPI wechatApi;

    @After
    public void tearDown() {
        // Only a test that swapped the api restores it; the others leave the provider untouched.
        if (wechatApi != null) {
            WeChatManager.Companion.getInstance().getWechatProvider().setApi(wechatApi);
        }
    }

    /** A user with a phone bound (and so the binding's 5 yuan), optionally with WeChat as the pay way. */
    private static UserBasic userWithPhone(boolean wechat) {
        TestUser.fresh();
        TestUser.bindPhone(TestUser.newPhone());
        if (wechat) {
            // The bind call answers through a callback, so its result is held in a reference that
            // waitFor polls until it is non-null; TRUE means the account was bound.
            AtomicReference<Object> bound = new AtomicReference<>();
            app.callback.RequestCallback<Boolean> callback = TestUser.callback(bound);
            ThirdUserInfo info = new ThirdUserInfo();
            info.setName("微信昵称");
            UserManager2.Companion.getInstance().bindThirdPartyAccount(info, callback);
            waitFor("withdraw/wechat", () -> bound.get() != null);
            assertEquals(Boolean.TRUE, bound.get());
        }
        // Reloads the user so the returned UserBasic carries the bindings made above.
        return TestUser.reload();
    }

    private CommonNavActivity openPage(int code) {
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, code);
        // Builds the activity from the Intent NavRouter just started, taking it off the shadow's
        // queue.
        return Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void openWithdraw(String balance) {
        page = openPage(NavRouter.navWithdraw);
        // Looks the fragment up by the tag the activity reports; the cast holds only for the
        // withdraw route.
        withdraw = (WithdrawFragment) page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
        // The config arrives asynchronously; waiting for the expected balance, for example "5.00"
        // after a phone binding, means amounts and pay ways are in place before any tap.
        waitFor("the withdraw config", () -> text(R.id.withdrawBalanceTxt).equals(balance));
    }

    private String text(int id) {
        return ((TextView) withdraw.getView().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        withdraw.getView().findViewById(id).performClick();
        // Idling runs whatever the click posted, such as adding a dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        // idleFor also advances the main looper's clock, so posts delayed by up to that many
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends Fragment> T find(FragmentManager fm, String tag) {
        // Commits pending transactions first, so a dialog shown just before can be found by its
        // tag; the result is null when no fragment has that tag.
        fm.executePendingTransactions();
        @SuppressWarnings("unchecked") T f = (T) fm.findFragmentByTag(tag);
        return f;
    }

    private static String dialogText(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** WeChat as installed: requests are kept, the rest goes to the SDK. */
    private List<Object> installWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // A real SDK api handles every call the proxy does not intercept.
        IWXAPI real = WXAPIFactory.createWXAPI(app, WechatConfig.WECHAT_APPID, false);
        List<Object> requests = new ArrayList<>();
        wechatApi = WeChatManager.Companion.getInstance().getWechatProvider().getApi();
        WeChatManager.Companion.getInstance().getWechatProvider().setApi((IWXAPI) Proxy.newProxyInstance(
                IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    // Reports WeChat as installed with the highest API level and keeps each
                    // sendReq argument instead of sending it, answering true as for a sent
                    // request.
                    switch (method.getName()) {
                        case "isWXAppInstalled": return true;
                        case "getWXAppSupportAPI": return Integer.MAX_VALUE;
                        case "sendReq": requests.add(args[0]); return true;
                        default: return method.invoke(real, args);
                    }
                }));
        return requests;
    }

    @Test
    public void theWeChatPayWayIsBoundThroughWeChatsAuthorisation() {
        userWithPhone(false);
        openWithdraw("5.00");
        // The first pay way's entry opens the same bind dialog with its own text; it is dismissed
        // before WeChat is tried.
        tap(R.id.withdrawAliPayTxt);
        PayBindDialogFragment alipay = find(withdraw.getChildFragmentManager(), "payDialog");
        assertEquals("授权支付宝账号后即可提现到支付宝", dialogText(alipay, R.id.payTipsContentTxt));
        alipay.dismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.withdrawWechatTxt);
        PayBindDialogFragment prompt = find(withdraw.getChildFragmentManager(), "payDialog");
        assertEquals("授权微信账号后即可提现到微信", dialogText(prompt, R.id.payTipsContentTxt));

        // The proxy goes in after the prompt appears and before its button is tapped, so the
        // authorisation request it sends is captured.
        List<Object> requests = installWeChat();
        prompt.getView().findViewById(R.id.userCommonDialogBottomCloseTxt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first captured request is an authorisation request.
        assertTrue(requests.get(0) instanceof SendAuth.Req);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wechat-code";
        // Delivers a successful response carrying a code, which drives the binding that the waits
        // below observe.
        WeChatResultTest.deliver(resp);

        waitFor("the pay way shown", () -> text(R.id.withdrawSelectTxt2).equals("提现到微信"));
        // The success dialog is on the activity's manager, not the fragment's child manager that
        // held the prompt.
        PayBindDialogFragment done = find(page.getSupportFragmentManager(), "payDialog");
        assertEquals("微信授权成功", dialogText(done, R.id.payTipsTitleTxt));
        assertTrue(TestUser.reload().bindWechat());
    }

    @Test
    public void aWithdrawalLowersTheMoneyAndShowsInTheHistory() {
        userWithPhone(true);
        openWithdraw("5.00");
        tap(R.id.withdrawRuleTxt);
        WithdrawRuleDialogFragment rules = find(withdraw.getChildFragmentManager(), "withdrawRule");
        rules.getView().findViewById(R.id.userCommonDialogBottomCloseTxt).performClick();
        // Closing the rules dialog removes it, so a lookup by its tag finds nothing.
        assertTrue(find(withdraw.getChildFragmentManager(), "withdrawRule") == null);
        tap(R.id.withdrawNowTxt);
        WithdrawConfirmDialogFragment confirm = find(withdraw.getChildFragmentManager(), "withdraw");
        // With no amount tapped, the confirm text names the WeChat nickname set in userWithPhone
        // and 0.3 yuan.
        assertEquals("微信昵称\n0.3元将提现到微信", dialogText(confirm, R.id.bindPhoneTipsTxt));
        // Lets four seconds of posted work run before the confirm button is tapped.
        idle(4);
        confirm.getView().findViewById(R.id.userCommonDialogBottomCloseTxt).performClick();

        // 5.00 minus the 0.3 withdrawn gives 4.70 on the page.
        waitFor("the new balance", () -> text(R.id.withdrawBalanceTxt).equals("4.70"));
        // The result dialog reuses the "withdraw" tag, so it is told apart only by being a
        // different instance from confirm.
        waitFor("the result dialog", () -> find(withdraw.getChildFragmentManager(), "withdraw") != confirm);
        WithdrawConfirmDialogFragment result = find(withdraw.getChildFragmentManager(), "withdraw");
        // Mode 1 for the result, against 0 for a confirmation and 2 for a refused amount in the
        // other tests.
        assertEquals(1, result.mode);
        // The cached user's money follows the page balance once the user data is refreshed.
        waitFor("the user's money", () -> UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo().money.equals("4.70"));

        // The right title of the page's nav bar opens the history page.
        withdraw.getView().findViewById(R.id.withdrawNavViews).findViewById(R.id.commonNavTitleRight).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonNavActivity historyPage = Robolectric.buildActivity(CommonNavActivity.class, history).setup().get();
        RecyclerView list = historyPage.findViewById(R.id.simpleList);
        // The history list fills asynchronously; its single row is the withdrawal just made.
        waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theWholeBalanceCanBeWithdrawn() {
        userWithPhone(true);
        openWithdraw("5.00");
        RecyclerView amounts = withdraw.getView().findViewById(R.id.withdrawRecyclerView);
        // The third amount item; its confirm text names 5 yuan, the whole balance.
        amounts.getChildAt(2).performClick();
        tap(R.id.withdrawNowTxt);
        WithdrawConfirmDialogFragment confirm = find(withdraw.getChildFragmentManager(), "withdraw");
        // Mode 0 is the confirmation shown before anything is submitted.
        assertEquals(0, confirm.mode);
        assertEquals("微信昵称\n5元将提现到微信", dialogText(confirm, R.id.bindPhoneTipsTxt));
    }

    @Test
    public void withdrawingAsksForAPhoneThenAPayWayAndRefusesMoreThanTheBalance() {
        ShadowSettings.setCanDrawOverlays(true);
        TestUser.fresh();
        // A fresh user without a phone has a 0.00 balance, and the button asks to bind instead of
        // withdrawing.
        openWithdraw("0.00");
        assertEquals("去绑定", text(R.id.withdrawNowTxt));
        tap(R.id.withdrawNowTxt);
        // The tap opens the phone-binding dialog, not a confirm dialog.
        assertNotNull(find(withdraw.getChildFragmentManager(), "userBindPhoneDialog"));

        // Each openWithdraw starts a new activity and replaces page and withdraw.
        userWithPhone(false);
        openWithdraw("5.00");
        tap(R.id.withdrawNowTxt);
        // With a phone but no pay way, a toast is shown and no confirm dialog is added.
        assertEquals("请先选择提现方式", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(find(withdraw.getChildFragmentManager(), "withdraw"));

        userWithPhone(true);
        openWithdraw("5.00");
        RecyclerView amounts = withdraw.getView().findViewById(R.id.withdrawRecyclerView);
        // The fourth amount item is 20 yuan, more than the 5.00 balance.
        assertEquals("¥ 20", ((TextView) amounts.getChildAt(3).findViewById(R.id.withdrawItemCashTxt)).getText().toString());
        amounts.getChildAt(3).performClick();
        tap(R.id.withdrawNowTxt);
        WithdrawConfirmDialogFragment tooLow = find(withdraw.getChildFragmentManager(), "withdraw");
        // Mode 2 refuses the amount, and the stored money stays at 5.00.
        assertEquals(2, tooLow.mode);
        assertEquals("5.00", TestUser.reload().getUserBallnfo().money);
    }
}
