/*
 * Fans each success or error out to several RequestCallbacks, holding each one only through a weak
 * reference. A callback with no other strong reference can be collected and then silently stops
 * receiving results. Collected entries are skipped when dispatching and pruned on the next
 * addListener.
 */
package app.callback

import java.lang.ref.WeakReference

open class CallbackList<Result>(callback: RequestCallback<Result>? = null) : RequestCallback<Result> {
    /**
     * Stays null until the first addListener, so dispatch and clear do nothing before then.
     */
    private var listeners: ArrayList<WeakReference<RequestCallback<Result>>>? = null

    init {
        if (callback != null) {
            addListener(callback)
        }
    }

    fun addListener(callback: RequestCallback<Result>?) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        pruneListeners()
        if (callback != null) {
            // Compares with ==, so an equal callback that is already registered is not added
            // twice.
            if (listeners?.any { it.get() == callback } == true) {
                return
            }
            listeners?.add(WeakReference(callback))
        }
    }

    fun pruneListeners() {
        // Dead entries are gathered first and removed afterwards, so the list is not changed while
        // it is iterated.
        val removed = ArrayList<WeakReference<RequestCallback<Result>>>()
        listeners?.forEach { listener ->
            if (listener.get() == null) {
                removed.add(listener)
            }
        }
        if (removed.isNotEmpty()) {
            listeners?.removeAll(removed)
        }
    }

    override fun onRequestSuccess(result: Result, data: Any?) {
        listeners?.forEach { listener ->
            listener.get()?.onRequestSuccess(result, data)
        }
    }

    override fun onRequestErr(error: String, detail: String?) {
        listeners?.forEach { listener ->
            listener.get()?.onRequestErr(error, detail)
        }
    }

    /**
     * Empties the list but keeps it allocated.
     */
    fun clear() {
        listeners?.clear()
    }
}
