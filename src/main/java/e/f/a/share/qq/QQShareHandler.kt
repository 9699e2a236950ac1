/*
 * Shares content to QQ and QZone through an SDK. share makes sure an image is stored as a file
 * path, then starts QQShareActivity with the content and channel as extras. dispatchShare is the
 * step that builds the SDK bundle and calls shareToQq or shareToQzone with the caller's
 * SdkListener. init must have run first, because otherwise sdkApi stays null and dispatchShare
 * never reaches the SDK.
 */
package e.f.a.share.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.config.WechatConfig
import app.share.ShareCallback
import app.share.ShareHandler
import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareContentType
import app.share.model.ShareError
import app.util.io.BitmapFileWriter
import app.util.AppUtils
import app.util.IntentUtils
import app.thread.MainThreadLauncher
import com.bravitro.good.share.impl.qq.QQShareActivity
import com.open.sdk.SdkApi
import com.open.sdk.SdkError
import com.open.sdk.SdkListener
import java.io.File

class QQShareHandler : ShareHandler {

    private var sdkApi: SdkApi? = null

    /**
     * Repeated calls keep the first SdkApi instance.
     */
    override fun init(context: Context) {
        if (sdkApi == null) {
            sdkApi = SdkApi.create(WechatConfig.appIdNumeric, context)
        }
    }

    override fun share(context: Context, content: ShareContent, channel: ShareChannel, listener: ShareCallback?) {
        // A missing app is reported only when a listener exists.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq") && listener != null) {
            listener.onShareFailed(content, channel, ShareError("未安装QQ"))
        }

        // Write the bitmap to a cache file first, then open the QQ share screen with it
        if (content.bitmap != null && content.imageLocalUrl == null) {
            // The first block's Boolean result is handed to the second block. Any Throwable while
            // saving gives false, which reports a failure, and true starts the activity. On
            // success the bitmap is cleared, so the parcelled content carries only the saved file
            // path.
            MainThreadLauncher.instance.computeThenAccept ({

                var ret = true
                try {
                    // The file name is the current time in milliseconds plus a .png suffix, inside
                    // the app's external cache directory.
                    val file = File(context.externalCacheDir, "${System.currentTimeMillis()}.png")
                    BitmapFileWriter.save(file.absolutePath, content.bitmap)
                    content.imageLocalUrl = file.absolutePath
                    content?.bitmap = null
                } catch (ignore: Throwable) {
                    ret = false
                }

                ret
            }) {
                if (it == true) {
                    val intent = Intent(context, QQShareActivity::class.java)
                    intent.putExtra(QQShareActivity.shareDataKey, content)
                    intent.putExtra(QQShareActivity.platformKey, channel)
                    IntentUtils.startActivitySafely(context, intent)
                }
                else if (listener != null) {
                    listener.onShareFailed(content, channel, ShareError("分享失败"))
                }
            }
        } else {
            // Reached when the content already has a local image path or has no bitmap, so it is
            // passed on unchanged.
            val intent = Intent(context, QQShareActivity::class.java)
            intent.putExtra(QQShareActivity.shareDataKey, content)
            intent.putExtra(QQShareActivity.platformKey, channel)
            IntentUtils.startActivitySafely(context, intent)
        }
    }

    fun dispatchShare(content: ShareContent, channel: ShareChannel, context: Context, sdkListener: SdkListener?) {

        // Only PIC content is handled. Every other type, including a null contentType, falls
        // through to the 404 SdkError below.
        when(content.contentType) {
            ShareContentType.PIC -> {
                val bundle = Bundle().apply {
                    if (content.imageLocalUrl != null) {
                        putString("imageLocalUrl", content.imageLocalUrl)
                    }
                    putString("appName", "示例应用")
                }
                // The QQ bundle carries imageLocalUrl as a single string, while the QZone branch
                // puts it as a one-element string list.
                if (channel == ShareChannel.QQ) {
                    bundle.apply {
                        putInt("req_type", 5)
                        putInt("cflag", 2)
                    }
                    MainThreadLauncher.instance.launch {
                        // A bitmap without a path is written to a cache file here, so the SDK
                        // receives a path.
                        if (content.imageLocalUrl == null && content.bitmap != null) {
                            val file = File(context.externalCacheDir, "${System.currentTimeMillis()}.png")
                            BitmapFileWriter.save(file.absolutePath, content.bitmap)
                            val imagePath = file.absolutePath
                            bundle.putString("imageLocalUrl", imagePath)
                        }

                        // The SDK is called only with an Activity context. Otherwise the block
                        // ends without calling sdkListener.
                        if (context is Activity) {
                            sdkApi?.shareToQq(context, bundle, sdkListener)
                        }
                    }
                }
                else if (channel == ShareChannel.QZone) {
                    bundle.apply {
                        putInt("req_type", 3)
                        putInt("cflag", 1)
                    }
                    MainThreadLauncher.instance.launch {
                        if (content.imageLocalUrl == null && content.bitmap != null) {
                            val file = File(context.externalCacheDir, "${System.currentTimeMillis()}.png")
                            BitmapFileWriter.save(file.absolutePath, content.bitmap)
                            val imagePath = file.absolutePath
                            val list = arrayListOf<String>(imagePath)
                            bundle.putStringArrayList("imageLocalUrl", list)
                        }

                        if (context is Activity) {
                            sdkApi?.shareToQzone(context, bundle, sdkListener)
                        }
                    }
                }
                // Returning here keeps a handled PIC request from also reaching the error report
                // below.
                return
            }
            else -> {
                // don't support
            }
        }

        val error = SdkError(404, "不支持的分享类型", "不支持的分享类型")
        sdkListener?.onError(error)
    }

    /**
     * Frees the SDK instance; ShareFacade.release drops this handler right after calling it.
     */
    fun release() {
        sdkApi?.release()
    }
}
