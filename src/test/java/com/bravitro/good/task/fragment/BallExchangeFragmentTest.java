/*
 * Opens the ball-exchange page through NavRouter as a new user and plays the game twice, checking
 * the dialog each play shows in the child fragment manager of the page's fragment. The first play
 * must show one of three success dialogs. After that dialog is dismissed, the second play must
 * show the limit dialog under the same tag.
 */
package com.bravitro.good.task.fragment;

import static app.task2.TaskJobs.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;

import app.config.NavRouter;
import app.task2.TaskJobs;
import app.task2.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The magic-ball game: played once a day, its outcome shown in the dialog of its kind. */
@RunWith(RobolectricTestRunner.class)
public class BallExchangeFragmentTest {

    @Test
    public void theGameIsPlayedOnceADay() {
        TaskJobs.startAsNewUser();
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, NavRouter.navBallExchange);
        // Builds the activity from the intent startCommonNav just started, so it gets the same
        // extras.
        CommonNavActivity page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The outcome dialogs live in the child fragment manager of the fragment the page hosts,
        // not in the activity's manager.
        FragmentManager fm = page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag()).getChildFragmentManager();

        page.findViewById(R.id.taskBallExchangeTxt).performClick();
        await("the outcome", () -> fm.findFragmentByTag(TaskManager.ballGameDoubleDialogTag) != null);
        Fragment outcome = fm.findFragmentByTag(TaskManager.ballGameDoubleDialogTag);
        assertTrue(outcome.getClass().getSimpleName(), outcome instanceof BallGameSuccDoubleDialogFragment
                || outcome instanceof BallGameSuccHalfDialogFragment || outcome instanceof BallGameSuccExchangeDialogFragment);
        ((DialogFragment) outcome).dismissAllowingStateLoss();
        fm.executePendingTransactions();

        page.findViewById(R.id.taskBallExchangeTxt).performClick();
        await("the second outcome", () -> fm.findFragmentByTag(TaskManager.ballGameDoubleDialogTag) != null);
        assertTrue(fm.findFragmentByTag(TaskManager.ballGameDoubleDialogTag) instanceof BallGameLimitDialogFragment);
    }
}
