/*
 * Checks that values in CacheManager's DiskLruCache outlive closing and reopening the cache in the
 * same directory, and how an empty value reads back.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        // the app's start-up in an earlier test may have opened the cache under that test's files dir
        CacheManager.INSTANCE.setDiskCache(DiskLruCache.open(new File(context.getFilesDir(),
                CacheManager.INSTANCE.getDirName()), CacheManager.INSTANCE.getAppVersion(), 1, 1024 * 1024));
    }

    @Test
    public void valuePutOnDiskIsReadBackAfterTheCacheIsReopened() throws Exception {
        CacheManager cache = CacheManager.INSTANCE;
        cache.put("app/config", "{\"code\":0}");
        // An empty value is stored too; it is expected to read back as null, not as an empty
        // string.
        cache.put("app/upgrade", "");
        // Closing the cache and opening it anew from the same directory with the same version
        // makes the reads below come from disk.
        cache.getDiskCache().close();
        cache.setDiskCache(DiskLruCache.open(new File(context.getFilesDir(), cache.getDirName()),
                cache.getAppVersion(), 1, 1024 * 1024));

        assertEquals("{\"code\":0}", cache.get("app/config"));
        assertNull(cache.get("app/upgrade"));
    }
}
