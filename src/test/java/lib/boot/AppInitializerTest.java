/*
 * Checks start-up in two steps: install publishes the application through AppContext, and init
 * lets AppLifecycle follow activities, so that after one activity is built and resumed the app
 * reports itself in the foreground.
 */
package lib.boot;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.lifecycle.AppLifecycle;
import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void startUpHandsOutTheApplicationAndTracksItsActivities() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.install(app);
        assertSame(app, AppContext.getApp());
        assertSame(app, AppContext.getAppContext());

        AppInitializer.init(app);
        // setup() takes the activity through resume before the foreground check.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppLifecycle.instance.isAppForeground(app));
    }
}
