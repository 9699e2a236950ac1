package app.share.model

/**
 * Where content is shared; sent between screens as an Intent extra (enums are Serializable).
 */
enum class ShareChannel {
    WX_FRIEND, WX_TIMELINE, QQ, QZone
}
