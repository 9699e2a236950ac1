/*
 * Mutable holder of timing values and counters; timeoutMs defaults to 6000 ms, and the fields are
 * exposed directly to Java.
 */
package app.bean

class TimedConfig(
    @JvmField var timeoutMs: Int = 6 * 1000,
    @JvmField var startTime: Long = 0L,
    @JvmField var count: Int = 0,
    @JvmField var ratio: Float = 0F,
    @JvmField var endTime: Long = 0L,
    @JvmField var label: String = "0"
)
