/*
 * Registers AppLifecycle.instance on the application, adds a listener, runs a plain activity up to
 * resumed, then stops it and sends a screen-off broadcast. It checks that the app counts as
 * foreground while the activity is up but not afterwards. It also checks that the listener saw
 * created, resumed, stopped and trim-memory calls.
 */
package app.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

    @Test
    public void registeredLifecycleTracksForegroundAndTellsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        // A dynamic proxy records the name of every listener method called. equals is answered by
        // identity, so the listener can be found again in collections. Every other call returns
        // null.
        ActivityLifecycleListener listener = (ActivityLifecycleListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ActivityLifecycleListener.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : seen.add(method.getName()) ? null : null);
        AppLifecycle lifecycle = AppLifecycle.instance;
        lifecycle.register(app);
        lifecycle.addListener(listener);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(lifecycle.isAppForeground(app));

        controller.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The looper is idled so the stop callbacks and the broadcast have been delivered before
        // the foreground state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lifecycle.isAppForeground(null));
        assertTrue(seen.containsAll(List.of("onActivityCreated", "onActivityResumed", "onActivityStopped", "onTrimMemory")));
    }
}
