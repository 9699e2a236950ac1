package app.config2

/**
 * Told by DialogManager when the slot with this id is the one to show.
 */
interface SelectionListener {
    fun onIndexSelected(index: Int)
}
