package app.debug

/**
 * Message codes of ToastHelper's overlay handler, and how long a text stays up.
 */
object ToastMessages {
    const val SHOW_TEXT = 1
    const val HIDE = 2
    const val DURATION = 2000L
}
