package com.bravitro.good.step.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.device.info.DeviceInfo;
import app.step.counter.UserStats;
import app.step.model.StepData;
import app.task2.TaskManager;
import app.user.UserManager2;
import app.util.AppContext;

import com.bravitro.good.step.StepService;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StepReceiver, as the system and the app's start-up broadcast reach it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StepReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The StepService start requests made since the last call, after running the main looper. */
    private List<Intent> stepServiceStarts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> starts = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (StepService.class.getName().equals(started.getComponent().getClassName())) {
                starts.add(started);
            }
        }
        return starts;
    }

    @Test
    public void bootCompletedStartsTheStepService() throws Exception {
        stepServiceStarts();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<Intent> starts = stepServiceStarts();
        assertTrue(starts.toString(), starts.stream().anyMatch(i -> i.getBooleanExtra("intent_name_boot", false)));
        // with no user loaded, the receiver loads one (and its reply is not left to land in the next test)
        until(() -> UserManager2.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void aLoggedOutAppsStartUpBroadcastLoadsTheUserThenHandsTheServiceTheUsersSteps() throws Exception {
        // a device whose user walked 777 steps today, then a start with no user loaded and a new step client
        DeviceInfo.cachedUniqueId = UUID.randomUUID().toString();
        AppContext.setDeviceToken(null);
        UserManager2.Companion.getInstance().reset();
        UserManager2.Companion.getInstance().initUserInfo(null, false);
        until(() -> UserManager2.Companion.getInstance().isLoggedIn());
        TaskManager.getInstance().requestStepBallIfChanged(777, null, false);
        until(() -> UserManager2.Companion.getInstance().getUserBasic().stepsToday.stepsToday == 777);
        AppContext.setDeviceToken(null);
        UserManager2.Companion.getInstance().reset();
        Constructor<UserStats> fresh = UserStats.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        UserStats.instance = fresh.newInstance();
        stepServiceStarts();   // the app's own start already handed the service the user it loaded then

        app.sendBroadcast(new Intent("com.bravitro.good.RETREY_INIT").setPackage(app.getPackageName()));
        List<Intent> starts = new ArrayList<>();
        until(() -> {
            starts.addAll(stepServiceStarts());
            return starts.stream().anyMatch(i -> i.hasExtra(StepService.Companion.getCfgKey()));
        });
        StepData config = starts.stream().filter(i -> i.hasExtra(StepService.Companion.getCfgKey())).findFirst().get()
                .getParcelableExtra(StepService.Companion.getCfgKey());
        assertEquals(777, config.getSteps());
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
