/*
 * Robolectric tests of the start path against the local backend: WelcomeActivity's privacy dialog,
 * permission request and splash countdown, then MainActivity's back-to-exit rule and tab
 * switching. freshInstall clears shared state before each test, since singletons and preferences
 * survive between tests in one sandbox. The looper helpers either run what is due (idle), advance
 * the fake clock (idleFor), or poll with real sleeps while backend replies arrive on other threads
 * (await). backendEvents reads the backend's own log of stat events by reflection.
 */
package com.bravitro.good.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravitro.good.home.fragment.HomeFragment;
import com.bravitro.good.home.fragment.ScratchFragment;
import com.bravitro.good.home.fragment.TaskFragment;
import com.bravitro.good.home.fragment.UserPrivacyDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.config.NavRouter;
import app.prefs.AppStartPrefs;
import app.stat.StatManager;
import app.user.UserManager2;

/** The start: WelcomeActivity (privacy, permissions, splash ad) on to MainActivity and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Granted before the later-start test so WelcomeActivity finds them already held.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** A fresh install in a fresh process: the app's singletons outlive a test in the sandbox. */
    @Before
    public void freshInstall() {
        // commit() writes synchronously, so the cleared preferences, including the privacy
        // agreement, are in place before the activity starts.
        AppStartPrefs.INSTANCE.edit().clear().commit();
        UserManager2.Companion.getInstance().reset();
        StatManager.Companion.getInstance().setInForeground(false);
        // Makes Settings.canDrawOverlays report true for the app.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper's clock forward by ms and runs each task that falls due on the way, as
        // the splash timers need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (backend replies come on OkHttp's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds of real time: the sleep lets network
        // threads post their results and idle() runs them.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // Fails here if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static Intent nextStarted(Activity activity) {
        // Pops the oldest activity start recorded for this activity; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static UserPrivacyDialogFragment privacyDialog(FragmentActivity activity) {
        // The dialog is added under the tag WelcomeActivity; this returns null once it has been
        // removed.
        return (UserPrivacyDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WelcomeActivity");
    }

    /** The events the stand-in backend logged (LocalBackend runs it outside Robolectric's class loader). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> backendEvents(String eventId) throws Exception {
        // Loaded through the system class loader, not Robolectric's, so the static field read is
        // the one the running server uses.
        Field field = ClassLoader.getSystemClassLoader().loadClass("stub.server.BackendServer").getDeclaredField("backend");
        field.setAccessible(true);
        Object backend = field.get(null);
        field = backend.getClass().getDeclaredField("events");
        field.setAccessible(true);
        List<Map<String, Object>> events = new ArrayList<>();
        // Copies the matching events while holding the backend object's monitor; callers get a
        // snapshot list, not the live one.
        synchronized (backend) {
            for (Map<String, Object> e : (List<Map<String, Object>>) field.get(backend)) {
                if (eventId.equals(e.get("eventid"))) {
                    events.add(e);
                }
            }
        }
        return events;
    }

    @Test
    public void startAgreesToPrivacyAndReachesTheSportTabWithTheUserFromTheBackend() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        privacyDialog(welcome).getView().findViewById(R.id.privactAgressTxt).performClick();
        idle();
        assertTrue(AppStartPrefs.INSTANCE.isAgreePrivacy());
        assertNull(privacyDialog(welcome));
        // Once privacy is agreed, the activity asks for permissions; the test grants them and
        // reports the result itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(welcome.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so each permission reads as
        // granted.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idleFor(3000);
        assertTrue(welcome.isFinishing());
        Intent main = nextStarted(welcome);
        // Intents without a component are skipped until the explicit start of MainActivity comes.
        while (main != null && main.getComponent() == null) {
            main = nextStarted(welcome);   // the permission request's own page
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Fragment sport = activity.getSupportFragmentManager().findFragmentByTag(NavRouter.pageHome);
        assertTrue(sport instanceof HomeFragment && sport.isVisible());
        // Login finishes later, after the backend answers.
        await(() -> UserManager2.Companion.getInstance().isLoggedIn());
        assertFalse(UserManager2.Companion.getInstance().getUserBasic().userId.isEmpty());
    }

    @Test
    public void refusingThePrivacyDialogShowsItsTipAndStaysOnIt() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        privacyDialog(welcome).getView().findViewById(R.id.privactRefuseTxt).performClick();
        // Five seconds of looper time pass; the checks then show the refusal started nothing and
        // the dialog stays.
        idleFor(5000);
        assertEquals(welcome.getString(R.string.cw_home_privacy_agree_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(privacyDialog(welcome).getDialog().isShowing());
        assertFalse(AppStartPrefs.INSTANCE.isAgreePrivacy());
        assertFalse(welcome.isFinishing());
        assertNull(nextStarted(welcome));
    }

    @Test
    public void laterStartSkipsTheDialogAndShowsTheSplashAdCountingDownUntilSkipped() {
        AppStartPrefs.INSTANCE.setAgreePrivacy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        assertNull(privacyDialog(welcome));
        TextView skip = welcome.findViewById(R.id.ad_skip_view);
        // The countdown starts at 5; two one-second steps take it through 4 to 3, and nothing has
        // started yet.
        assertEquals(welcome.getString(R.string.cw_home_ad_skip, 5), skip.getText().toString());
        idleFor(1000);   // a second at a time: each tick posts the next
        idleFor(1000);
        assertEquals(welcome.getString(R.string.cw_home_ad_skip, 3), skip.getText().toString());
        assertNull(nextStarted(welcome));

        skip.performClick();
        idle();
        // Skipping starts MainActivity at once, without waiting out the countdown.
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsOnceDoesNot() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single press only arms the exit; after more than two seconds of real time the next
        // press arms it again instead of exiting.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Thread.sleep(2100);   // the activity reads the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // This press comes within two seconds of the previous one, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // 300 ms of looper time lets the posted process kill run; ShadowProcess records the pid it
        // was given.
        idleFor(300);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void eachTabSwitchShowsItsFragmentAndLogsTabClickOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        // The backend's log is shared across tests, so only events after this count are checked.
        int logged = backendEvents("tab_click").size();

        bar.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(NavRouter.pageScratch) instanceof ScratchFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(NavRouter.pageScratch).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(NavRouter.pageHome).isHidden());

        // a task dialog's way to a tab: NavRouter.startMain, which brings MainActivity back with the tab
        NavRouter.INSTANCE.startMain(main, NavRouter.navSwitchTab, NavRouter.pageMoney);
        // newIntent hands the started intent to the running activity, which switches to the tab it
        // names.
        controller.newIntent(nextStarted(main));
        idle();
        Fragment money = main.getSupportFragmentManager().findFragmentByTag(NavRouter.pageMoney);
        assertTrue(money instanceof TaskFragment && money.isVisible());

        // The lambda rethrows reflection failures as AssertionError because BooleanSupplier cannot
        // throw checked exceptions.
        await(() -> {
            try {
                return backendEvents("tab_click").size() >= logged + 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A further half second lets any extra upload arrive, so the exact count below would catch
        // it.
        Thread.sleep(500);
        // the tab left and the tab entered, as MainActivity codes them (the uploads may arrive in either order)
        List<Map<String, Object>> events = backendEvents("tab_click");
        assertEquals(logged + 2, events.size());
        Set<String> clicks = new HashSet<>();
        for (Map<String, Object> e : events.subList(logged, events.size())) {
            // Each event is keyed as source/tabName; a set compares them regardless of order.
            clicks.add(e.get("source") + "/" + e.get("tabName"));
        }
        assertEquals(Set.of("1/4", "11/2"), clicks);
    }
}
