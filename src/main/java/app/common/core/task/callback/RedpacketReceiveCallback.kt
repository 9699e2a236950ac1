package app.common.core.task.callback

import app.task.model.RedpacketResult
import app.task.model.TaskEntry
import app.ui.list.ListCallback

/**
 * The red-packet page as its list presenter sees it: the list, a tapped packet to open, and the
 * outcome of opening it.
 */
interface RedpacketReceiveCallback : ListCallback<TaskEntry, MutableList<TaskEntry>> {

    fun showRedpacketDialog(task: TaskEntry?)

    fun onRedpacketReceived(task: TaskEntry, result: RedpacketResult)

    fun onReceiveFailed()
}
