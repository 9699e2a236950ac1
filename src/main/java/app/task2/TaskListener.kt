package app.task2

/**
 * Told by TaskManager when a task event (a task done, a reward claimed) changes what a page shows.
 */
interface TaskListener {
    fun handleEventCode(eventCode: Int)
}
