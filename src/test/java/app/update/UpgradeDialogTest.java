/*
 * Drives UpgradeDialog.showUpgrade against two sources: the backend's upgrade reply, set through
 * backend.upgrade.* system properties, or a reply already held in CacheManager. It checks the
 * dialog shown, the check time kept in the "tb_version_cfg" preferences and the download that the
 * dialog's button enqueues. shownDialog polls the main looper for the latest dialog that is
 * showing.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.config2.DialogManager;
import app.download.DownloadHelper;
import app.network.UriCenter;
import app.util.AppContext;
import app.util.CacheManager;
import app.util.pref.PrefCache;

import com.bravitro.good.home.R;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    /**
     * The upgrade file's address; its hashCode is also part of the preference key for the download
     * id.
     */
    private static final String APK = "http://127.0.0.1/zoubao.apk";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // screens of earlier tests may still hold the shared dialog queue, and the app's start-up in an
        // earlier test may have opened the cache under that test's files dir
        for (int priority = 1; priority <= 3; priority++) {
            DialogManager.instance.dismissDialog(priority);
        }
        CacheManager.INSTANCE.setDiskCache(DiskLruCache.open(new File(activity.getFilesDir(),
                CacheManager.INSTANCE.getDirName()), CacheManager.INSTANCE.getAppVersion(), 1, 1024 * 1024));
    }

    @After
    public void tearDown() {
        // The properties are cleared so a later test's upgrade request does not see this test's
        // version, address or title.
        System.clearProperty("backend.upgrade.version");
        System.clearProperty("backend.upgrade.url");
        System.clearProperty("backend.upgrade.title");
        // Dismisses the medium-priority dialog so that the dialog shown here does not stay in the
        // queue.
        DialogManager.instance.dismissDialog(DialogManager.PRIORITY_MEDIUM);
    }

    private static Dialog shownDialog() throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms between tries, which is
        // about five seconds of sleeps. A dialog that exists but is not showing does not count.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void newerVersionOnTheBackendShowsTheDialogAndItsButtonDownloadsIt() throws Exception {
        // Version 1000000 is expected to be newer than the app's own, so the dialog is shown.
        System.setProperty("backend.upgrade.version", "1000000");
        System.setProperty("backend.upgrade.url", APK);
        System.setProperty("backend.upgrade.title", "新版本");
        long start = System.currentTimeMillis();
        UpgradeDialog upgrade = new UpgradeDialog();
        upgrade.showUpgrade(activity, 1);

        Dialog dialog = shownDialog();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tb_upgrade_title)).getText().toString());
        // The time of this check is stored as lastUpdate, so it is at least the time taken just
        // before showUpgrade.
        assertTrue(new PrefCache(activity, "tb_version_cfg").get("lastUpdate", 0L) >= start);
        dialog.findViewById(R.id.tb_upgrade_btn).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download's id is stored under the address's hashCode, a dash and the version; -1 is
        // only the fallback when no id was stored.
        long id = new DownloadHelper(manager).getPrefs().getLong(APK.hashCode() + "-1000000", -1);
        assertEquals(APK, shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        // The request's title is a fixed string, not the dialog's title.
        assertEquals("走宝升级", shadowOf(shadowOf(manager).getRequest(id)).getTitle().toString());
    }

    /** Within a day of the last check the cached reply answers, and the day still counts from that check. */
    @Test
    public void aCheckWithinADayAnswersFromTheCacheAndKeepsTheTimeOfTheLastCheck() throws Exception {
        AppContext.setAppContext(activity.getApplication());
        // 23 hours ago is 82,800,000 ms before now, which falls within a day of the last check.
        long lastCheck = System.currentTimeMillis() - 23 * 3600 * 1000L;
        PrefCache prefs = new PrefCache(activity, "tb_version_cfg");
        prefs.put("lastUpdate", lastCheck);
        // The cached reply has version 7 and its own title. The title shown proves that the cache
        // answered and not the backend.
        CacheManager.INSTANCE.put(UriCenter.APP_UPGRADE,
                "{\"code\":0,\"data\":{\"Version\":7,\"Title\":\"缓存的版本\",\"URL\":\"" + APK + "\"}}");
        UpgradeDialog upgrade = new UpgradeDialog();
        upgrade.showUpgrade(activity, 1);

        Dialog dialog = shownDialog();
        assertEquals("缓存的版本", ((TextView) dialog.findViewById(R.id.tb_upgrade_title)).getText().toString());
        // Answering from the cache leaves lastUpdate at the earlier check instead of moving it to
        // now.
        assertEquals(lastCheck, prefs.get("lastUpdate", 0L));
    }
}
