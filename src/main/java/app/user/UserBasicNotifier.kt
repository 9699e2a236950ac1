/*
 * Passes user events on to listeners held through weak references, so registering a listener does
 * not keep it alive. addListener creates the list lazily, purges cleared references and skips a
 * listener that is already equal to one held. onUserAction first stores the UserBasic in
 * UserManager2.instance and then forwards it, while onTextAction only forwards. Cleared references
 * are skipped during dispatch and purged only by the next addListener.
 */
package app.user

import app.callback.user.UserActionListener
import com.bravitro.good.home.bean.UserBasic
import java.lang.ref.WeakReference

class UserBasicNotifier : UserActionListener {

    private var listeners: ArrayList<WeakReference<UserActionListener>>? = null

    fun addListener(listener: UserActionListener?) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        removeCleared()
        listener?.let {
            val listeners = this.listeners
            if (null == listeners) {
                return
            }
            for (ref in listeners) {
                if (it == ref.get()) {
                    return
                }
            }
            this.listeners?.add(WeakReference(it))
        }
    }

    private fun removeCleared() {
        val invalidListeners = ArrayList<WeakReference<UserActionListener>>()
        listeners?.forEach {
            if (it.get() == null) {
                invalidListeners.add(it)
            }
        }
        if (invalidListeners.isNotEmpty()) {
            listeners?.removeAll(invalidListeners)
        }
    }

    override fun onUserAction(basic: UserBasic) {
        //user全局
        UserManager2.instance.userBasic = basic
        listeners?.forEach { ref ->
            ref.get()?.onUserAction(basic)
        }
    }

    fun removeListener(listener: UserActionListener) {
        val count = listeners?.size ?: 0
        var ref: WeakReference<UserActionListener>? = null
        for (i in 0 until count) {
            // Only the first reference whose listener equals the argument is removed; cleared
            // references never match.
            if (listener == listeners?.get(i)?.get()) {
                ref = listeners?.get(i)
                break
            }
        }
        ref?.also {
            listeners?.remove(it)
        }
    }

    override fun onTextAction(text: String) {
        listeners?.forEach { ref ->
            ref.get()?.onTextAction(text)
        }
    }

    fun clearListeners() {
        listeners?.clear()
    }
}
