/*
 * Installs a downloaded APK when DownloadManager reports a download as complete or its
 * notification is clicked. It resolves the download id to a local file through DownloadHelper. It
 * then installs the file through AppUtils.installApk, but only if the path contains this app's
 * package name and the download status is STATUS_SUCCESSFUL.
 */
package com.bravitro.good.web

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.download.DownloadHelper
import app.util.AppContext
import app.util.AppUtils
import app.util.log.DebugLog
import java.io.File

class DownloadBroadcastReceiver : BroadcastReceiver() {
    /**
     * Created on the first matching broadcast and kept afterwards.
     */
    private var downloadTaskHelper: DownloadHelper? = null
    private val cancelAction: String = "action_download_notification_cancel"
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action == DownloadManager.ACTION_NOTIFICATION_CLICKED ||
                action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            try {
                // A broadcast without the id extra yields 0, and that value is then passed to the
                // helper.
                val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0)
                // the download is only looked up while this receiver has no helper yet
                if (downloadTaskHelper == null) {
                    val dm = if (context != null) {
                        context.getSystemService(Context.DOWNLOAD_SERVICE)
                    } else null
                    if (dm != null) downloadTaskHelper = DownloadHelper(dm as DownloadManager)
                    val path = downloadTaskHelper?.getLocalPath(downloadId!!)
                    if (path != null) {
                        val uri = Uri.parse(path)
                        val packageUri = uri.path
                        val pkgFilePath = File(packageUri!!).absolutePath
                        // Only files whose absolute path contains the package name are installed,
                        // for example a file under the app's own external files directory.
                        if (pkgFilePath.contains(AppContext.getPackageName())) {
                            val status = downloadTaskHelper?.getStatus(downloadId!!)
                            if (context != null && status != null && status == DownloadManager.STATUS_SUCCESSFUL) {
                                AppUtils.installApk(context, pkgFilePath)
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                // Any failure, including the null assertions above, is swallowed and logged only
                // when debug logging is enabled.
                if (DebugLog.isEnabled()) {
                    DebugLog.log("====" + t.toString())
                }

            }
        } else if (action == cancelAction) {

        }
    }
}
