/*
 * Robolectric test that DnsCache stores values in the bb_dns_sp preferences and returns the
 * caller's default for a missing or null key.
 */
package net.zalrorix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.net.client.SdkInitializer;
import app.network.NetworkConfig;
import app.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DnsCacheTest {

    private Context context;

    /**
     * Runs before each test so that DnsCache sees the application context, the package name and an
     * initialised SDK.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        new SdkInitializer.Builder(context, new NetworkConfig()).build().init();
    }

    @Test
    public void valuesAreStoredInTheDnsPrefsAndReadBack() {
        DnsCache cache = DnsCache.getInstance();
        cache.putString("api.service.example", "http://localhost");
        cache.putLongWithMode("api.service.example.hot", 42L, true);

        assertEquals(42L, cache.getLong("api.service.example.hot", 0L));
        assertEquals(7L, cache.getLong("unknown", 7L));
        assertEquals(7L, cache.getLong(null, 7L));
        // Reads the preferences file directly, so this passes only if putString wrote to bb_dns_sp
        // itself.
        assertEquals("http://localhost", context.getSharedPreferences("bb_dns_sp", Context.MODE_PRIVATE)
                .getString("api.service.example", null));
    }
}
