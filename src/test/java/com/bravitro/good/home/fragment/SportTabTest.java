/*
 * Runs the main activity on its Sport tab against the backend, with StepService created by
 * Robolectric, bound to the app through the shadow application and fed step counter events. setUp
 * clears the device's settings and calls newProcess, so each test starts as a new install with no
 * dialogs, token, user or step stats left from an earlier test; tearDown closes the activity and
 * the service. waitFor is the one polling step: it runs the main looper and hands StepService the
 * start requests the app made, because Robolectric only records them. ask sends a request through
 * the app's own clients and waits on the shared callback, so tests check the backend's balance and
 * steps as well as the screen. The tests before the divider follow a user's jobs, and those after
 * it check the rules those jobs rely on.
 */
package com.bravitro.good.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.auth.WeChatResultTest;
import app.callback.BaseTask;
import app.callback.RequestCallback;
import app.config2.DialogManager;
import app.config3.StepModel;
import app.device.info.DeviceInfo;
import app.net.response.Result;
import app.network.UriCenter;
import app.prefs.AppStartPrefs;
import app.step.counter.UserStats;
import app.step.data.StepPrefs;
import app.step.ipc.StepManager;
import app.task2.TaskManager;
import app.config.NavRouter;
import app.user.UserManager2;
import app.util.AppContext;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.MainActivity;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.home.view.MainCustomBottomNav;
import com.bravitro.good.step.StepService;
import com.bravitro.good.task.bean.Step2BallResult;
import com.bravitro.good.user.fragment.BindPhoneDialogFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The Sport tab's jobs, from the tab, with the step service fed by sensor events and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

    private Application app;
    private Sensor sensor;
    private ShadowSensorManager sensors;
    private ServiceController<StepService> service;
    private ActivityController<MainActivity> main;
    private HomeFragment home;
    /**
     * A single slot that the shared callback writes its latest answer into; ask clears it before
     * each request and waits for it to fill.
     */
    private final Object[] answer = new Object[1];
    /**
     * Success stores the result and failure stores the error text, so ask's wait ends on either
     * outcome.
     */
    private final RequestCallback<Object> callback = new RequestCallback<Object>() {
        @Override
        public void onRequestSuccess(Object result, Object data) {
            answer[0] = result;
        }

        @Override
        public void onRequestErr(String error, String detail) {
            answer[0] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);   // ToastHelper's texts as system toasts
        // a fresh install on a new device
        DeviceInfo.cachedUniqueId = UUID.randomUUID().toString();
        // Committing the cleared stores before newProcess removes the step history and app start
        // flags left by an earlier test.
        StepPrefs.INSTANCE.edit().clear().commit();
        AppStartPrefs.INSTANCE.edit().clear().commit();
        // Resets the in-memory singletons, so the activity built later starts from nothing.
        newProcess();
        // the step service as the system runs it for the app's bindService and startService
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // A step counter sensor is registered, so the service finds one when it starts listening.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(sensor);
        // One service is created and shared: its binder answers every bindService call for
        // StepService, and waitFor delivers it the startService intents.
        service = Robolectric.buildService(StepService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                service.get().onBind(new Intent(app, StepService.class)));
    }

    /** What a new app process starts with: no dialogs queued, no token, no user, no sign-in state, a new step client. */
    private void newProcess() throws Exception {
        // DialogManager's queue and listeners are private, so reflection is used to empty them.
        for (String queue : new String[] {"queue", "listeners"}) {
            Field field = DialogManager.class.getDeclaredField(queue);
            field.setAccessible(true);
            ((Collection<?>) field.get(DialogManager.instance)).clear();
        }
        Field showing = DialogManager.class.getDeclaredField("currentId");
        showing.setAccessible(true);
        // currentId goes back to -1 along with the cleared queue, so no dialog from an earlier
        // test counts as showing.
        showing.setInt(DialogManager.instance, -1);
        // Drains the activity starts left queued, so openStartedPage and peekNextStartedActivity
        // see only starts from this process.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        AppContext.setDeviceToken(null);
        UserManager2.Companion.getInstance().reset();
        TaskManager.getInstance().releaseTasks(true);
        // UserStats has a private constructor; a new instance replaces the static one, so the step
        // client starts with no counts.
        Constructor<UserStats> fresh = UserStats.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        UserStats.instance = fresh.newInstance();
    }

    @After
    public void tearDown() {
        // main is null when a test failed before opening the tab.
        if (main != null) {
            main.pause().stop().destroy();
        }
        service.destroy();
    }

    /** Runs the main looper and hands the service the app's start requests, until done or 20 s. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows 20 s, twice the scratch helper's limit.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            // Robolectric only queues startService intents; those aimed at StepService are
            // delivered by hand with start id 1, and any others are simply taken off the queue.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (StepService.class.getName().equals(started.getComponent().getClassName())) {
                    service.get().onStartCommand(started, 0, 1);
                }
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the app on its Sport tab and waits until the user is loaded and the step service has answered. */
    private void openSportTab() throws InterruptedException {
        // setup takes the activity through create, start and resume, which adds the home fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentByTag(NavRouter.pageHome);
        // Waits for two things: the step label ends with the suffix it carries once the user has
        // loaded, and a sensor listener shows the service has started counting. walk has no effect
        // before both.
        waitFor(() -> text(R.id.todayStepAlreadyTxt).endsWith("步") && !sensors.getListeners().isEmpty());
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.getView().findViewById(id).performClick();
    }

    /** The dialog fragment shown under the tag, once it is showing. */
    private DialogFragment dialog(FragmentManager fm, String tag) throws InterruptedException {
        // A fragment found by tag may not have created its Dialog yet, so both conditions are
        // polled before its views are read.
        waitFor(() -> fm.findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** Asks the backend, through the app, for what the callback gets (a request with the callback). */
    @SuppressWarnings("unchecked")
    private <T> T ask(java.util.function.Consumer<RequestCallback<T>> request) throws InterruptedException {
        answer[0] = null;
        // Casting through RequestCallback<?> lets the one Object callback serve any T; the answer
        // is then cast unchecked to the caller's T.
        request.accept((RequestCallback<T>) (RequestCallback<?>) callback);
        waitFor(() -> answer[0] != null);
        return (T) answer[0];
    }

    private float ballsOnTheBackend() throws InterruptedException {
        // The balance is read through the app's own user info request rather than from the
        // dashboard.
        UserBallnfo wealth = ask(UserManager2.Companion.getInstance()::fetchUserInfo);
        return wealth.glod;
    }

    /** Opens the page NavRouter was asked to start. */
    private ActivityController<CommonNavActivity> openStartedPage() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Only the intent was recorded; the page is built from it here and setup brings it to
        // resumed.
        return Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The step counter sensor reports its running total; the service ticks every 3 s. */
    private void walk(float... totals) {
        // Each value is the counter's running total, so walk(1000, 1420) counts 420 steps: the
        // first value sets the base and the second is 420 above it.
        for (float total : totals) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {total}).setTimestamp(1).build());
        }
        // Only the looper named cwstepThread is advanced, by one 3 s tick, which sends the new
        // count on to the tab.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("cwstepThread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(3));
            }
        }
    }

    @Test
    public void aStepSensorEventRaisesTheDashboardCount() throws Exception {
        openSportTab();
        walk(1000, 1420);
        waitFor(() -> text(R.id.todayStepAlreadyTxt).equals("420步"));
        // 420 steps give 42 balls, one ball per ten steps.
        assertEquals("可兑换42宝球", text(R.id.canExchangeBallTxt));
        // Distance and calories are matched by prefix, so further digits or text after them are
        // allowed.
        assertTrue(text(R.id.walkDistanceTxt), text(R.id.walkDistanceTxt).startsWith("0.3km"));
        assertTrue(text(R.id.walkCalorieTxt), text(R.id.walkCalorieTxt).startsWith("22.6kcal"));
    }

    @Test
    public void aStepExchangeTurnsStepsIntoBallsAtTheConfiguredRate() throws Exception {
        openSportTab();
        walk(1000, 1420);
        waitFor(() -> text(R.id.canExchangeBallTxt).equals("可兑换42宝球"));
        click(R.id.stepExchangeBallTxt);
        // The dialog's argument, the backend balance of the new user and the label going back to 0
        // must all show the same 42 balls.
        DialogFragment shown = dialog(home.getChildFragmentManager(), TaskManager.step2GoldDialogTag);
        assertEquals(42f, shown.getArguments().getFloat(TaskManager.Companion.getExtreaKey()), 0f);
        assertEquals(42f, ballsOnTheBackend(), 0f);
        waitFor(() -> text(R.id.canExchangeBallTxt).equals("可兑换0宝球"));
    }

    @Test
    public void todaysStepsAreUploadedWhenTheTabShowsAgain() throws Exception {
        openSportTab();
        walk(1000, 1420);
        waitFor(() -> text(R.id.todayStepAlreadyTxt).equals("420步"));
        MainCustomBottomNav bar = main.get().findViewById(R.id.bottomBar);
        // Switching to the mine tab and back makes the Sport tab show again, which is when the
        // day's steps are uploaded.
        bar.setSelectItemByTag(NavRouter.pageMine);
        shadowOf(Looper.getMainLooper()).idle();
        bar.setSelectItemByTag(NavRouter.pageHome);
        // The user's stored stepsToday reaching 420 shows that the upload went through.
        waitFor(() -> UserManager2.Companion.getInstance().getUserBasic().stepsToday.stepsToday == 420);
        // Read back from the backend rather than from the app's cache.
        Step2BallResult stored = ask(StepModel.Companion.getInstance()::requestStepInfo);
        assertEquals(420, stored.stepsToday);
    }

    @Test
    public void aTargetSetIsStored() throws Exception {
        openSportTab();
        click(R.id.targetStepTxt);
        // The picker is shown on the tab's own fragment manager, not on its child manager.
        DialogFragment picker = dialog(home.getFragmentManager(), "userSetTargetDialog");
        ViewGroup panel = picker.getDialog().findViewById(android.R.id.content);
        NumberPicker wheel = find(panel, NumberPicker.class, null);
        // Index 7 selects the 8000 that the label then shows.
        wheel.setValue(7);
        find(panel, TextView.class, "确定").performClick();
        waitFor(() -> text(R.id.targetStepTxt).contains("8000"));
        // the user as the backend now gives it
        UserManager2.Companion.getInstance().reset();
        // Resetting and reloading the user fetches the goal again, so 8000 here proves it was
        // stored, not only shown.
        UserManager2.Companion.getInstance().initUserInfo(null, false);
        waitFor(() -> UserManager2.Companion.getInstance().isLoggedIn());
        assertEquals(8000, UserManager2.Companion.getInstance().getUserBasic().goal);
    }

    private static String latestToast() {
        // Idles first, so a toast posted to the main looper has already been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title of the upgrade dialog on screen, if one is. */
    private static TextView upgradeOffer() {
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing counts, because a dismissed one stays the latest dialog.
        return shown != null && shown.isShowing() ? shown.findViewById(R.id.tb_upgrade_title) : null;
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        // A depth-first search for the first view of the given type, matched on its text when text
        // is given. With text, the view is read as a TextView, so text is passed here only with
        // TextView types.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSignInCreditsTheDaysReward() throws Exception {
        openSportTab();
        // A new user's first sign-in offers 10 balls; after signing, the label offers 20 for the
        // next day.
        waitFor(() -> text(R.id.todaySignTxt).equals("今日签到领10宝球"));
        click(R.id.todaySignTxt);
        // Clicking the label starts the sign page, which is then built from the recorded intent.
        CommonNavActivity page = openStartedPage().get();
        Fragment signList = page.getSupportFragmentManager().findFragmentByTag(page.getFragmentTag());
        TextView sign = signList.getView().findViewById(R.id.signBtnTxt);
        waitFor(() -> "签到".equals(sign.getText().toString()));
        sign.performClick();
        DialogFragment reward = dialog(signList.getChildFragmentManager(), TaskManager.todaySignDialogTag);
        assertEquals("+10", ((TextView) reward.getDialog().findViewById(R.id.userTaskSignAmountTxt)).getText().toString());
        assertEquals("已签到", sign.getText().toString());
        // The new user's balance is exactly the 10 that the dialog showed.
        assertEquals(10f, ballsOnTheBackend(), 0f);
        waitFor(() -> text(R.id.todaySignTxt).equals("明日签到领20宝球"));
    }

    @Test
    public void theFloatingBubbleCreditsTheCountItShows() throws Exception {
        openSportTab();
        // the count climbs as the bubble grows, and starts again from 0 every 4 s
        waitFor(() -> home.getView().findViewById(R.id.ballLy).getVisibility() == View.VISIBLE
                && Integer.parseInt(text(R.id.ballCountTxt)) > 0);
        // The count is read while the bubble is visible and the count is positive; no idling
        // happens between this read and the click, so it cannot move in between.
        int shown = Integer.parseInt(text(R.id.ballCountTxt));
        // the receipt's double button clicks itself 2 s after it shows: caught as it starts
        DialogFragment[] receipt = {null};
        // The false flag watches only the tab's direct child fragments, not nested ones.
        home.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                if (TaskManager.receiveBallDialogTag.equals(f.getTag())) {
                    receipt[0] = (DialogFragment) f;
                }
            }
        }, false);
        click(R.id.ballImg);
        waitFor(() -> receipt[0] != null);
        // The receipt and the backend credit must both equal the count that was shown at the
        // click.
        assertEquals(shown, receipt[0].getArguments().getFloat(TaskManager.Companion.getExtreaKey()), 0f);
        assertEquals(shown, ballsOnTheBackend(), 0f);
    }

    @Test
    public void theWeChatMiniProgramsStepsReachTheDashboard() throws Exception {
        openSportTab();
        click(R.id.syncWechatStepLy);
        // WeChat hands the mini-program's result to the app's wxapi entry
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // 3000 exchangeable steps show as 300 balls, at the same ten steps a ball.
        resp.extMsg = "{\"stepsToday\":5000,\"stepsCanChange\":3000,\"syncMPToday\":true}";
        WeChatResultTest.deliver(resp);
        waitFor(() -> text(R.id.todayStepAlreadyTxt).equals("5000步"));
        assertEquals("可兑换300宝球", text(R.id.canExchangeBallTxt));
        // and the service counts on from there
        walk(1000, 1100);
        waitFor(() -> text(R.id.todayStepAlreadyTxt).equals("5100步"));
    }

    @Test
    public void aRebuiltDashboardShowsTheTargetAnimatesTheBallAndSyncsWeChatSteps() throws Exception {
        openSportTab();
        String target = text(R.id.targetStepTxt);
        FragmentManager fm = main.get().getSupportFragmentManager();
        // Detaching and attaching again destroys the tab's view and builds a new one on the same
        // fragment instance.
        fm.beginTransaction().detach(home).commitNow();
        home.setUserVisibleHint(false);   // as a pager may, with no view
        fm.beginTransaction().attach(home).commitNow();
        waitFor(() -> text(R.id.targetStepTxt).equals(target)
                && home.getView().findViewById(R.id.ballLy).getVisibility() == View.VISIBLE
                && Integer.parseInt(text(R.id.ballCountTxt)) > 0);
        // The sync must still work on the rebuilt view.
        click(R.id.syncWechatStepLy);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"stepsToday\":5000,\"stepsCanChange\":3000,\"syncMPToday\":true}";
        WeChatResultTest.deliver(resp);
        waitFor(() -> text(R.id.todayStepAlreadyTxt).equals("5000步"));
    }

    @Test
    public void theContentFeedLoadsUnderTheDashboard() throws Exception {
        openSportTab();
        ViewGroup feed = home.getView().findViewById(R.id.feedWebviewLy);
        waitFor(() -> feed.getChildCount() > 0);
        // Two more seconds on the main clock let any delayed load run before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebView web = (WebView) ((app.web.scroll.ParentScrollWebView) feed.getChildAt(0)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://cpu.baidu.com/"));
    }

    @Test
    public void aNewUserIsWelcomedAndCanGoOnToBindThePhone() throws Exception {
        openSportTab();
        DialogFragment welcome = dialog(home.getChildFragmentManager(), TaskManager.userWelcomeDialogTag);
        welcome.getDialog().findViewById(R.id.goBindPhoneWelcomeImg).performClick();
        // The bind dialog is looked for among the tab's child fragments by type, not by tag.
        waitFor(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BindPhoneDialogFragment));
    }

    @Test
    public void theUpgradeOfferAndTheUnsignedDaysSignPageShowOneAfterTheOther() throws Exception {
        // Set for this test only and cleared in finally, so later tests run without it.
        System.setProperty("backend.upgrade.version", "999999");
        try {
            AppStartPrefs.INSTANCE.hideCompany();
            openSportTab();
            // whichever of the two comes first holds the other back until it is closed
            waitFor(() -> upgradeOffer() != null || shadowOf(app).peekNextStartedActivity() != null);
            // After two more seconds, exactly one of the two must be out: the offer on screen, or
            // the sign page's start queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            boolean offerFirst = upgradeOffer() != null;
            assertTrue(offerFirst != (shadowOf(app).peekNextStartedActivity() != null));
            // Closing whichever came first must let the other through: dismissing the offer
            // releases the sign page, and closing the sign page releases the offer.
            if (offerFirst) {
                ShadowDialog.getLatestDialog().dismiss();
                openStartedPage();
            } else {
                openStartedPage().pause().stop().destroy();
                waitFor(() -> upgradeOffer() != null);
            }
            // Either way, the offer ends up as the latest dialog.
            assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tb_upgrade_title)).getText().toString());
        } finally {
            System.clearProperty("backend.upgrade.version");
        }
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void anExchangeNeedsBallsOnTheDashboardAndStepsTheBackendHasNotExchanged() throws Exception {
        openSportTab();
        click(R.id.stepExchangeBallTxt);
        // With no steps counted, the exchange click only shows a toast and opens no dialog.
        assertEquals("没有可兑换的宝球", latestToast());
        walk(1000, 1420);
        waitFor(() -> text(R.id.canExchangeBallTxt).equals("可兑换42宝球"));
        // another client of the same user exchanges these steps first: the backend refuses, and says why
        boolean[] exchanged = {false};
        // Exchanges the same 420 steps directly through a task, as another client would; the test
        // only waits for it to return and does not check its result.
        new BaseTask<Object>() {
            @Override
            public void onTaskResult(String name, Result<String> data, Object tag) {
                exchanged[0] = true;
            }
        }.executeTask("step2gold", UriCenter.Step_Exchange_Gold, java.util.Map.of("steps", 420L), null);
        waitFor(() -> exchanged[0]);
        click(R.id.stepExchangeBallTxt);
        // The app's own exchange is then refused with an error dialog carrying the backend's
        // reason, and the balance stays at the 42 from the first exchange.
        DialogFragment refused = dialog(home.getChildFragmentManager(), TaskManager.step2BallErrTag);
        assertEquals("没有可兑换的步数", refused.getArguments().getString(TaskManager.Companion.getContentKey()));
        assertEquals(42f, ballsOnTheBackend(), 0f);
    }

    @Test
    public void aSignedDayIsNotSignedAgainNorOpensTheSignPageByItself() throws Exception {
        AppStartPrefs.INSTANCE.hideCompany();
        openSportTab();
        // With hideCompany called, the sign page for the unsigned day starts by itself once the
        // tab opens.
        ActivityController<CommonNavActivity> page = openStartedPage();
        Fragment signList = page.get().getSupportFragmentManager().findFragmentByTag(page.get().getFragmentTag());
        TextView sign = signList.getView().findViewById(R.id.signBtnTxt);
        waitFor(() -> "签到".equals(sign.getText().toString()));
        sign.performClick();
        waitFor(() -> "已签到".equals(sign.getText().toString()));
        // A second click on the signed day only shows a toast.
        sign.performClick();
        assertEquals("已签到", latestToast());
        // the app started again on the same day
        page.pause().stop().destroy();
        main.pause().stop().destroy();
        // newProcess keeps the device id, so the same backend user comes back with everything in
        // memory dropped, as after a restart on the same day.
        newProcess();
        openSportTab();
        waitFor(() -> text(R.id.todaySignTxt).equals("明日签到领20宝球"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The sign page must not start again, and the balance still holds only the first 10.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(10f, ballsOnTheBackend(), 0f);
    }

    @Test
    public void aReturningUserIsNotWelcomedAgain() throws Exception {
        openSportTab();
        dialog(home.getChildFragmentManager(), TaskManager.userWelcomeDialogTag);
        // the app reinstalled on the same device: its settings gone, the user the backend's
        main.pause().stop().destroy();
        // Clearing the app start preferences as well leaves only the backend's record of this
        // device's user.
        AppStartPrefs.INSTANCE.edit().clear().commit();
        newProcess();
        openSportTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, home.getChildFragmentManager().findFragmentByTag(TaskManager.userWelcomeDialogTag));
    }
}
