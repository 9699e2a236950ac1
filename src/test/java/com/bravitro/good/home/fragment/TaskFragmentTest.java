/*
 * Drives the task tab fragment inside a bare activity under Robolectric and checks the list it
 * renders, the pages its clicks start and the balls credited for finished tasks. Each test starts
 * from a new user. openTab then adds the fragment and waits until the list holds rows, including
 * the row of task 8. The task and ball helpers find rows and seven-ball views by task id among the
 * children currently laid out. nextPageCode pops the next started activity, so each assertion
 * consumes one navigation in click order. Balance checks read balls() before and after an action
 * and compare exact sums.
 */
package com.bravitro.good.home.fragment;

import static app.task2.TaskJobs.await;
import static app.task2.TaskJobs.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitro.good.home.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.bravitro.good.task.bean.SignRecord;
import com.bravitro.good.task.bean.SignResult;
import com.bravitro.good.task.bean.StarSevenBallCfg;
import com.bravitro.good.task.bean.StarTaskItem;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.image.CmGameManager;
import app.auth.WeChatResultTest;
import app.callback.BaseTask;
import app.callback.RequestCallback;
import app.net.response.ErrorResponse;
import app.net.response.Result;
import app.network.UriCenter;
import app.config.NavRouter;
import app.config3.GlobalModel;
import app.task2.TaskTimerManager;
import app.ui.list.CardView;
import app.task.toast.RewardTipView;
import app.task2.TaskJobs;
import app.task2.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Make-money tab against the local backend and the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TaskFragmentTest {
    /**
     * Set by openTab and null until then, so every helper below needs openTab to have run first.
     */
    private FragmentActivity activity;
    private RecyclerView list;

    /**
     * Runs before every test so each one starts with a new user and balance, and sums are measured
     * from that reset.
     */
    @Before
    public void setUp() {
        TaskJobs.startAsNewUser();
    }

    private void openTab() {
        // Builds and resumes a plain FragmentActivity, then adds the fragment under the tag
        // "money", which later tests use to find it again.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before findViewById runs on the
        // next line; an asynchronous commit would leave list null.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TaskFragment(), "money").commitNow();
        list = activity.findViewById(R.id.taskRecyclerView);
        // The adapter alone is not enough: the wait also needs laid-out rows and the row of task
        // 8, since the tests click rows that come from the loaded task data.
        await("the task list", () -> list.getAdapter() != null && list.getChildCount() > 0 && task("8") != null);
    }

    /** The row of a task: a daily task, a star game or a banner. */
    private CardView<?> task(String taskId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof CardView && ((CardView<?>) row).getItemViewData().data instanceof StarTaskItem
                    && taskId.equals(((StarTaskItem) ((CardView<?>) row).getItemViewData().data).taskid)) {
                return (CardView<?>) row;
            }
        }
        return null;
    }

    /**
     * The intent from the last nextPageCode call, kept so a test can read its extras after
     * checking the page type.
     */
    private Intent nextPage;

    private int nextPageCode() {
        // getNextStartedActivity removes the intent it returns, so successive calls consume
        // navigations in the order the clicks made them; with none started it returns null and the
        // next line throws.
        nextPage = shadowOf(activity).getNextStartedActivity();
        // An intent without the page-type extra yields NavRouter.navNone.
        return nextPage.getIntExtra(NavRouter.keyPageType, NavRouter.navNone);
    }

    /** The ball of the seven-ball row that carries the task. */
    private View ball(String taskId) {
        List<View> found = new ArrayList<>();
        collect(list, taskId, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Checks the view itself before recursing into each child of a ViewGroup, so a ball nested
     * inside the seven-ball row is still found.
     */
    private static void collect(View v, String taskId, List<View> found) {
        if (v.getTag() instanceof StarSevenBallCfg && taskId.equals(((StarSevenBallCfg) v.getTag()).taskId)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), taskId, found);
        }
    }

    private static String text(View ball) {
        // Assumes the ball view contains taskNameTxt; otherwise findViewById returns null and this
        // throws.
        return ((TextView) ball.findViewById(R.id.taskNameTxt)).getText().toString();
    }

    @Test
    public void theTaskListLoadsWithItsRowsAndTheBalance() {
        openTab();
        // seven-ball title and row, banner title and banner, star-games title and game, daily-task title
        // and six tasks, footer ad card
        assertEquals(14, list.getAdapter().getItemCount());
        assertNotNull(ball("30"));
        assertNotNull(task("38"));
        assertNotNull(task("20"));
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.taskMyCashAmountTxt)).getText().toString());
        // Takes the last laid-out child as the footer card; its ad is filled in later, so the test
        // waits for the container to gain a child instead of asserting at once.
        ViewGroup footerAd = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.adLy);
        await("the footer's ad", () -> footerAd.getChildCount() > 0);
    }

    @Test
    public void pullToRefreshShowsTheBalanceTheBackendNowHolds() throws Exception {
        openTab();
        task("8").performClick();   // 100 balls, then (outside the app) one cent for them
        // Waits for the credit first, since the exchange below acts on the balls the backend
        // holds.
        await("the reward", () -> balls() == 100);
        BlockingQueue<Object> reply = new LinkedBlockingQueue<>();
        // Calls the exchange endpoint directly; both callbacks feed one queue, so an error arrives
        // as an ErrorResponse instead of leaving the poll to time out.
        new BaseTask<Object>() {
            @Override public void onTaskResult(String name, Result<String> data, Object tag) { reply.add(data); }
            @Override public void onTaskError(String name, ErrorResponse error, Object tag) { reply.add(error); }
        }.executeTask("gold2Money", UriCenter.Gold_Exchange_Money);
        // poll returns null after 10 seconds with no reply, which also fails the instanceof check.
        assertTrue(reply.poll(10, TimeUnit.SECONDS) instanceof Result);

        ((SwipeRefreshLayout) activity.findViewById(R.id.taskRefreshView)).setRefreshing(true);
        ((TaskFragment) activity.getSupportFragmentManager().findFragmentByTag("money")).onRefresh();
        // The refresh is started by hand with setRefreshing(true) and onRefresh, as a pull would;
        // the test then waits for the balance text to change.
        TextView balance = activity.findViewById(R.id.taskMyCashAmountTxt);
        await("the new balance", () -> "0.01".contentEquals(balance.getText()));
        // isRefreshing turning false shows that the fragment finished its reload and cleared the
        // indicator.
        await("the list reloaded", () -> !((SwipeRefreshLayout) activity.findViewById(R.id.taskRefreshView)).isRefreshing());
    }

    @Test
    public void aPangleRewardVideoTaskIsReportedAndCreditedOnceWithItsTip() {
        openTab();
        // Read after openTab so only this click's credit is measured.
        float before = balls();
        task("8").performClick();   // type 3: Pangle
        // The reward shows as "+100.0", the float amount printed with one decimal.
        await("the reward tip", () -> RewardTipView.Companion.getInstance().getContentView() != null
                && "+100.0".contentEquals(RewardTipView.Companion.getInstance().getContentView().getText()));
        // Runs one more second of main-looper time so that any second credit already scheduled
        // lands before the sum is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A delta of 0 demands exactly 100 more balls, so a double credit (200) fails here.
        assertEquals(before + 100, balls(), 0f);
    }

    @Test
    public void aFinishedSevenBallIsClaimedThroughAVideoOnceWithTheTreeDialog() {
        openTab();
        assertEquals("签到", text(ball("30")));
        // An AtomicBoolean lets the anonymous callback set a flag that the lambda passed to await
        // can read.
        AtomicBoolean signed = new AtomicBoolean();
        RequestCallback<SignResult> callback = new RequestCallback<SignResult>() {
            @Override public void onRequestSuccess(SignResult result, Object data) { signed.set(true); }
            // A failed sign-in fails the test at once with the server's error.
            @Override public void onRequestErr(String error, String detail) { throw new AssertionError(error); }
        };
        TaskManager.getInstance().requestSignIn(callback, new SignRecord());
        await("sign-in", signed::get);
        // Keeps the callback strongly reachable until after the reply, so garbage collection
        // cannot clear it while the request is pending.
        Reference.reachabilityFence(callback);
        // the tab shown again reloads the balls a finished task has changed
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("money");
        // Hiding and then showing with commitNow makes the fragment see a visibility change
        // synchronously; showing a fragment that is already shown would change nothing.
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        await("the ball to be claimable", () -> activity.getString(R.string.cw_home_wait_receive).equals(text(ball("30"))));
        // Read after sign-in so only the claim below is counted.
        float before = balls();

        ball("30").performClick();
        await("the tree reward dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(TaskManager.treeRewardTag) != null);
        // Once the dialog is up, the ball already shows the completed label.
        assertEquals(activity.getString(R.string.cw_home_completed), text(ball("30")));
        assertEquals(before + 100, balls(), 0f);

        // Robolectric's list of shown dialogs only grows, so an unchanged count after the second
        // click means no new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ball("30").performClick();   // claimed: no second video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aGameOpenedFromTheTabPaysForItsPlayTime() {
        openTab();
        float before = balls();
        task("12").performClick();   // a game without its own address: the game page
        // Must run right after the click so it reads the game page's intent and not a later one.
        assertEquals(NavRouter.navGame, nextPageCode());
        // Reports a play time of 90 for game1 straight to CmGameManager; the test expects a credit
        // of 50 balls for it.
        new CmGameManager().gamePlayTimeCallback("game1", 90);   // as the game SDK reports a game played
        await("the credit", () -> balls() == before + 50);
    }

    @Test
    public void clicksOpenTheBallGameAWebPageThePageOfTheTreeAndTheShareDialog() {
        openTab();
        // Each click is followed by nextPageCode, so the intents are consumed in click order.
        activity.findViewById(R.id.taskBallExchangeImg).performClick();
        assertEquals(NavRouter.navBallExchange, nextPageCode());
        task("38").performClick();   // a banner of type 4: its web page
        assertEquals(NavRouter.navWeb, nextPageCode());
        // The web page's address travels in the bundle under keyDataParam, keyed by keyWebUrl.
        assertEquals("https://news.example/38", nextPage.getBundleExtra(NavRouter.keyDataParam).getString(NavRouter.keyWebUrl));
        task("27").performClick();
        assertEquals(NavRouter.navTreeTask, nextPageCode());
        task("37").performClick();
        // The share dialog is added by a fragment transaction, which has to run before its tag can
        // be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void theWeChatStepSyncTaskPaysWhenTheMiniProgramReturnsTodaysSync() {
        openTab();
        float before = balls();
        task("22").performClick();   // opens the WeChat mini program, which answers through the app's wxapi entry
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The mini program's reply is JSON; with syncMPToday true and 5000 steps, the test expects
        // a credit of 100 balls.
        resp.extMsg = "{\"syncMPToday\":true,\"stepsToday\":5000,\"stepsCanChange\":5000}";
        WeChatResultTest.deliver(resp);
        await("the credit", () -> balls() == before + 100);
    }

    @Test
    public void theUseAppTaskPaysOnceItsTimeIsUp() {
        TaskTimerManager.getInstance().registerListener();   // as WelcomeActivity does: it counts while the app is in front
        openTab();
        float before = balls();
        task("20").performClick();
        // One second is too short for the task's time, so nothing may be credited yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("not yet", before, balls(), 0f);

        // Moves the main looper's clock forward by the configured value less 10 seconds; the next
        // line polls for the complete flag rather than assuming the time alone finished the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GlobalModel.instance.getCfg().baoqiufsl - 10));
        // Looks up the row on every poll, because rows can be rebound with new item data.
        await("the time to be up", () -> ((StarTaskItem) task("20").getItemViewData().data).isCompleteTask);
        task("20").performClick();
        // Waits for the timer to stop so the sum is checked only after the reward has been
        // handled.
        await("the reward to stop the timer", TaskTimerManager.getInstance()::isStopped);
        // 200 is the credit expected for this task.
        assertEquals(before + 200, balls(), 0f);
    }
}
