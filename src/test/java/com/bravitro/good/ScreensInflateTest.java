/*
 * Robolectric tests that build screens once and fail if one cannot show: the four tabs of
 * MainActivity, the CommonNavActivity page of each code in a list, reached through NavRouter, and
 * a list of dialogs shown through TaskManager, UserManager2, BaseDialogFragment and
 * ShareDialogHelper. Each check drives the main looper with idle() after the action, because
 * fragment commits and posted work wait in the paused looper until it runs.
 */
package com.bravitro.good;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.MainActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.fragment.UserPrivacyDialogFragment;
import com.bravitro.good.home.view.MainCustomBottomNav;
import com.bravitro.good.task.fragment.TreeTaskCompletedDialogFragment;
import com.bravitro.good.task.fragment.UserSignDialogFragmentV2;
import com.bravitro.good.ui.base.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.config.NavRouter;
import app.share.ShareDialogHelper;
import app.task2.TaskManager;
import app.user.UserManager2;

/** Each screen inflated once with its layout, so that a missing view or resource fails. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityShowsEachOfItsFourTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainCustomBottomNav bar = main.findViewById(R.id.bottomBar);
        // Each tab is selected and then looked up by the same tag, so the tag must be the one
        // MainActivity uses when it adds the tab's fragment.
        for (String tab : new String[]{NavRouter.pageHome, NavRouter.pageScratch, NavRouter.pageMoney, NavRouter.pageMine}) {
            bar.setSelectItemByTag(tab);
            idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab);
            assertNotNull(tab, shown);
            // A support Fragment is visible only when added and not hidden, with its view attached
            // to a window and itself visible, so this also proves the tab's view was inflated.
            assertTrue(tab, shown.isVisible() && shown.getView() != null);
        }
    }

    @Test
    public void commonNavActivityShowsThePageOfEachCode() {
        Application app = RuntimeEnvironment.getApplication();
        int[] codes = {NavRouter.navBallHistory, NavRouter.navBallExchange, NavRouter.navBallRule, NavRouter.navWithdraw,
                NavRouter.navWithdrawHistory, NavRouter.navGame, NavRouter.navStepHistory, NavRouter.navEditNickname, NavRouter.navAbout,
                NavRouter.navUserAccount, NavRouter.navAllHistory, NavRouter.navBallExchangeMoney, NavRouter.navWeb,
                NavRouter.navSetting, NavRouter.navUserInfo, NavRouter.navPrivacy, NavRouter.navRedpacket,
                NavRouter.navSignList, NavRouter.navScratchResult, NavRouter.navTreeTask};
        for (int code : codes) {
            // The router starts an activity on the application; the shadow records the intent
            // instead of launching it.
            NavRouter.startCommonNav(app, code);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // The recorded intent is used to build the page, so its extras reach CommonNavActivity
            // as they would on a device.
            CommonNavActivity page = Robolectric.buildActivity(CommonNavActivity.class, intent).setup().get();
            idle();
            // Looked up by the tag the activity itself reports, so a missing page shows as null
            // here.
            Fragment shown = page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
            assertNotNull("page " + code, shown);
            assertNotNull("page " + code, shown.getView());
        }
    }

    @Test
    public void dialogsShowWithTheirLayouts() {
        TaskManager tasks = TaskManager.getInstance();
        UserManager2 user = UserManager2.Companion.getInstance();
        // Each entry shows one dialog on the FragmentManager it is given; the ball game dialog
        // runs once for each of the values 1 to 4 of its third argument.
        List<Consumer<FragmentManager>> shows = Arrays.asList(
                tasks::showWithdrawRuleDialog,
                tasks::showSetStepSuccDialog,
                fm -> tasks.showStep2GoldDialog(fm, 12f),
                fm -> tasks.showReceiveBallDoubleDialog(fm, 12f),
                fm -> tasks.showSetStepErrorDialog(fm, "error"),
                fm -> tasks.showPayBindDialog(fm, 0, 0, "", ""),
                // (AuthorizeDialogFragment has no layout: it shows the loading dialog while sign-in runs)
                fm -> tasks.showBallGameDialog(fm, 12f, 1, "nick", ""),
                fm -> tasks.showBallGameDialog(fm, 12f, 2, "nick", ""),
                fm -> tasks.showBallGameDialog(fm, 12f, 3, "nick", ""),
                fm -> tasks.showBallGameDialog(fm, 12f, 4, "nick", ""),
                fm -> tasks.showBallSuccDoubleDialog(fm, 12f),
                fm -> tasks.showScratchRewardDialog(fm, 12f, 2, ""),
                fm -> tasks.showTreeRewardDialog(fm, 12f, 1),
                fm -> tasks.showReceiveBallSuccDialog(fm, 12f, "content"),
                tasks::showWelcomeDialog,
                user::showBindPhoneDialog,
                user::showBindPhoneSuccDialog,
                user::showSetTargetDialog,
                user::showBodyInfoDialog,
                user::showBirthdayDialog,
                user::showUserIconDialog,
                fm -> user.showWithdrawConfirmDialog(fm, 0, "1000"),
                fm -> BaseDialogFragment.show(fm, UserSignDialogFragmentV2.class, "sign"),
                fm -> BaseDialogFragment.show(fm, TreeTaskCompletedDialogFragment.class, "tree"),
                fm -> BaseDialogFragment.show(fm, UserPrivacyDialogFragment.class, "privacy"),
                fm -> ShareDialogHelper.Companion.getInstance().showShareDialog(fm, "share"));
        for (int i = 0; i < shows.size(); i++) {
            // A new bare activity for each dialog, so the dialog is the fragment found at index 0
            // below.
            FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
            shows.get(i).accept(fm);
            // Runs the show transaction now so the fragment and its dialog exist before they are
            // read; the message index i names the failing entry by its place in the list.
            fm.executePendingTransactions();
            idle();
            // the layout's view, or the picker's own, in the shown dialog
            Dialog shown = ((DialogFragment) fm.getFragments().get(0)).getDialog();
            // The content frame of the dialog's window; a child in it means the dialog's layout
            // was set.
            ViewGroup content = shown.findViewById(android.R.id.content);
            assertTrue("dialog " + i, shown.isShowing() && content.getChildCount() > 0);
        }
    }
}
