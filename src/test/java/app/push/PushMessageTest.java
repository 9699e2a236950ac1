package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;

import com.bravitro.good.push.bean.CwMessage;
import com.lanveto.push.DispatchActivity;
import com.lanveto.push.IClickPushDispatchCall;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IPushView;
import com.lanveto.push.PushClient;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.push.core.ClientState;
import push.server.PushServer;
import tv.yixia.base.push.ClientShareServiceProxy;
import tv.yixia.base.push.MessageHandleService;
import tv.yixia.base.push.PushService;

/**
 * A message published by the push server stand-in travels MQTT -> PushService -> broadcast ->
 * XPushMessageReceiver -> MessageHandleService -> PushClient -> the push view; opening it runs the
 * click dispatch. Robolectric starts no service by itself: the test runs each service the app
 * starts, and binds the ones the app binds, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PushServer(0, 0);
        server.start();
        System.setProperty("app.push.root", server.rootUrl());
        ClientState.INSTANCE = new ClientState();
        PushClient.sPushClient = new PushClient();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("app.push.root");
    }

    @Test
    public void publishedMessageForThisAppReachesTheViewAndItsClickIsDispatched() throws Exception {
        RecordingView view = new RecordingView();
        // as CWPushView.initPush does (CWPushView is not in the build yet)
        PushClient.shared().setChannelId("test");
        PushClient.shared().setUDID("udid-1");
        PushClient.shared().setClickPushCall(view);
        PushClient.shared().setXPushAppIdAndAppKey("11");
        PushClient.shared().initSDK(app, -1, view, true, false);

        Intent proxy = shadowOf(app).getNextStartedService();
        assertEquals(ClientShareServiceProxy.class.getName(), proxy.getComponent().getClassName());
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        bind(new Intent().setClassName(app, MqttService.class.getName()), mqtt.onBind(new Intent()));
        PushService push = Robolectric.setupService(PushService.class);
        bind(new Intent(app, PushService.class), push.onBind(new Intent()));
        Robolectric.buildService(ClientShareServiceProxy.class, proxy).create().startCommand(0, 1);

        byte[] other = "{\"pkgName\":\"com.other.app\",\"msgId\":\"m-0\",\"title\":\"Other\"}".getBytes(StandardCharsets.UTF_8);
        byte[] mine = "{\"pkgName\":\"com.other.app,com.bravitro.good\",\"msgId\":\"m-1\",\"type\":1,\"title\":\"Hello\"}"
                .getBytes(StandardCharsets.UTF_8);
        long end = System.currentTimeMillis() + 20000;
        while (server.publish("push", other) == 0 && System.currentTimeMillis() < end) {
            pump();
        }
        server.publish("push", mine);
        while (view.shown.isEmpty() && System.currentTimeMillis() < end) {
            pump();
        }
        for (long more = System.currentTimeMillis() + 500; System.currentTimeMillis() < more; ) {
            pump();
        }

        assertEquals(1, view.shown.size());
        CwMessage shown = view.shown.get(0);
        assertEquals("m-1", shown.getId());
        assertTrue(shown.getMsgBody().contains("\"title\":\"Hello\""));

        Intent open = new Intent(app, DispatchActivity.class).putExtra("EXTRA", shown);
        assertTrue(Robolectric.buildActivity(DispatchActivity.class, open).create().get().isFinishing());
        assertEquals(shown, view.clicked);
    }

    private void bind(Intent intent, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Runs the main looper and the MessageHandleService starts the receiver asks for. */
    private void pump() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (MessageHandleService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MessageHandleService.class, started).create().startCommand(0, 1);
            }
        }
        Thread.sleep(20);
    }

    /** The app's push view until CWPushView compiles: wraps each message as CwMessage and records it. */
    static class RecordingView implements IPushView<CwMessage>, IClickPushDispatchCall {
        final List<CwMessage> shown = new CopyOnWriteArrayList<>();
        volatile Parcelable clicked;

        @Override
        public IMsgParser<IMessage> getMsgParser() {
            return msg -> {
                CwMessage cw = new CwMessage();
                cw.setMessage(msg);
                return cw;
            };
        }

        @Override
        public void showMsg(Context context, CwMessage msg) {
            shown.add(msg);
        }

        @Override
        public void onClickPush(Parcelable msg) {
            clicked = msg;
        }

        @Override
        public boolean enablePush(int type) {
            return true;
        }

        @Override
        public void onRegisterSuccess(int type, String regId) {
        }

        @Override
        public void onReceiverMsgBefore(int type, String msg) {
        }

        @Override
        public void onReceiverErrMsg(int type, String errMsg) {
        }

        @Override
        public void onReceiverMsg(CwMessage msg, boolean isTouchPushMsg) {
        }

        @Override
        public Notification getCustomNotification(Context context, CwMessage msg) {
            return null;
        }
    }
}
