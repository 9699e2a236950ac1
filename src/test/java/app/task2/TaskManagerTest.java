/*
 * Runs TaskManager.showRewardVideo against the app's backend. Each outcome is checked by the
 * user's ball balance, read through balls() before and after, and by which dialog fragment
 * appears. Waiting is done with TaskJobs.await, which advances the main looper, so replies and
 * posted dialogs arrive between checks.
 */
package app.task2;

import static app.task2.TaskJobs.await;
import static app.task2.TaskJobs.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.RequestCallback;
import app.task.model.RedpacketResult;
import com.bravitro.good.net.RequestResult;

import app.config3.GlobalModel;
import app.task.model.TaskConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TaskManager's reward-video flow: the report, the credit and the dialog that follows. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Each test gets the fetched config and a new user, so balances do not carry over from
        // earlier tests.
        TaskJobs.startAsNewUser();
        // A FragmentActivity is needed because the dialogs are found through its support fragment
        // manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private int[] rewardAds() {
        // Returns the ad ids from the fetched config; startAsNewUser waited until this array was
        // non-empty.
        return GlobalModel.instance.getCfg().adsBidding.ids;
    }

    @Test
    public void aDoubledRewardShowsTheDialogOfItsCountAndCreditsTheAmount() {
        // Each row pairs a count, passed as TaskConfig's second argument, with the tag of the
        // dialog expected for that count. The counts 1, 3 and 4 each have their own dialog.
        String[][] dialogs = {{"1", TaskManager.receiveBallDoubleDialogTag}, {"3", TaskManager.doubleBallTag},
                {"4", TaskManager.treeRewardTag}};
        FragmentManager fm = activity.getSupportFragmentManager();
        for (String[] byCount : dialogs) {
            float before = balls();
            TaskConfig config = new TaskConfig(rewardAds(), Integer.parseInt(byCount[0]), "29", true, 12f);
            TaskManager.getInstance().showRewardVideo(activity, config, null);
            // Waits for the fragment by its tag rather than asserting at once, because the dialog
            // is shown asynchronously.
            await("the dialog of count " + byCount[0], () -> fm.findFragmentByTag(byCount[1]) != null);
            // The credit is expected to equal the config's amount of 12 exactly, with no
            // tolerance.
            assertEquals(before + 12, balls(), 0f);
            ((DialogFragment) fm.findFragmentByTag(byCount[1])).dismissAllowingStateLoss();
        }
    }

    @Test
    public void aVideoOfEachAdNetworkReportsItsTaskAndIsCredited() {
        for (int network : new int[]{2, 3, 10, 6}) {   // GDT, Pangle, Sigmob, Baidu
            float before = balls();
            TaskManager.getInstance().showRewardVideo(activity, new TaskConfig(new int[]{network}, 5, "", false, 0f), null);
            // The condition calls balls(), which runs its own backend request and wait, so every
            // poll refetches the balance. Each network's video is expected to credit exactly 100.
            await("the credit of network " + network, () -> balls() == before + 100);
        }
    }

    @Test
    public void aRefusedReportShowsNoDialogAndCreditsNothing() {
        float before = balls();
        AtomicReference<String> refusal = new AtomicReference<>();
        RequestCallback<RequestResult<RedpacketResult>> callback = new RequestCallback<RequestResult<RedpacketResult>>() {
            // Success is marked with "paid", so an accepted claim also ends the wait but fails the
            // equality check below.
            @Override public void onRequestSuccess(RequestResult<RedpacketResult> result, Object data) { refusal.set("paid"); }
            @Override public void onRequestErr(String error, String detail) { refusal.set(error); }
        };
        // a seven-ball task not done today: the backend refuses the claim
        TaskManager.getInstance().showRewardVideo(activity, new TaskConfig(rewardAds(), 4, "31", false, 0f), callback);
        await("the reply", () -> refusal.get() != null);
        assertEquals("任务还没有完成", refusal.get());
        // An extra second of main-looper time lets any dialog that would follow the reply appear
        // before its absence is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TaskManager.treeRewardTag));
        // The balance is compared exactly, so any credit at all fails the test.
        assertEquals(before, balls(), 0f);
    }
}
