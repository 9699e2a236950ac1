/*
 * Tests the exchange page and the ball, step and withdraw history lists. Each is opened as a
 * CommonNavActivity built from the intent NavRouter.startCommonNav started. setUp gives each test
 * a new user, and data is then created through the app's own request classes. Their callbacks are
 * kept alive with reachabilityFence until the replies arrive. listOf waits for the shared
 * simpleList to hold an exact item count, and drag feeds a synthetic vertical gesture to the
 * refresh frame.
 */
package com.bravitro.good.task.fragment;

import static com.bravitro.good.user.TestUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.auth.callback.ThirdUserInfo;
import app.ball.request.RewardRepository;
import app.callback.RequestCallback;
import app.callback.user.UserInfoManager;
import app.config.NavRouter;
import app.user.UserManager2;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.home.bean.BindPayInfo;
import com.bravitro.good.user.TestUser;
import com.bravitro.good.user.bean.WithdrawCashCfg;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Balls turned to cash, and the ball, step and withdraw histories with their paging. */
@RunWith(RobolectricTestRunner.class)
public class BallsAndHistoriesTest {

    /**
     * Reassigned by open and by the history test when a menu starts another page; the helpers read
     * views from its current value.
     */
    private CommonNavActivity page;

    @Before
    public void setUp() {
        // toasts as system toasts
        ShadowSettings.setCanDrawOverlays(true);
        TestUser.fresh();
    }

    private void open(int code) {
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, code);
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static UserBallnfo wealth() {
        return UserManager2.Companion.getInstance().getUserBasic().getUserBallnfo();
    }

    /**
     * Waits for exactly size items, so a page that has not loaded yet and one with an extra item
     * both fail the wait.
     */
    private RecyclerView listOf(int size) {
        RecyclerView list = page.findViewById(R.id.simpleList);
        waitFor(size + " items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        return list;
    }

    @Test
    public void ballsAreTurnedToCash() {
        TestUser.earnBalls(100);
        open(NavRouter.navBallExchangeMoney);
        assertEquals("我的宝球\n100个", text(R.id.exchangeMyBallTxt));
        page.findViewById(R.id.exchangeConfirmTxt).performClick();

        waitFor("the exchange", () -> "兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // money is a string and is compared as text: after the exchange the test expects "0.01"
        // here.
        waitFor("the new wealth", () -> wealth().money.equals("0.01"));
        // Balls are expected to be fully spent after the exchange.
        assertEquals(0f, wealth().glod, 0f);
    }

    @Test
    public void withoutEnoughBallsTheExchangeIsRefusedAndCanBeTriedAgain() {
        open(NavRouter.navBallExchangeMoney);
        View confirm = page.findViewById(R.id.exchangeConfirmTxt);
        confirm.performClick();
        // The button is disabled while the request runs, and it must be enabled again after the
        // refusal so the exchange can be retried.
        assertTrue(!confirm.isEnabled());
        waitFor("the refusal", () -> "宝球不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(confirm.isEnabled());
        // Reloads the user from the backend to confirm that no money was credited.
        assertEquals("0.00", TestUser.reload().getUserBallnfo().money);
    }

    @Test
    public void theHistoryMenuOpensTheBallAndStepHistories() {
        TestUser.earnBalls(60);
        AtomicReference<Object> synced = new AtomicReference<>();
        RequestCallback<Object> callback = TestUser.callback(synced);
        // The raw cast passes the Object-typed callback where the method expects its own callback
        // type.
        new RewardRepository().syncTodayStep(1234, (RequestCallback) callback, true);
        waitFor("task/steps/update", () -> synced.get() != null);
        Reference.reachabilityFence(callback);

        open(NavRouter.navAllHistory);
        page.findViewById(R.id.userBallHistoryTxt).performClick();
        // Keeps the menu, because page is reassigned to the ball history and the second click has
        // to come from the menu.
        CommonNavActivity menu = page;
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView balls = listOf(1);
        assertEquals("+60", ((TextView) balls.getChildAt(0).findViewById(R.id.infoTxtAmount)).getText().toString());

        menu.findViewById(R.id.userStepHistoryTxt).performClick();
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView steps = listOf(1);
        assertEquals("1234步", ((TextView) steps.getChildAt(0).findViewById(R.id.withdrawAmountTxt)).getText().toString());
    }

    @Test
    public void theWithdrawHistoryLoadsItsNextPageOnAPullAtTheEnd() {
        // Binds a phone and a third-party account before withdrawing, and waits for the bind
        // reply.
        TestUser.bindPhone(TestUser.newPhone());
        AtomicReference<Object> result = new AtomicReference<>();
        RequestCallback<Boolean> bound = TestUser.callback(result);
        UserManager2.Companion.getInstance().bindThirdPartyAccount(new ThirdUserInfo(), bound);
        waitFor("withdraw/wechat", () -> result.get() != null);
        WithdrawCashCfg cash = new WithdrawCashCfg();
        cash.cashId = "1";
        cash.type = 2;
        RequestCallback<BindPayInfo> done = TestUser.callback(result);
        // Makes 16 withdrawals, one more than the 15 the first page is expected to show, so the
        // last one needs a second page.
        for (int i = 0; i < 16; i++) {
            // Cleared before each call so the wait below sees only this call's reply.
            result.set(null);
            new UserInfoManager().withdraw(cash, done);
            waitFor("withdraw/do", () -> result.get() instanceof BindPayInfo);
        }

        open(NavRouter.navWithdrawHistory);
        RecyclerView list = listOf(15);
        View frame = page.findViewById(R.id.simpleListRefresh);
        // Pulls at most three times, and only while the first 15 are all that is shown; each drag
        // runs from y=400 to y=0.
        for (int i = 0; i < 3 && list.getAdapter().getItemCount() == 15; i++) {
            drag(frame, 400, 0);
            waitFor("a page", () -> true);
        }
        listOf(16);
        Reference.reachabilityFence(bound);
        Reference.reachabilityFence(done);
    }

    /**
     * Sends a down event, then 20 evenly spaced moves 10 ms apart, then an up at 220 ms, all at
     * x=100; from 400 to 0, each move steps 20 pixels.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
