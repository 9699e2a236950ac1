/*
 * Turns the cumulative TYPE_STEP_COUNTER value into a count for the current day by subtracting a
 * stored offset, and reports that count through the StepCallback. The day, the count, the offset
 * and the pending flags are held both in fields and in StepPrefs, and each change is written back
 * at once, so the state survives a process restart. The constructor loads that state, forces a
 * reset on a new day or a boot start, and registers a time-tick receiver. start() then registers
 * the sensor, and stop() undoes both. Each reading either rebases the offset, rebuilds it from the
 * saved count or reuses it, then persists and reports the result.
 */
package app.step.sensor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import android.os.SystemClock
import android.util.Log

import app.step.counter.StepCallback
import app.step.data.StepPrefs
import app.step.model.StepData
import app.util.DateUtils
import app.util.IntentUtils
import app.util.StringUtils
import app.util.log.DebugLog

/**
 * Sensor-based step detector implementation.
 * Handles step counting using Android's TYPE_STEP_COUNTER sensor,
 * applies offset adjustments, and triggers callbacks on step changes.
 */
class SensorStepDetector(
        context: Context, zeroSeparate: Boolean, isBoot: Boolean, callback: StepCallback?,
        stepData: StepData
) : StepDetector(context, zeroSeparate, isBoot, callback) {

    /**
     * Starting count from the host. rebaseOffset subtracts its steps from the counter so that a
     * reset day starts at that value, and checkNewDay sets it to zero on a real date change.
     */
    @JvmField
    var initData: StepData = stepData
    /**
     * Stays true until the first sensor reading, so shouldInitOffset tests only that first value
     * against the threshold.
     */
    private var initPending = true
    /**
     * Set when the next reading must rebase from initData.steps; in onSensorChanged it takes
     * priority over offsetPending.
     */
    private var resetPending = false
    /**
     * The day, in yyyy-MM-dd form, that todaySteps belongs to; it is empty before anything has
     * been saved.
     */
    private var todayDate: String = ""
    private var todaySteps: Long = 0
    /**
     * The counter value that maps to zero steps today, so todaySteps = counter - stepOffset.
     */
    private var stepOffset: Long = 0
    /**
     * Set when the next reading must rebuild the offset from the saved todaySteps instead of
     * reusing stepOffset.
     */
    private var offsetPending = false

    protected lateinit var timeTickReceiver: BroadcastReceiver
    private var sensorManager: SensorManager? = null

    init {
        initPending = true

        todayDate = StepPrefs.get().todayDate
        todaySteps = StepPrefs.get().todaySteps
        resetPending = StepPrefs.get().resetPending
        stepOffset = StepPrefs.get().offsetBase.toLong()
        offsetPending = StepPrefs.get().offsetPending

        // When separating at zero or while saving is delayed,
        // the offset is recomputed on the next sensor reading.
        val delaySave = isSaveDelayed()
        // A zero-separate start, or a save delay still running (saveDelayUntil later than
        // elapsedRealtime), makes the next reading keep the saved todaySteps and derive a new
        // offset from it.
        if (this.zeroSeparate || delaySave) {
            offsetPending = true
            StepPrefs.get().offsetPending = offsetPending
        }

        // With no saved day, the count is seeded from the host data. checkNewDay then sees the
        // empty date as a new day and sets resetPending but keeps initData.steps, so the first
        // reading rebases to that value. For example, a counter of 12000 and 300 host steps give
        // an offset of 11700 and 300 steps today.
        if (StringUtils.isEmpty(todayDate)) {
            todaySteps = initData.steps
            StepPrefs.get().todaySteps = todaySteps
        }

        checkNewDay()
        registerDayReceiver()

        notifyStepChanged()
    }

    /**
     * Returns true only when a manager is given, a step-counter sensor exists and registration
     * succeeds. The manager is kept only once a sensor is found, so otherwise stop() has nothing
     * to unregister.
     */
    override fun start(sensorManager: SensorManager?, delay: Int): Boolean {
        var result = false
        if (sensorManager != null) {
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            if (sensor != null) {
                result = sensorManager.registerListener(this, sensor, delay)
                this.sensorManager = sensorManager
            }
        }
        return result
    }

    override fun stop() {
        sensorManager?.unregisterListener(this)
        IntentUtils.unregisterReceiverSafely(context, timeTickReceiver)
    }

    /**
     * Reads the persisted value, so after reset() it returns 0 until the next sensor reading
     * writes a new count.
     */
    override fun getTodaySteps(): Long {
        todaySteps = StepPrefs.get().todaySteps
        return todaySteps
    }

    /**
     * Marks the next reading for a rebase from the new data, and stamps today's date so that
     * checkNewDay does not treat the day as new again. The callback's reset runs while the count
     * is 0. Only afterwards is stepData.steps reported, and StepPrefs keeps 0 until the next
     * reading.
     */
    override fun reset(stepData: StepData) {
        if (DebugLog.isDebug()) {
            Log.d("ResetUser", "resetStepInfo====resetStep:")
        }
        initData = stepData
        resetPending = true
        StepPrefs.get().resetPending = resetPending
        todayDate = formatToday()
        StepPrefs.get().todayDate = todayDate
        offsetPending = false
        StepPrefs.get().offsetPending = offsetPending
        zeroSeparate = false
        isBoot = false
        todaySteps = 0
        StepPrefs.get().todaySteps = todaySteps
        if (null != callback) {
            callback?.reset()
        }
        todaySteps = stepData.steps
        notifyStepChanged()
        if (DebugLog.isDebug()) {
            Log.d("ResetUser", "resetStepInfo====resetStep:")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onStepAccuracy(accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_STEP_COUNTER) {
            // The counter counts from boot, and its float value is truncated to Int. A pending
            // reset wins. The threshold test runs only when offsetPending is false, because of the
            // short-circuit.
            val counterStep = event.values[0].toInt()
            when {
                resetPending -> rebaseOffset(counterStep)
                offsetPending || shouldInitOffset(counterStep) -> applyOffset(counterStep)
            }
            initPending = false

            // A negative result means the counter is below the offset, so the offset is rebased.
            // This reading then stores 0, and later readings count from the new offset.
            todaySteps = counterStep - stepOffset
            if (todaySteps < 0) {
                rebaseOffset(counterStep)
            }
            StepPrefs.get().todaySteps = todaySteps
            // elapsedRealtime is time since boot, not wall-clock time.
            StepPrefs.get().lastUpdate = SystemClock.elapsedRealtime()

            StepPrefs.get().rawSteps = counterStep
            notifyStepChanged()
        }
    }

    /**
     * Uses up initPending on the first call only, and returns true when that first reading is
     * below initThreshold from StepPrefs.
     */
    private fun shouldInitOffset(counterStep: Int): Boolean {
        if (initPending) {
            initPending = false
            if (counterStep < StepPrefs.get().initThreshold) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps the persisted day count. With 500 saved steps and a counter of 40, the offset becomes
     * -460, so this reading still gives 500.
     */
    private fun applyOffset(counterStep: Int) {
        stepOffset = counterStep - StepPrefs.get().todaySteps
        StepPrefs.get().offsetBase = stepOffset.toFloat()
        offsetPending = false
        StepPrefs.get().offsetPending = offsetPending
    }

    /**
     * Makes the current counter map to initData.steps, so a counter of 12000 with 300 host steps
     * gives an offset of 11700. Both pending flags are cleared in the fields and in the prefs.
     */
    private fun rebaseOffset(counterStep: Int) {
        if (DebugLog.isDebug()) {
            Log.d("ResetUser", "cleanStep====counterStep:$counterStep")
        }
        todaySteps = 0
        stepOffset = counterStep.toLong()
        stepOffset -= initData.steps
        if (DebugLog.isDebug()) {
            Log.d("ResetUser", "cleanStep====sOffsetStep:$stepOffset")
            Log.d("ResetUser", "cleanStep====curStep:" + (counterStep - stepOffset))
        }
        StepPrefs.get().offsetBase = stepOffset.toFloat()
        offsetPending = false
        StepPrefs.get().offsetPending = offsetPending
        resetPending = false
        StepPrefs.get().resetPending = resetPending
    }

    private fun formatToday(): String = DateUtils.formatNow("yyyy-MM-dd")

    @Synchronized
    private fun checkNewDay() {
        val now = formatToday()
        if (now != todayDate || isBoot) {
            resetPending = true
            StepPrefs.get().resetPending = resetPending
            if (!StringUtils.isEmpty(todayDate) && now != todayDate) {
                initData.steps = 0
            }
            todayDate = formatToday()

            StepPrefs.get().todayDate = todayDate
            offsetPending = false
            StepPrefs.get().offsetPending = offsetPending
            zeroSeparate = false
            isBoot = false
            todaySteps = 0
            StepPrefs.get().todaySteps = todaySteps
            callback?.onDayChanged()
        }
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so a midnight rollover is noticed within about a
     * minute even when no sensor events come in.
     */
    private fun registerDayReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)

        timeTickReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (Intent.ACTION_TIME_TICK == intent.action || Intent.ACTION_DATE_CHANGED == intent.action) {
                    checkNewDay()
                }
            }
        }
        context.registerReceiver(timeTickReceiver, intentFilter)
    }

    /**
     * Applies any pending day change before reporting, so after a date change the callback
     * receives 0 rather than the previous day's count.
     */
    protected fun notifyStepChanged() {
        checkNewDay()
        if (callback != null) {
            callback?.onStepChanged(todaySteps)
        }
    }

    /**
     * True while saveDelayUntil from StepPrefs still lies ahead of elapsedRealtime.
     */
    private fun isSaveDelayed(): Boolean {
        return StepPrefs.get().saveDelayUntil > SystemClock.elapsedRealtime()
    }

}
