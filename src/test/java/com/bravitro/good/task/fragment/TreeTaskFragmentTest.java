/*
 * Drives the money-tree page for a new user. The plan dialog in the page fragment's child fragment
 * manager is confirmed, then each watering is paid for by exchanging steps for balls before the
 * watering button is pressed. Progress is read from the plan tip text and compared with the
 * formatted remaining-count string. The system property backend.days is set per watering day and
 * cleared after each test.
 */
package com.bravitro.good.task.fragment;

import static app.task2.TaskJobs.await;
import static app.task2.TaskJobs.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.task.bean.BallTreeCfgItem;
import com.bravitro.good.task.bean.Step2BallResult;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callback.RequestCallback;
import app.config.NavRouter;
import app.config3.GlobalModel;
import app.task2.TaskJobs;
import app.task2.TaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The money tree: a plan chosen, watered once a day, harvested after the last watering. */
@RunWith(RobolectricTestRunner.class)
public class TreeTaskFragmentTest {
    private CommonNavActivity page;
    private FragmentManager dialogs;

    @Before
    public void setUp() {
        TaskJobs.startAsNewUser();
        Application app = RuntimeEnvironment.getApplication();
        NavRouter.startCommonNav(app, NavRouter.navTreeTask);
        page = Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Plan and reward dialogs are added to the page fragment's child manager, not the
        // activity's, so lookups go through this one.
        dialogs = page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag()).getChildFragmentManager();
    }

    @After
    public void tearDown() {
        // Cleared so that a day set by one test does not carry into the next test in the same JVM.
        System.clearProperty("backend.days");
    }

    private String tip() {
        return ((TextView) page.findViewById(R.id.treePlanTipsTxt)).getText().toString();
    }

    private String left(int times) {
        return page.getString(R.string.cw_home_tree_complete_task_last, times);
    }

    private void choosePlan() {
        await("the plans", () -> dialogs.findFragmentByTag(TaskManager.treePlanKey) != null);
        DialogFragment plans = (DialogFragment) dialogs.findFragmentByTag(TaskManager.treePlanKey);
        plans.getDialog().findViewById(R.id.treePlanConfirmBtn).performClick();   // the 7-day plan, chosen first
    }

    /** A day's 10000 steps, exchanged for 1000 balls: a watering's cost. */
    private void earnAWatering() {
        AtomicBoolean done = new AtomicBoolean();
        RequestCallback<Step2BallResult> callback = new RequestCallback<Step2BallResult>() {
            @Override public void onRequestSuccess(Step2BallResult result, Object data) { done.set(true); }
            @Override public void onRequestErr(String error, String detail) { throw new AssertionError(error); }
        };
        TaskManager.getInstance().requestStep2BallResult(callback, 10000, null);
        await("the steps' balls", done::get);
        // Keeps the callback strongly reachable until the reply has arrived, so it cannot be
        // collected while the request is in flight.
        Reference.reachabilityFence(callback);
    }

    @Test
    public void aPlanIsChosenWateredEachDayAndHarvested() {
        choosePlan();
        await("the plan", () -> left(7).equals(tip()));
        for (int day = 0; day < 7; day++) {
            // Each pass sets the day to its index, 0 through 6, before earning and watering.
            System.setProperty("backend.days", String.valueOf(day));
            earnAWatering();
            page.findViewById(R.id.wateringBtnTxt).performClick();
            // Seven waterings count down from 7: after day 0 the tip reads 6 left, and after day 6
            // it reads 0, with the harvest dialog following.
            int times = 6 - day;
            await("watering " + day, () -> left(times).equals(tip()));
        }
        await("the harvest", () -> dialogs.findFragmentByTag(TaskManager.treeRewardTag) != null);
        assertEquals(12888, balls(), 0f);
    }

    @Test
    public void aSecondWateringADayAndASecondPlanAreRefused() {
        ShadowSettings.setCanDrawOverlays(true);   // the app's messages as system toasts
        choosePlan();
        await("the plan", () -> left(7).equals(tip()));
        earnAWatering();
        page.findViewById(R.id.wateringBtnTxt).performClick();
        await("the watering", () -> left(6).equals(tip()));
        page.findViewById(R.id.wateringBtnTxt).performClick();
        // A second watering on the same day must be refused with this exact toast text, leaving
        // the count at 6.
        await("the refusal", () -> "浇水失败:今天已经浇过水了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(left(6), tip());

        TreeTaskFragment tree = (TreeTaskFragment) page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
        // The 25-day plan from the global config, given task id 25, is passed straight to the
        // fragment's selection callback, bypassing the plan dialog, while the 7-day plan is still
        // running.
        BallTreeCfgItem plan = GlobalModel.instance.getCfg().treeBallCfg.cfg25day;
        plan.taskId = "25";
        tree.onBallItemSelected(plan);
        await("the refusal", () -> "已经有进行中的养育计划".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the running plan's count unchanged.
        assertEquals(left(6), tip());
    }
}
