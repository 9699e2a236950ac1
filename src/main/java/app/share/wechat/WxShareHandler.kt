/*
 * Shares picture content to WeChat chat sessions or the timeline through the WeChat open SDK. init
 * creates and registers the IWXAPI client that share later uses. share checks that WeChat is
 * installed when a client exists, then maps the channel to a scene. sendMessage runs
 * buildMediaObject as the compute step of MainThreadLauncher.computeThenAccept; its accept step
 * fills in and sends the request and reports failures to the optional callback. Only PIC content
 * yields a media object, so any other content type on a WeChat channel ends in a failure callback.
 */
package app.share.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import app.config.WechatConfig
import app.share.ShareCallback
import app.share.ShareHandler
import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareContentType
import app.share.model.ShareError
import app.thread.MainThreadLauncher
import app.push.util.IoUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt

internal class WxShareHandler : ShareHandler {

    /**
     * Created by init; while it is null, every send to a WeChat channel ends in onShareFailed.
     */
    var api: IWXAPI? = null

    override fun init(context: Context) {
        api = WXAPIFactory.createWXAPI(context, WechatConfig.WECHAT_APPID, false)
        api?.registerApp(WechatConfig.WECHAT_APPID)
    }

    override fun share(context: Context,
                       content: ShareContent,
                       channel: ShareChannel,
                       callback: ShareCallback?) {
        // The install check only runs when a client exists; without one, sharing continues and
        // fails later at the null check before sendReq.
        if(api != null && !api!!.isWXAppInstalled) {
            callback?.onShareFailed(content, channel, ShareError("您尚未安装微信，请先安装!"))
        } else {
            val message = WXMediaMessage()
            val req = SendMessageToWX.Req()
            // Only the two WeChat channels are handled; any other channel returns without any
            // callback.
            when (channel) {
                ShareChannel.WX_FRIEND -> sendMessage(message, req, content, channel, SendMessageToWX.Req.WXSceneSession, callback)
                ShareChannel.WX_TIMELINE -> sendMessage(message, req, content, channel, SendMessageToWX.Req.WXSceneTimeline, callback)
                else -> {}
            }
        }
    }

    private fun sendMessage(message : WXMediaMessage,
                            req: SendMessageToWX.Req,
                            content: ShareContent,
                            channel: ShareChannel,
                            scene: Int,
                            callback: ShareCallback?) {
        MainThreadLauncher
            .instance
            .computeThenAccept(
                {
                    // Any error while building, such as a failed decode or compress, is logged and
                    // turned into null, which the accept step reports as a share failure.
                    try {
                        buildMediaObject(message, content, channel)
                    } catch (err : Throwable) {
                        Log.d("Share", "err:" + err)
                        null
                    }
                },
                { mediaObject ->
                    message.title = content.title
                    message.description = content.summary

                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = message
                    req.scene = scene

                    if (mediaObject != null) {
                        message.mediaObject = mediaObject
                        // sendReq returns false when the SDK rejects the request; only that and a
                        // missing client trigger the failure callback, and success is only logged.
                        if (api != null && true == api!!.sendReq(req)) {
                            Log.d("Share", "sendReq succ")
                        } else {
                            Log.d("Share", "sendReq err")
                            callback?.onShareFailed(content, channel, ShareError("分享失败"))
                        }
                    } else {
                        Log.d("Share", "share err")
                        callback?.onShareFailed(content, channel, ShareError("分享失败"))
                    }
                }
            )
    }

    private fun buildMediaObject(message : WXMediaMessage,
                                 content: ShareContent,
                                 channel: ShareChannel): WXMediaMessage.IMediaObject? {
        when(content.contentType) {
            // The full image is sent by path when no bitmap is supplied, otherwise as PNG bytes;
            // the caller's bitmap is not recycled here because it is still needed for the
            // thumbnail.
            ShareContentType.PIC -> {
                val pic = WXImageObject()
                if (content.bitmap == null) {
                    pic.imagePath = content.imageLocalUrl
                } else {
                    pic.imageData = bitmapToBytes(content.bitmap, false)
                }
                val bitmap = loadBitmap(content)
                bitmap?.let { bmp ->
                    // 100 x 100 thumbnail
                    val size = sqrt(10000.0)
                    scaleBitmap(bmp, size, size)?.let { dbm ->
                        message.thumbData = bitmapToBytes(dbm, dbm !== content.bitmap)
                    }
                }
                return pic
            }
            else -> {}
        }

        // Content types other than PIC produce no media object.
        return null
    }

    /**
     * Returns the supplied bitmap or decodes imageLocalUrl; a decode error gives null, and the
     * share then goes out without a thumbnail.
     */
    private fun loadBitmap(content: ShareContent) : Bitmap? {
        try {
            if (content.bitmap == null) {
                return BitmapFactory.decodeFile(content.imageLocalUrl)
            } else {
                return content.bitmap
            }
        } catch (err : Throwable) {
            return null
        }
    }

    /**
     * Encodes as PNG, for which the quality value of 100 has no effect, and optionally recycles
     * the source afterwards; a null or already recycled bitmap gives null.
     */
    private fun bitmapToBytes(bitmap : Bitmap?, recyle : Boolean): ByteArray? {
        return bitmap?.let { bmp ->
            if (!bmp.isRecycled) {
                var os = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                if (recyle) bitmap.recycle()
                val array = os.toByteArray()
                IoUtils.closeQuietly(os)
                array
            } else {
                null
            }
        }
    }

    /**
     * Width and height are scaled independently, so the aspect ratio is not kept: a 400x200 image
     * gets factors 0.25 and 0.5 and comes out at 100x100.
     */
    private fun scaleBitmap(bitmap : Bitmap?, targetWidth : Double, targetHeight : Double): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val matrix = Matrix()
        val scaleWidth = targetWidth.toFloat() / width
        val scaleHeight = targetHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }
}
