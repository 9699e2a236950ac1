package app.share

import android.content.Context
import app.share.model.ShareChannel
import app.share.model.ShareContent

/**
 * Shares to one platform; init runs once, before the first share.
 */
interface ShareHandler {
    fun init(context: Context)

    fun share(context: Context, content: ShareContent, channel: ShareChannel, callback: ShareCallback?)
}
