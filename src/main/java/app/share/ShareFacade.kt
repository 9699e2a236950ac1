/*
 * Routes share requests to a per-channel handler and turns later result codes into success or
 * failure callbacks. share stores the wrapped listener, content and channel in the singleton
 * before delegating, so notifyResult can fall back to them when its own arguments are null. share
 * must therefore run before notifyResult for those fallbacks to apply. Handlers are created and
 * initialised with the application context on first use, then reused until release.
 */
package app.share

import android.content.Context
import e.f.a.share.qq.QQShareHandler
import app.share.wechat.WxShareHandler
import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareError
import app.util.AppContext
import com.open.sdk.SdkListener

class ShareFacade {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareFacade() }
    }

    private var wechatHandler: ShareHandler? = null
    private var qqHandler: QQShareHandler? = null

    private var listener: ShareCallback? = null
    private var content: ShareContent? = null
    private var defaultChannel: ShareChannel? = null

    /**
     * Each call overwrites the previous listener, content and channel, so notifyResult can only
     * match the most recent share.
     */
    fun share(context: Context, content: ShareContent, channel: ShareChannel, listener: ShareCallback?) {
        this.listener = ShareCallbackWrapper(listener)

        defaultChannel = channel
        this.content = content

        val handler = getHandler(channel)
        if (handler == null) {
            // Channels with no handler, QZone among them here, fail at once through the caller's
            // own listener rather than the stored wrapper.
            listener?.onShareFailed(content, channel, ShareError("暂不支持分享"))
        }
        else {
            handler.share(context, content, channel, this.listener)
        }
    }

    // type 1 means the share succeeded; anything else is reported as a failure
    fun notifyResult(channel: ShareChannel?, content: ShareContent?, type: Int) {

        // Example: after share(…, WX_FRIEND, …), a call of notifyResult(null, null, 1) reports
        // success for the stored content on WX_FRIEND. If no channel is known, or it is not one of
        // the four below, nothing is reported.
        val c = channel ?: defaultChannel
        when (c) {
            ShareChannel.WX_FRIEND,
            ShareChannel.WX_TIMELINE -> {
                val cc = content ?: this.content
                if (cc != null) {
                    if (type == 1) {
                        listener?.onShareSuccess(cc, c)
                    }
                    else {
                        listener?.onShareFailed(cc, c, ShareError("分享失败"))
                    }
                }
            }
            ShareChannel.QQ, ShareChannel.QZone -> {
                val cc = content ?: this.content
                if (cc != null) {
                    if (type == 1) {
                        listener?.onShareSuccess(cc, c)
                    }
                    else {
                        listener?.onShareFailed(cc, c, ShareError("分享失败"))
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Does nothing while qqHandler is null, that is, before a QQ share has created it or after
     * release.
     */
    fun dispatchQq(context: Context, content: ShareContent, channel: ShareChannel, sdkListener: SdkListener?) {
        qqHandler?.dispatchShare(content, channel, context, sdkListener)
    }

    private fun getHandler(channel: ShareChannel): ShareHandler? {
        return when (channel) {
            // WX_FRIEND and WX_TIMELINE share one handler instance.
            ShareChannel.WX_FRIEND,
            ShareChannel.WX_TIMELINE -> {
                if (wechatHandler == null) {
                    wechatHandler = WxShareHandler()
                    wechatHandler?.init(AppContext.appContext)
                }
                wechatHandler
            }
            ShareChannel.QQ -> {
                if (qqHandler == null) {
                    qqHandler = QQShareHandler()
                    qqHandler?.init(AppContext.appContext)
                }
                qqHandler
            }
            else -> null
        }
    }

    /**
     * Only the QQ handler is released; the next QQ share builds and initialises a new one.
     */
    fun release() {
        qqHandler?.release()
        qqHandler = null
    }
}
