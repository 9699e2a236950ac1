/*
 * Checks what application start-up sets up in each process. The main process uses the instance
 * Robolectric creates from the manifest; other processes use MainApplication instances started by
 * hand under other process names. The main-process test reads the singletons each SDK setup fills
 * (AppContext, DnsManager's client 0, UMConfigure, QbSdk's settings) and the broadcasts the
 * application's shadow recorded, then drains the main looper and the queue of started services.
 * The second test changes the static AppInfo.processName, so it restores it in a finally block,
 * and it compares broadcast counts against a baseline taken first.
 */
package com.bravitro.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravitro.good.step.StepService;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.net.client.DnsManager;
import app.push.util.AppInfo;
import app.util.AppContext;

/** MainApplication's start-up, as Robolectric runs it from the manifest, and in the app's other processes. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private static final String RETREY_INIT = "com.bravitro.good.RETREY_INIT";

    /**
     * Counts the RETREY_INIT broadcasts the shadow has recorded so far; the count is cumulative,
     * so callers compare it with an earlier value.
     */
    private static long retreyInits(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> RETREY_INIT.equals(i.getAction())).count();
    }

    @Test
    public void mainProcessSetsUpEachSdkAndCallsTheStepServiceBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getApp());
        assertNotNull(DnsManager.getInstance().getClient(0));            // the HTTP stack
        assertTrue(UMConfigure.getInitStatus());                          // stats
        assertEquals(true, QbSdk.getSettings().get("use_speedy_classloader"));   // X5
        assertTrue(shadowOf(app).getBroadcastIntents().stream()           // PlatformHelper's WeChat registration
                .anyMatch(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())));
        // findFirst().get() throws NoSuchElementException when no retry broadcast was sent,
        // failing the test; the package check makes sure it was addressed to this app's package.
        Intent retry = shadowOf(app).getBroadcastIntents().stream().filter(i -> RETREY_INIT.equals(i.getAction())).findFirst().get();
        assertEquals(app.getPackageName(), retry.getPackage());

        // the step service, which StepReceiver starts on RETREY_INIT
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        // getNextStartedService pops the oldest recorded service start and returns null once the
        // queue is empty; all names are kept so a failure message lists what did start.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(StepService.class.getName()));
    }

    @Test
    public void coreProcessSetsUpTheHttpStackAndOtherProcessesNeither() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Baseline: the main process start has already sent one retry broadcast.
        long sent = retreyInits(app);
        try {
            startIn("com.bravitro.good:channel");
            assertNull(DnsManager.getInstance().getClient(0));
            assertEquals(sent, retreyInits(app));

            startIn("com.bravitro.good:core");
            assertNotNull(DnsManager.getInstance().getClient(0));
            assertEquals(sent + 1, retreyInits(app));
        } finally {
            AppInfo.processName = app.getPackageName();
        }
    }

    /** A second MainApplication, attached and created as Android does in the named process. */
    private static void startIn(String process) throws Exception {
        AppInfo.processName = process;
        // Drops the delegate the earlier start left, so the getClient(0) checks that follow
        // reflect what this start sets up.
        DnsManager.getInstance().setDelegate(null);
        MainApplication other = new MainApplication();
        // getDeclaredMethod finds the method because MainApplication declares its own
        // attachBaseContext; it is protected, hence setAccessible.
        Method attach = MainApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(other, RuntimeEnvironment.getApplication().getBaseContext());
        other.onCreate();
    }
}
