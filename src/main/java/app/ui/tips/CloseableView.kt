package app.ui.tips

/**
 * Told when the user taps a tips view (or its retry button) to load the page again.
 */
interface CloseableView {
    fun onRetry()
}
