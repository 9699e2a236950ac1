/*
 * Opens the red-packet page through the nav router for a new user, opens a packet through its row
 * and the packet image, and reads the reward from the result layer's text. The first test closes
 * the result before the double starts and checks that the packet cannot be opened twice. The
 * second lets the double run and checks that a list reload does not start it again. Balances are
 * compared against the value read before each opening.
 */
package com.bravitro.good.task.fragment;

import static app.task2.TaskJobs.await;
import static app.task2.TaskJobs.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;

import java.time.Duration;

import app.config.NavRouter;
import app.home.taskcard.RedPacketItemView;
import app.task.model.TaskEntry;
import app.task2.TaskJobs;
import app.task2.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The red-packet page: a packet opened once for its reward, and the double offered after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RedpacketFragmentTest {
    private CommonNavActivity page;

    @Before
    public void setUp() {
        TaskJobs.startAsNewUser();
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, NavRouter.navRedpacket);
        // The activity is built from the intent startCommonNav just recorded, so it opens on the
        // red-packet route.
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await("the packets", () -> packet() != null);
    }

    /** The first packet of the list, as its row. */
    private RedPacketItemView packet() {
        RecyclerView list = page.findViewById(R.id.simpleList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row returned is the first whose entry reports isDone, not simply the first
            // child. It is null when the list is missing or no row qualifies, which the setup's
            // await polls for.
            if (row instanceof RedPacketItemView && ((RedPacketItemView) row).getItemViewData().data.isDone()) {
                return (RedPacketItemView) row;
            }
        }
        return null;
    }

    /**
     * This is the child count of the container with this id; zero is read as that layer showing
     * nothing.
     */
    private int layer(int id) {
        return ((ViewGroup) page.findViewById(id)).getChildCount();
    }

    /** Opens the first packet; returns its reward as the result shows it. */
    private int open() {
        packet().performClick();
        page.findViewById(R.id.redImg).performClick();
        await("the result", () -> layer(R.id.dialogLy2) > 0);
        // The first character of the shown amount is dropped before parsing; the rest must be
        // plain digits or parseInt throws.
        return Integer.parseInt(((TextView) page.findViewById(R.id.rewardAmountTxt)).getText().toString().substring(1));
    }

    @Test
    public void aPacketOpensOnceForItsReward() {
        float before = balls();
        TaskEntry first = packet().getItemViewData().data;
        int reward = open();
        page.findViewById(R.id.redGetSuccLy).performClick();   // closes the result, before its double starts
        assertEquals(before + reward, balls(), 0f);

        packet().performClick();   // opened: not offered again
        assertEquals(0, layer(R.id.dialogLy));
        assertEquals(true, first.checked);
    }

    @Test
    public void theDoubleStartsTwoSecondsAfterTheResultNotOnTheListsReload() {
        float before = balls();
        int reward = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await("the doubled reward", () -> page.getSupportFragmentManager().findFragmentByTag(TaskManager.doubleBallTag) != null);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(TaskManager.doubleBallTag)).dismissAllowingStateLoss();
        // Both the opening and the double paid the reward: a reward of 30 leaves the balance 60
        // above before.
        assertEquals(before + 2 * reward, balls(), 0f);

        ((RedpacketFragment) page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag())).onRetry();
        // The reload and three seconds more must not bring the double back, nor pay a third time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(page.getSupportFragmentManager().findFragmentByTag(TaskManager.doubleBallTag));
        assertEquals(before + 2 * reward, balls(), 0f);
    }
}
