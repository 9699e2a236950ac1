/*
 * Mutable task item; status defaults to 3, which isDone treats as done.
 */
package app.task.model

class TaskEntry(
    @JvmField var id: String = "",
    @JvmField var checked: Boolean = false,
    @JvmField var status: Int = 3
) {
    val isDone: Boolean get() = status == 3
    val isWaiting: Boolean get() = status == 1
}
