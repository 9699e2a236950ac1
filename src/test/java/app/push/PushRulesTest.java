/*
 * Unit checks of the push client's rules under Robolectric. They cover RC4 and the keyed MD5 sign,
 * and the parsing and validation of the server config. They also cover the MQTT options built from
 * that config, and how PushManager.init stores app info and starts the proxy service. The
 * keep-alive job, the boot receiver, and the proxy's handling of a PushService run by another
 * package are checked too. setUp renews the ClientState and PushClient singletons and clears
 * services started at app start-up, so each test sees only what it triggers.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.lanveto.push.KeepAlive;
import com.lanveto.push.PushClient;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import app.push.core.ClientState;
import app.push.core.PushManager;
import app.push.core.PushServiceClient;
import app.push.core.ServerConfig;
import app.push.http.HttpSender;
import app.push.util.Rc4;
import tv.yixia.base.push.ClientShareServiceProxy;
import tv.yixia.base.push.daemon.AliveBroadReceiver;
import tv.yixia.base.push.daemon.AliveJobService;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    /**
     * A 32-hex-digit client id and token. The config test makes each one a character shorter or
     * longer to push it out of the accepted length.
     */
    private static final String ID = "0123456789abcdef0123456789abcdef";
    private static final String TOKEN = "fedcba9876543210fedcba9876543210";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ClientState.INSTANCE = new ClientState();
        PushClient.sPushClient = new PushClient();
        // MainApplication's start-up starts the push proxy, and its RETREY_INIT the step service
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
    }

    @Test
    public void protocolEncodingsAreRc4AndTheKeyedMd5() throws Exception {
        // RC4 test vector: key "Key", "Plaintext" -> BBF316E8D940AF0AD3
        byte[] cipher = HexFormat.of().parseHex("bbf316e8d940af0ad3");
        // RC4 is symmetric, so the same call both decrypts the vector here and encrypts the
        // plaintext below.
        assertEquals("Plaintext", Rc4.cryptToString(cipher, "Key"));
        assertArrayEquals(cipher, Rc4.crypt("Plaintext".getBytes(StandardCharsets.US_ASCII), "Key"));

        JSONObject body = new JSONObject().put("common", new JSONObject().put("_udid", "u1"));
        // The sign is the lowercase hex MD5 of the body's JSON text with the push key appended,
        // cut to characters 2 through 21, so 20 characters.
        assertEquals(md5(body.toString() + "YOUR_PUSH_KEY").substring(2, 22), HttpSender.computeSign(body));
    }

    @Test
    public void configIsValidOnlyWithCodeA0000AndFullCredentials() {
        ServerConfig cfg = ServerConfig.parse(config("A0000", ID, "user", TOKEN));
        // userPwd is the MD5 of clientId, token and userName joined by "$$$" in that order, cut to
        // the same 20-character window. Here the hashed text is ID + "$$$" + TOKEN + "$$$user".
        assertEquals(md5(ID + "$$$" + TOKEN + "$$$user").substring(2, 22), cfg.userPwd);
        assertEquals(30, cfg.reconnInterval);

        // Each null case breaks one rule: a code other than A0000, a 31-character id, an empty
        // user name, a 33-character token, or text that is not JSON.
        assertNull(ServerConfig.parse(config("A0001", ID, "user", TOKEN)));
        assertNull(ServerConfig.parse(config("A0000", ID.substring(1), "user", TOKEN)));
        assertNull(ServerConfig.parse(config("A0000", ID, "", TOKEN)));
        assertNull(ServerConfig.parse(config("A0000", ID, "user", TOKEN + "0")));
        assertNull(ServerConfig.parse("not json"));
    }

    @Test
    public void connectOptionsAreMqtt31WithTheConfigCredentials() {
        ServerConfig cfg = ServerConfig.parse(config("A0000", ID, "user", TOKEN));
        MqttConnectOptions options = new PushServiceClient().buildConnectOptions(cfg);

        assertEquals(MqttConnectOptions.MQTT_VERSION_3_1, options.getMqttVersion());
        assertArrayEquals(new String[]{"tcp://h1:1883", "tcp://h2"}, options.getServerURIs());
        assertEquals("user", options.getUserName());
        // The MQTT password is the derived userPwd, not the raw token.
        assertEquals(cfg.userPwd, new String(options.getPassword()));
        // keepAlive 0 in the config: three minutes
        assertEquals(180, options.getKeepAliveInterval());
    }

    @Test
    public void appInfoIsSavedAsItIsReadAndTheProxyIsStarted() {
        // XMessagePresenter passes the x-push app id, the udid and the channel
        PushManager.getInstance().init(app, "11", "udid-1", "chan", 2);

        // The stored values do not match the getter names: the udid comes back from getAppKey, the
        // channel from getReleaseType and the app id from getAppSecret.
        ClientState state = ClientState.getInstance();
        assertEquals("udid-1", state.getAppKey(app));
        assertEquals("chan", state.getReleaseType(app));
        assertEquals("11", state.getAppSecret(app));
        // The proxy is started with appcmd "initServie", appSate set to the last init argument (2
        // here) and initProc true.
        Intent proxy = shadowOf(app).getNextStartedService();
        assertEquals(ClientShareServiceProxy.class.getName(), proxy.getComponent().getClassName());
        assertEquals("initServie", proxy.getStringExtra("appcmd"));
        assertEquals(2, proxy.getIntExtra("appSate", -1));
        assertTrue(proxy.getBooleanExtra("initProc", false));
    }

    @Test
    public void keepAliveStartsTheProxyFromTheJobAndOnlyOnceThePushIsSetUp() {
        KeepAlive.initSyncAccount(app);
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(AliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());

        // onStartJob with null parameters must return true, and once the looper runs the proxy
        // service must have been started.
        assertTrue(Robolectric.setupService(AliveJobService.class).onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ClientShareServiceProxy.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // A boot broadcast starts nothing until an app id is set through setXPushAppIdAndAppKey;
        // after that the same broadcast starts the proxy.
        new AliveBroadReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());
        PushClient.shared().setXPushAppIdAndAppKey("11");
        new AliveBroadReceiver().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClientShareServiceProxy.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aPushServiceRunByAnAppSignedByOthersIsNotBound() {
        ActivityManager.RunningServiceInfo foreign = new ActivityManager.RunningServiceInfo();
        foreign.service = new ComponentName("com.other.app", "tv.yixia.base.push.PushService");
        // The activity manager reports a PushService from another package as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(foreign));
        Message start = Message.obtain();
        start.what = 3;
        Robolectric.buildService(ClientShareServiceProxy.class).get().handleServiceMessage(start);
        // Even with the foreign PushService running, the service the proxy starts is in this app's
        // package.
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedService().getComponent().getPackageName());
    }

    /**
     * Builds a server reply with two hosts, keepAlive 0 and reconn_interval 30. Values are pasted
     * in without JSON escaping, so arguments must not contain quotes.
     */
    private static String config(String code, String clientId, String user, String token) {
        return "{\"code\":\"" + code + "\",\"msg\":\"\",\"data\":{\"hosts\":[\"h1:1883\",\"h2\"],\"keepAlive\":0,"
                + "\"clientId\":\"" + clientId + "\",\"userName\":\"" + user + "\",\"token\":\"" + token
                + "\",\"reconn_interval\":30}}";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // A BigInteger with signum 1 keeps the digest unsigned, and %032x restores leading
            // zeros, giving 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            // Every Java platform must provide MD5, so a failure here is reported as a test error.
            throw new AssertionError(e);
        }
    }
}
