/*
 * Holds a lazily built scratch-card repository and the listeners told about each scratched card.
 * dispatchResult lowers scratchLeft on TaskManager.instance.scratchTask by one, then notifies
 * listeners in the order they were added; adding a present listener or removing an absent one does
 * nothing.
 */
package app.task.holder

import app.task2.TaskManager
import app.ball.request.ScratchCardRepository
import com.bravitro.good.home.bean.ScratchItemBean

class ScratchTaskHolder {

    val cardRepository by lazy(LazyThreadSafetyMode.NONE) {
        ScratchCardRepository()
    }

    private val listeners = ArrayList<ScratchTaskListener>(1)

    @JvmField
    var scratchLeft = 0

    fun dispatchResult(bean: ScratchItemBean) {
        TaskManager.instance.scratchTask.scratchLeft = TaskManager.instance.scratchTask.scratchLeft - 1
        listeners.forEach {
            it.onScratched(bean)
        }
    }

    fun removeListener(l: ScratchTaskListener) {
        if (listeners.contains(l)) {
            listeners.remove(l)
        }
    }

    fun addListener(l: ScratchTaskListener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }
}
