/*
 * Drives DownloadHelper.queueDownload against Robolectric's shadow DownloadManager and checks the
 * int code returned in each state. A fresh enqueue returns 5. Once the target file exists it
 * returns 4. With allowResume set, it returns 1 while the earlier request is running and 3 after
 * that request has failed. The helper keeps each enqueued id in its preferences under the task
 * key, which is how the later calls find the same request.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import app.util.AppContext;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void queueDownloadReportsQueuedExistingAndRunningStates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(context);
        AppContext.setPackageName(context.getPackageName());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadHelper helper = new DownloadHelper(manager);
        DownloadHelper.TaskInfo info = new DownloadHelper.TaskInfo();
        info.url = "http://localhost/upgrade.apk";
        info.fileName = "upgrade.apk";
        info.key = "upgrade";

        assertEquals(5, helper.queueDownload(context, info));
        long id = helper.getPrefs().getLong("upgrade", -1);
        assertTrue(id >= 0);

        // The file is created at the path the helper builds for itself, so queueDownload sees it.
        // createNewFile returns false if the file was already there, which would fail the assert.
        assertTrue(new File(DownloadHelper.buildFilePath(context, info)).createNewFile());
        assertEquals(4, helper.queueDownload(context, info));

        info.allowResume = 1;
        // The status is changed on the shadow request stored under that id, so the next two calls
        // see a running request and then a failed one.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals(1, helper.queueDownload(context, info));
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        assertEquals(3, helper.queueDownload(context, info));
    }
}
