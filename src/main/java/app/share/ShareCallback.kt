/*
 * Carries the result of one share, success or failure with its error, back to whoever started it.
 */
package app.share

import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareError

interface ShareCallback {
    fun onShareSuccess(content: ShareContent, channel: ShareChannel)

    fun onShareFailed(content: ShareContent, channel: ShareChannel, error: ShareError)
}
