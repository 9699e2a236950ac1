/*
 * A share failure's message, which may be null.
 */
package app.share.model

class ShareError(private val message: String?) {
    fun getMessage(): String? = message
}
