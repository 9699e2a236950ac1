/*
 * Plain mutable config holder with Java-visible fields and defaulted flags.
 */
package app.task.model

class TaskConfig(
    @JvmField var values: IntArray,
    @JvmField var count: Int,
    @JvmField var label: String,
    @JvmField var enabled: Boolean = false,
    @JvmField var ratio: Float = 0f
)
