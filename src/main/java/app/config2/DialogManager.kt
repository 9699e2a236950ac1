/*
 * Shows queued dialogs one at a time. enqueue registers the listener and queues a ValueBox, then
 * starts display if none is showing. showNext polls the next item, records its value as currentId
 * and sends that value to every registered listener, not just the one passed with it. currentId of
 * -1 means idle; dismissing the current id advances the queue.
 */
package app.config2

import java.util.LinkedList

class DialogManager {

    companion object {
        @JvmField
        var PRIORITY_HIGH = 1

        @JvmField
        var PRIORITY_MEDIUM = 2

        @JvmField
        var PRIORITY_LOW = 3

        @JvmField
        val instance = DialogManager()

        val lazyInstance get() = instance

        fun getInstance() = instance
    }

    private val queue = LinkedList<ValueBox>()
    private val listeners = ArrayList<SelectionListener>()
    private var currentId = -1

    fun enqueue(item: ValueBox, listener: SelectionListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        queue.offer(item)
        // Only an idle manager starts display here; otherwise the item waits until the current id
        // is dismissed.
        if (currentId == -1) {
            showNext()
        }
    }


    fun removeListener(listener: SelectionListener) {
        listeners.remove(listener)
    }

    fun dismissDialog(id: Int) {
        if (currentId == id) {
            // Cleared before showNext so an empty queue leaves the manager idle and the next
            // enqueue shows at once.
            currentId = -1
            showNext()
        } else {
            var valueBox: ValueBox? = null
            // Only the first queued item with a matching value is removed; an unknown id changes
            // nothing.
            for (item in queue.iterator()) {
                if (item.value == id) {
                    valueBox = item
                    break
                }
            }
            if (valueBox != null) {
                queue.remove(valueBox)
            }
        }
    }

    fun showNext() {
        if (!queue.isEmpty()) {
            val item = queue.poll()
            if (item != null) {
                currentId = item.value
                for (listener in listeners) {
                    listener.onIndexSelected(item.value)
                }
            }
        }
    }
}
