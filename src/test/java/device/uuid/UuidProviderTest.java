/*
 * Checks that UuidProvider makes a device id only once: the first call yields 32 lowercase hex
 * characters, stored in UdidStore under "uuid", and a second call returns the same value. setUp
 * gives AppContext the application and its package name before any call.
 */
package device.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UuidProviderTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
    }

    @Test
    public void deviceIdIsGeneratedOnceStoredAndReadBack() {
        String first = UuidProvider.getUuid(context);
        // The id is also the failure message, so a wrong format shows the value.
        assertTrue(first, first.matches("[0-9a-f]{32}"));
        assertEquals(first, UdidStore.getInstance().getString("uuid", null));
        assertEquals(first, UuidProvider.getUuid(context));
    }
}
