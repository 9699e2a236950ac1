/*
 * Checks that resetting StatManager and then building and setting up a plain activity makes the
 * backend log at least one "start" event, counted from standard output by BackendLog.
 */
package app.stat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {

    @Test
    public void sessionStartReachesTheBackend() throws Exception {
        try (BackendLog log = new BackendLog()) {
            StatManager.instance.reset();
            Robolectric.buildActivity(Activity.class).setup();
            assertTrue(log.events("start", 1) >= 1);
        }
    }
}
