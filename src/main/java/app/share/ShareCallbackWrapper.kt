package app.share

import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareError
import java.lang.ref.WeakReference

/**
 * Holds the caller's callback weakly, so the shared facade keeps no screen alive; results after it
 * is gone, or for a null callback, are dropped.
 */
class ShareCallbackWrapper(callback: ShareCallback?) : ShareCallback {
    private val ref = WeakReference(callback)

    override fun onShareSuccess(content: ShareContent, channel: ShareChannel) {
        ref.get()?.onShareSuccess(content, channel)
    }

    override fun onShareFailed(content: ShareContent, channel: ShareChannel, error: ShareError) {
        ref.get()?.onShareFailed(content, channel, error)
    }
}
