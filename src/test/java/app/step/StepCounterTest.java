/*
 * Drives the step service under Robolectric. The shadow sensor manager feeds raw step-counter
 * readings, and the service's own looper thread is advanced by hand. Results are read back through
 * the bound client interface, the notification manager and the step record store. Tests that need
 * stored state write StepPrefs, and a record where needed, before start(), then walk and then run
 * the step thread.
 */
package app.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.RemoteException;

import app.step.data.StepDaoFactory;
import app.step.data.StepPrefs;
import app.step.ipc.StepCall;
import app.step.ipc.StepManager;
import app.step.model.StepData;
import app.step.model.StepRecord;
import app.util.AppContext;
import app.util.DateUtils;

import com.bravitro.good.step.StepService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The step service: sensor events in; today's count out to its clients and its notification (whose click opens the app); one record a day. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to format yesterday's date.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Context context;
    private Sensor sensor;
    private ShadowSensorManager sensors;
    private ServiceController<StepService> controller;
    /**
     * Every value the registered callback receives. It is a copy-on-write list because the
     * callback may run on a thread other than the test's, and the assertions read it with contains
     * and toString.
     */
    private final List<Long> counts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        // Clears every stored step preference, so each test starts from nothing and sets only what
        // it needs.
        StepPrefs.INSTANCE.edit().clear().commit();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Registers a step-counter sensor with the shadow sensor manager; walk() sends its
        // readings through this sensor.
        sensors.addSensor(sensor);
    }

    @After
    public void tearDown() {
        // controller is set in start(), which every test here calls, so it is not null at this
        // point.
        controller.destroy();
    }

    /** Starts and binds the service as UserStats does, and registers a client callback. */
    private StepManager start() throws RemoteException {
        // Carries a default StepData under the "stepCfg" extra. The same intent is used for both
        // the start command and the bind.
        Intent intent = new Intent(context, StepService.class).putExtra("stepCfg", new StepData());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        controller = Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1);
        // Binds directly through onBind and wraps the returned binder as the client-side
        // interface.
        StepManager manager = StepManager.StepManagerStub.asInterface(controller.get().onBind(intent));
        manager.registerCallback(new StepCall.StepCallStub() {
            @Override
            public void onStepCount(long step) {
                counts.add(step);
            }

            @Override
            public void onStepResult(boolean success, String msg) {
            }
        });
        return manager;
    }

    /**
     * Delivers one reading to every registered listener. The value is the sensor's cumulative
     * counter, not a step delta, so counts come from the differences between readings.
     */
    private void walk(float rawCounter) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {rawCounter}).setTimestamp(1).build());
    }

    /** Lets the service's step thread run for the given time. */
    private void runStepThread(long seconds) {
        // Only the looper whose thread is named "cwstepThread" has its clock advanced. If no such
        // looper exists, the loop does nothing and the later assertions fail instead.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("cwstepThread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(seconds));
            }
        }
    }

    private static StepRecord record(String date, long steps) {
        // A record holds one date and its step total, which is stored through setOffset.
        StepRecord record = new StepRecord();
        record.setDate(date);
        record.setOffset(steps);
        return record;
    }

    @Test
    public void sensorEventsRaiseTheCountOfClientsAndNotificationWhoseClickOpensTheApp() throws Exception {
        StepManager manager = start();
        // The first reading of 1000 is expected to serve as the base, so the second reading gives
        // 1042 − 1000 = 42 steps today.
        walk(1000);
        walk(1042);
        runStepThread(3);

        assertEquals(42, manager.getStepCount());
        assertTrue(counts.toString(), counts.contains(42L));
        // The step notification is looked up under id 1000.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("今日步数 42 步", shown.extras.getString(Notification.EXTRA_TITLE));
        // Fires the notification's click intent. Idling the main looper lets the resulting
        // activity start be recorded for getNextStartedActivity.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.bravitro.good.home.WelcomeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewDayStartsFromZeroInItsOwnRecord() throws Exception {
        String today = DateUtils.INSTANCE.formatNow("yyyy-MM-dd");
        String yesterday = DateUtils.INSTANCE.formatTime(System.currentTimeMillis() - DAY, "yyyy-MM-dd");
        // The stored state says yesterday ended at 300 steps over a base of 5000, and yesterday
        // already has its record of 300.
        StepPrefs.INSTANCE.setTodayDate(yesterday);
        StepPrefs.INSTANCE.setTodaySteps(300);
        StepPrefs.INSTANCE.setOffsetBase(5000);
        StepDaoFactory.INSTANCE.create(context).insert(record(yesterday, 300));

        StepManager manager = start();
        // With the date changed, the first reading of 5400 is expected to become the new base.
        // Today then gets 5420 − 5400 = 20 rather than 5420 − 5000 = 420.
        walk(5400);
        walk(5420);
        // Idles the step thread for longer than in the other tests, and the records are read only
        // after it.
        runStepThread(15);

        assertEquals(20, manager.getStepCount());
        List<StepRecord> days = StepDaoFactory.INSTANCE.create(context).getAllRecords();
        // Yesterday's record keeps its 300 and today gets a second record of 20. The test expects
        // yesterday to come first in the list.
        assertEquals(2, days.size());
        assertEquals(yesterday, days.get(0).getDate());
        assertEquals(300, days.get(0).getOffset());
        assertEquals(today, days.get(1).getDate());
        assertEquals(20, days.get(1).getOffset());
    }

    @Test
    public void theSameDayCarriesOnFromTheStoredOffset() throws Exception {
        // Today's date is already stored, so the base of 5000 still applies. One reading of 5420
        // gives 5420 − 5000 = 420, and the stored 300 is not added on top.
        StepPrefs.INSTANCE.setTodayDate(DateUtils.INSTANCE.formatNow("yyyy-MM-dd"));
        StepPrefs.INSTANCE.setTodaySteps(300);
        StepPrefs.INSTANCE.setOffsetBase(5000);

        StepManager manager = start();
        walk(5420);
        runStepThread(3);

        assertEquals(420, manager.getStepCount());
    }
}
