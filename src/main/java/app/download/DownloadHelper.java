/*
 * Queues downloads through the system DownloadManager into a per-package folder under the app's
 * Downloads directory, and reuses earlier downloads when the target file already exists.
 * queueDownload checks whether the file is on disk, then looks up the download id stored in
 * preferences under the task key and acts on its status. If there is no file, enqueueRequest
 * submits a new request and stores its id. The path helpers create directories as a side effect,
 * and queryInt and queryString each read one column of one download row.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.debug.ToastHelper;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.PreferencesWrapper;
import app.util.log.Logger;

import java.io.File;

public class DownloadHelper {

    /**
     * Describes one download: key names the preference entry that holds its DownloadManager id,
     * and an allowResume of 1 lets queueDownload reuse an existing file.
     */
    public static class TaskInfo {
        public String url;
        public String title;
        public String description;
        public String mimeType;
        public String fileName;
        public String key;
        public int allowResume;

        public String getFileName() {
            return fileName;
        }

        /**
         * Looks up the MIME type from the URL's extension, so a URL ending in .apk gives
         * application/vnd.android.package-archive, and an unknown extension gives null.
         */
        public static String getMimeType(String url) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        }
    }

    static {
        Uri.parse("content://downloads/my_downloads");
    }

    public DownloadManager downloadManager;
    /**
     * Stays null until getPrefs creates it, so always read it through that method.
     */
    public PreferencesWrapper prefs;


    public DownloadHelper(final DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public PreferencesWrapper getPrefs() {
        if (prefs == null) {
            prefs = new PreferencesWrapper(AppContext.appContext, "downaload", 0);
        }
        return prefs;
    }

    /**
     * The path comes from buildFilePath, which also creates the task directory when it is missing.
     */
    public final boolean fileExists(Context context, TaskInfo info) {
        String path = buildFilePath(context, info);
        File file = new File(path);
        return file.exists();
    }

    /**
     * 下载任务 如果已经下载完成 检查文件是否存在 如果存在并且id有效 直接安装
     */
    public long queueDownload(Context context, TaskInfo info) {
        // Result codes: -1 null arguments, 1 still in progress, 2 installed a finished download, 3
        // dropped a failed or unusable download, 4 file already present, 5 newly enqueued, 6
        // enqueue failed.
        if (context == null || info == null) {
            return -1;
        }
        long downCode;
        // An existing file stops a new download from starting: with allowResume other than 1, or
        // when any step below throws, the method returns 4.
        if (fileExists(context, info)) {
            if (info.allowResume == 1) {
                try {
                    long id = getPrefs().getLong(info.key, -1);
                    if (id != -1 && id >= 0) {
                        // getStatus returns -1 when the DownloadManager has no row for this id,
                        // and the failed branch handles that the same way as STATUS_FAILED.
                        long status = getStatus(id);
                        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING) {
                            downCode = 1;
                            ToastHelper.Companion.getToastHelper().postMessage(context, "下载中，请稍候重试");
                            return downCode;
                        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // queryString turns the local URI column into a plain path, so this
                            // File check works with either column.
                            String path = getLocalPath(id);
                            File file = new File(path);
                            if (file.exists()) {
                                if (AppUtils.installApk(context, path)) {
                                    downCode = 2;
                                    return downCode;
                                }
                            }
                            ToastHelper.Companion.getToastHelper().postMessage(context, "下载失败，请稍候重试");
                            // The finished download could not be installed, so its record is
                            // removed from the DownloadManager before 3 is returned.
                            downloadManager.remove(id);
                            downCode = 3;
                            return downCode;
                        } else if (status == DownloadManager.STATUS_FAILED || status == -1) {
                            downloadManager.remove(id);
                            downCode = 3;
                            return downCode;
                        }
                    }

                    // Reached when no id is stored or the status matches no branch above; the
                    // existing file is installed directly, and 4 is returned in both cases.
                    if (!fileExists(context, info)) {
                        downCode = 4;
                    } else {
                        AppUtils.installApk(context, buildFilePath(context, info));
                        downCode = 4;
                    }
                    return downCode;
                } catch (Exception e) {
                    Logger.log("queueDownload", "e:" + e.toString());
                }
            }
            return 4;
        }

        // With no file on disk, a fresh request is submitted; a result of -1 means enqueueRequest
        // failed.
        long result = enqueueRequest(context, info);
        if (result != -1) {
            downCode = 5;
            ToastHelper.Companion.getToastHelper().postMessage(context, "已添加下载");
        } else {
            downCode = 6;
            ToastHelper.Companion.getToastHelper().postMessage(context, "下载失败，请稍候重试");
        }
        return downCode;
    }

    public final long enqueueRequest(Context context, TaskInfo info) {
        // Every failure, including an exception while building or enqueueing the request, returns
        // -1.
        if (context == null || info == null || info.url == null) {
            return -1;
        }
        long result = -1;
        DownloadManager.Request request = null;

        try {
            Uri uri = Uri.parse(info.url);
            request = new DownloadManager.Request(uri);

            String downloadDir = getDownloadDir(context);
            String filePath = buildFilePath(context, info);
            Logger.log("addDownloadTask", downloadDir + "  save path = " + filePath);
            // setDestinationInExternalFilesDir expects a path relative to the app's Downloads
            // folder, so the directory prefix is stripped: D/pkg/a.apk becomes /pkg/a.apk.
            filePath = filePath.replace(downloadDir, "");
            request.setDestinationInExternalFilesDir(context,
                    Environment.DIRECTORY_DOWNLOADS,
                    filePath);

            if (info.title != null) {
                request.setTitle(info.title);
            }

            if (info.description != null) {
                request.setDescription(info.description);
            }

            if (info.mimeType != null) {
                request.setMimeType(info.mimeType);
            }

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            result = downloadManager.enqueue(request);
            // The id is stored under the task key so that a later queueDownload can query this
            // download's status.
            getPrefs().putLong(info.key, result, true);
        } catch (Throwable ee) {
            result = -1;
            Logger.log("addDownloadTask", "ee:" + ee.toString());
        }

        return result;
    }

    public static String buildFilePath(Context context, TaskInfo info) {
        // Example: task directory D/pkg and file name a.apk give D/pkg/a.apk.
        return getTaskDir(context) + File.separator + info.getFileName();
    }

    public static String getTaskDir(Context context) {
        String downloadDir = getDownloadDir(context);

        // Tasks go in a subfolder named after the app package inside the Downloads directory,
        // created when needed.
        File file = new File(downloadDir + File.separator + AppContext.getPackageName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /*
     * Returns the app's external Downloads dir, or a Download folder inside
     * the public Downloads dir when that is unavailable; creates it if missing.
     */
    public static String getDownloadDir(Context context) {
        String downloadDir = null;
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null) {
            downloadDir = file.getAbsolutePath();
        }
        if (downloadDir == null) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
        }
        file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public int getStatus(long downloadId) {
        // Returns a DownloadManager.STATUS_* value, or -1 when no row has this id.
        return queryInt(downloadId, DownloadManager.COLUMN_STATUS);
    }

    public String getLocalPath(long downloadId) {
        // API 23 and below read the local filename column; later releases read the local URI,
        // which queryString converts to a path.
        String columnName = android.os.Build.VERSION.SDK_INT <= 23 ? DownloadManager.COLUMN_LOCAL_FILENAME : DownloadManager.COLUMN_LOCAL_URI;
        return queryString(downloadId, columnName);
    }

    public final int queryInt(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // A missing or empty cursor gives -1, and the finally block closes the cursor on every
            // path, including exceptions.
            int statusIndex = cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(columnName)) : -1;

            return statusIndex;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final String queryString(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            String statusIndex = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(columnName)) : null;

            // local_uri holds a file:// URI; turn it into a plain path
            if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
                if (!TextUtils.isEmpty(statusIndex))
                    statusIndex = Uri.parse(statusIndex).getPath();
            }
            return statusIndex;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
