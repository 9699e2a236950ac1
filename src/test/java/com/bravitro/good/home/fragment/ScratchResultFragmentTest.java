/*
 * Drives a scratch card from the list to its reward. tapFirstCard clicks the first row and returns
 * the intent it started, open passes that intent through a Parcel and builds the card page from
 * it, and play waits until the coating holds its numbers. The tests then scratch, either by touch
 * events or by calling onRevealProgress directly, and check the reward dialog, the backend balance
 * and what the tab still lists. settle stands in for waitFor where the point is that nothing
 * happens, so it waits a fixed time and checks no condition.
 */
package com.bravitro.good.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.view.ScratchTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.task2.TaskManager;

/** Playing a card: scratched past three quarters, its reward is claimed once and the reward dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class ScratchResultFragmentTest {

    @Before
    public void setUp() throws Exception {
        // A new user for each test, so the tab starts at 5 cards, as the later asserts on "5" and
        // 4 rely on.
        ScratchJobs.login();
    }

    /** What a tap on the list's first card starts. */
    private static Intent tapFirstCard(ScratchFragment tab) throws InterruptedException {
        // The row's holder exists only after the RecyclerView has laid it out, so it may still be
        // null right after the list loads.
        ScratchJobs.waitFor(() -> tab.recyclerView.findViewHolderForAdapterPosition(0) != null);
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the application's queue and opened by open.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page the intent starts, the intent passed as the system does: through a Parcel. */
    private static ScratchResultFragment open(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back puts its extras through parceling, as a real
        // activity start does.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CommonNavActivity page = Robolectric.buildActivity(CommonNavActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // The card fragment is found under the tag CommonNavActivity reports for the page it
        // hosts.
        return (ScratchResultFragment) page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
    }

    /** The card page, once its numbers are under the coating. */
    private static ScratchResultFragment play(Intent intent) throws InterruptedException {
        ScratchResultFragment card = open(intent);
        ScratchJobs.waitFor(() -> coating(card).getMNumberList() != null);
        return card;
    }

    /** Half a second for anything that would answer. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give half a second; unlike waitFor, nothing is asserted here.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String cardsLeft(ScratchFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.cardAmountTxt)).getText().toString();
    }

    private static ScratchTextView coating(ScratchResultFragment card) {
        return card.getView().findViewById(R.id.scratchAreaTxt);
    }

    private static DialogFragment rewardDialog(ScratchResultFragment card) {
        return (DialogFragment) card.getChildFragmentManager().findFragmentByTag(TaskManager.scratchRewardTag);
    }

    /** A finger drawn across the coating, row by row. */
    private static void scratch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Rows sit 20 px apart and alternate direction, so the finger draws one unbroken zig-zag:
        // on row y = 40, y / 20 % 2 is 0 and x runs from 0 to the width; on y = 60 it runs back
        // from the width to 0.
        for (int y = 0; y < v.getHeight(); y += 20) {
            for (int x = 0; x <= v.getWidth(); x += 20) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, y / 20 % 2 == 0 ? x : v.getWidth() - x, y, 0));
            }
        }
        // The up event at the bottom-right corner ends the stroke.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth(), v.getHeight(), 0));
    }

    @Test
    public void scratchingACardClaimsItsRewardShowsTheDialogAndTakesTheCardOffTheList() throws Exception {
        // The balance is read before the tab opens, so the later check measures only this card's
        // reward.
        float balls = ScratchJobs.wealth().glod;
        ScratchFragment tab = ScratchJobs.openScratchTab();
        String played = tab.adapter.getItems().get(0).data.taskID;
        ScratchResultFragment card = play(tapFirstCard(tab));
        assertEquals(4, coating(card).getMNumberList().size());
        // No dialog before scratching, so the dialog checked below must come from the scratch.
        assertNull(rewardDialog(card));

        scratch(coating(card));
        ScratchJobs.waitFor(() -> rewardDialog(card) != null);

        // The dialog's reward argument must match the backend exactly: the new balance is the old
        // one plus it, with zero tolerance.
        float reward = rewardDialog(card).getArguments().getFloat(TaskManager.Companion.getExtreaKey());
        assertEquals(balls + reward, ScratchJobs.wealth().glod, 0f);
        // The last-amount argument is the number of cards left after this one: 5 before, 4 after.
        assertEquals(4, rewardDialog(card).getArguments().getInt(TaskManager.Companion.getExtreaLastAmountKey()));
        assertTrue(rewardDialog(card).getDialog().isShowing());
        assertEquals(4, tab.adapter.getItemCount());
        // The played card's id must be gone from the list, not just the count reduced by one.
        assertTrue(tab.adapter.getItems().stream().noneMatch(i -> i.data.taskID.equals(played)));
        assertEquals("4", cardsLeft(tab));
    }

    @Test
    public void aCardIsClaimedOnlyPastThreeQuartersAndOnlyOnce() throws Exception {
        ScratchFragment tab = ScratchJobs.openScratchTab();
        // The intent is kept so that the same card can be opened a second time later.
        Intent opened = tapFirstCard(tab);
        ScratchResultFragment card = play(opened);
        // The balance is read after the page opens, so only the claim's credit is measured.
        float balls = ScratchJobs.wealth().glod;

        // Exactly 0.75 must not claim: the threshold is strictly above three quarters.
        card.onRevealProgress(coating(card), 0.75f);
        settle();
        assertNull(rewardDialog(card));
        assertEquals(balls, ScratchJobs.wealth().glod, 0f);
        assertEquals("5", cardsLeft(tab));

        // 0.76 is just past the threshold and claims.
        card.onRevealProgress(coating(card), 0.76f);
        ScratchJobs.waitFor(() -> rewardDialog(card) != null);
        float reward = rewardDialog(card).getArguments().getFloat(TaskManager.Companion.getExtreaKey());
        assertEquals(balls + reward, ScratchJobs.wealth().glod, 0f);
        assertEquals("4", cardsLeft(tab));

        // scratching on, or the same card opened again: no second claim is credited
        card.onRevealProgress(coating(card), 0.9f);
        // A full scratch by touch on the already claimed page must not start a second claim.
        scratch(coating(card));
        ScratchResultFragment again = open(opened);
        // The tips button becoming visible is taken as the sign that the reopened page has loaded
        // the played card.
        ScratchJobs.waitFor(() -> again.getView().findViewById(R.id.tipsBtnTxt).getVisibility() == View.VISIBLE);
        again.onRevealProgress(coating(again), 0.9f);
        settle();
        assertNull(rewardDialog(again));
        assertEquals(balls + reward, ScratchJobs.wealth().glod, 0f);
        assertEquals("4", cardsLeft(tab));
        // The app's own count of cards left agrees with the label: still 4, not 3.
        assertEquals(4, TaskManager.getInstance().getScratchTask().scratchLeft);
    }
}
