/*
 * End-to-end push check under Robolectric. The test plays the system's part by starting and
 * binding the services, and pumps the main looper until the app posts a notification. A message
 * for another package is published until the server reports delivery. Then one that also lists
 * this app is sent, and exactly one notification with its title must appear. The backend log is
 * checked for one receive, one show and no click. Replaying the notification's intent into
 * DispatchActivity must finish it, start WelcomeActivity and log one click.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bravitro.good.home.WelcomeActivity;
import com.bravitro.good.push.CWPushView;
import com.lanveto.push.DispatchActivity;
import com.lanveto.push.PushClient;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import app.push.core.ClientState;
import app.stat.BackendLog;
import push.server.PushServer;
import tv.yixia.base.push.ClientShareServiceProxy;
import tv.yixia.base.push.MessageHandleService;
import tv.yixia.base.push.PushService;

/**
 * A message published by the push server stand-in travels MQTT -> PushService -> broadcast ->
 * XPushMessageReceiver -> MessageHandleService -> PushClient -> the app's push view (CWPushView), which
 * posts a notification; opening it runs the click dispatch, which opens the app. Robolectric starts
 * no service by itself: the test runs each service the app starts, and binds the ones the app binds,
 * as the system would. The push statistics are read from the backend's log of the events it takes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;
    private PushServer server;
    private BackendLog log;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PushServer(0, 0);
        server.start();
        // The app reads the push server's root from this property; tearDown clears it so later
        // tests do not reach a stopped server.
        System.setProperty("app.push.root", server.rootUrl());
        log = new BackendLog();
        // New ClientState and PushClient singletons keep state from an earlier test in the same
        // JVM from leaking in.
        ClientState.INSTANCE = new ClientState();
        PushClient.sPushClient = new PushClient();
        // MainApplication's start-up starts the push proxy, and its RETREY_INIT the step service
        shadowOf(Looper.getMainLooper()).idle();
        // Services started during app start-up are dropped, so getNextStartedService below sees
        // only what initPush starts.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        log.close();
        server.stop();
        System.clearProperty("app.push.root");
    }

    @Test
    public void publishedMessageForThisAppIsNotifiedCountedOnceAndItsClickOpensTheApp() throws Exception {
        CWPushView.initPush(app);

        // The proxy's intent is kept so the proxy can be started later with the same extras.
        Intent proxy = shadowOf(app).getNextStartedService();
        assertEquals(ClientShareServiceProxy.class.getName(), proxy.getComponent().getClassName());
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        // Bindings are registered before the proxy runs, so when it binds MqttService and
        // PushService it gets these live binders.
        bind(new Intent().setClassName(app, MqttService.class.getName()), mqtt.onBind(new Intent()));
        PushService push = Robolectric.setupService(PushService.class);
        bind(new Intent(app, PushService.class), push.onBind(new Intent()));
        Robolectric.buildService(ClientShareServiceProxy.class, proxy).create().startCommand(0, 1);

        byte[] other = "{\"pkgName\":\"com.other.app\",\"msgId\":\"m-0\",\"title\":\"Other\"}".getBytes(StandardCharsets.UTF_8);
        // pkgName holds a comma-separated list of packages, and this one includes the app's
        // package next to another.
        byte[] mine = "{\"pkgName\":\"com.other.app,com.bravitro.good\",\"msgId\":\"m-1\",\"type\":1,\"title\":\"Hello\"}"
                .getBytes(StandardCharsets.UTF_8);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // One 20-second deadline bounds all the waiting loops below.
        long end = System.currentTimeMillis() + 20000;
        // Publishing is retried while publish returns 0, so the client is connected before the
        // message for this app goes out. The first message, addressed to another package only,
        // must not yield a notification.
        while (server.publish("push", other) == 0 && System.currentTimeMillis() < end) {
            pump();
        }
        server.publish("push", mine);
        while (notifications.getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            pump();
        }
        // Half a second more of pumping lets any duplicate notification or extra event show up
        // before the exact counts are asserted.
        for (long more = System.currentTimeMillis() + 500; System.currentTimeMillis() < more; ) {
            pump();
        }

        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));

        assertEquals(1, log.events("push_receive", 1));
        assertEquals(1, log.events("push_show", 1));
        assertEquals(0, log.events("push_click", 0));

        // The pending intent's saved intent is replayed into DispatchActivity, as a tap on the
        // notification would do. The activity must finish itself after starting WelcomeActivity.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(Robolectric.buildActivity(DispatchActivity.class, open).create().get().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, log.events("push_click", 1));
        // Receive and show stay at one after the click, so opening the notification does not count
        // them again.
        assertEquals(1, log.events("push_receive", 1));
        assertEquals(1, log.events("push_show", 1));
    }

    private void bind(Intent intent, IBinder binder) {
        // Robolectric hands this binder to any bindService call whose intent matches this
        // component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Runs the main looper and the MessageHandleService starts the receiver asks for. */
    private void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each started service is taken off Robolectric's queue; only MessageHandleService starts
        // are run, and the others are dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (MessageHandleService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MessageHandleService.class, started).create().startCommand(0, 1);
            }
        }
        // The short sleep gives the MQTT threads time to deliver before the next round.
        Thread.sleep(20);
    }
}
