package app.step.data

import app.util.AppContext
import app.util.PreferencesWrapper

/**
 * The step detector's state, kept across restarts of the step service: the day and its count, the
 * raw sensor value that count is measured from (offsetBase), and the pending rebase flags.
 */
object StepPrefs : PreferencesWrapper(AppContext.getAppContext(), "stepPrefs") {

    fun get() = this

    var todayDate: String
        get() = getString("todayDate", "") ?: ""
        set(value) = putString("todayDate", value)

    var todaySteps: Long
        get() = getLong("todaySteps", 0)
        set(value) = putLong("todaySteps", value)

    var resetPending: Boolean
        get() = getBoolean("resetPending", false)
        set(value) = putBoolean("resetPending", value)

    var offsetPending: Boolean
        get() = getBoolean("offsetPending", false)
        set(value) = putBoolean("offsetPending", value)

    var offsetBase: Float
        get() = getFloat("offsetBase", 0f)
        set(value) = putFloat("offsetBase", value)

    var lastUpdate: Long
        get() = getLong("lastUpdate", 0)
        set(value) = putLong("lastUpdate", value)

    var rawSteps: Int
        get() = getInt("rawSteps", 0)
        set(value) = putInt("rawSteps", value)

    var shutdown: Boolean
        get() = getBoolean("shutdown", false)
        set(value) = putBoolean("shutdown", value)

    val initThreshold: Int
        get() = getInt("initThreshold", 0)

    val saveDelayUntil: Long
        get() = getLong("saveDelayUntil", 0)
}
