package com.bravitro.good.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bravitro.good.home.R;
import com.bravitro.good.user.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Collections;

import app.network.UriCenter;

/** The scratch tab: its cards, today's balls, the cards left and the countdown to the next set. */
@RunWith(RobolectricTestRunner.class)
public class ScratchFragmentTest {

    @Before
    public void setUp() throws Exception {
        ScratchJobs.login();
    }

    private static String text(ScratchFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** The countdown shown, in seconds. */
    private static long countdown(ScratchFragment tab) {
        String[] hms = text(tab, R.id.refreshTimeLastTxt2).split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void listShowsTheCardsTodaysBallsAndTheCountdownToTheNextSet() throws Exception {
        TestUser.call(UriCenter.SIGN_CHECK, null);   // today's first balls

        ScratchFragment tab = ScratchJobs.openScratchTab();

        assertEquals(5, tab.adapter.getItemCount());
        assertEquals("5", text(tab, R.id.cardAmountTxt));
        ScratchJobs.waitFor(() -> !text(tab, R.id.ballCountTxt).isEmpty());   // user/wealth answers apart from the list
        assertEquals(String.format("%.0f", ScratchJobs.wealth().today), text(tab, R.id.ballCountTxt));
        assertTrue(ScratchJobs.wealth().today > 0);
        // a new set every 3 hours: the countdown ends at the next 3-hour mark of the day
        LocalTime now = LocalTime.now();
        long intoSlot = now.getHour() % 3 * 3600 + now.getMinute() * 60 + now.getSecond();
        long end = intoSlot + countdown(tab);
        assertTrue(end + " s", end >= 3 * 3600 - 5 && end <= 3 * 3600);
    }

    @Test
    public void countdownReachingZeroReloadsTheList() throws Exception {
        ScratchFragment tab = ScratchJobs.openScratchTab();
        // a card played elsewhere: the tab learns of it only from a reload
        String card = tab.adapter.getItems().get(0).data.taskID;
        TestUser.call(UriCenter.TASK_GGZ, Collections.singletonMap("TaskID", card));
        TestUser.call(UriCenter.TASK_GGZ_DO, Collections.singletonMap("TaskID", card));
        assertEquals(5, tab.adapter.getItemCount());

        // (each tick's redraw also moves Robolectric's clock on by a frame: a tenth more covers it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(countdown(tab) * 11 / 10));
        ScratchJobs.waitFor(() -> tab.adapter.getItemCount() == 4);
        assertEquals("4", text(tab, R.id.cardAmountTxt));
        assertTrue(countdown(tab) > 0);
    }
}
