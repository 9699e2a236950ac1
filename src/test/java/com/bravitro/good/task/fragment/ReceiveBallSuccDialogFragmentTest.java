/*
 * Shows the result dialog for 12 balls on a new user's activity, runs two seconds of main-looper
 * time, then waits until the double's dialog is in the fragment manager. The test expects the
 * result dialog to be gone by then, and the balance to be exactly 12 above where it stood before
 * the result was shown.
 */
package com.bravitro.good.task.fragment;

import static app.task2.TaskJobs.await;
import static app.task2.TaskJobs.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.time.Duration;

import app.task2.TaskJobs;
import app.task2.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A result dialog's double: a reward video, then the balls once more and the double's own dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveBallSuccDialogFragmentTest {

    @Test
    public void theDoubleIsPressedAtTheCountdownsLastSecondAndPaysTheBallsAgain() {
        TaskJobs.startAsNewUser();
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        float before = balls();
        TaskManager.getInstance().showReceiveBallSuccDialog(fm, 12f, "");
        // Two seconds of fake time carry the result's countdown to its last second, where the
        // double is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await("the double's dialog", () -> fm.findFragmentByTag(TaskManager.receiveBallDoubleDialogTag) != null);
        assertNull(fm.findFragmentByTag(TaskManager.receiveBallDialogTag));
        assertEquals(before + 12, balls(), 0f);
    }
}
