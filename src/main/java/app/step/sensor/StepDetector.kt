package app.step.sensor

import android.content.Context
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.step.counter.StepCallback
import app.step.model.StepData

/**
 * A source of today's steps for the step service, fed by sensor events.
 */
abstract class StepDetector(
        protected val context: Context,
        var zeroSeparate: Boolean,
        var isBoot: Boolean,
        val callback: StepCallback?
) : SensorEventListener {

    /** Registers with the sensor; false when the device has no such sensor. */
    abstract fun start(sensorManager: SensorManager?, delay: Int): Boolean

    abstract fun stop()

    abstract fun getTodaySteps(): Long

    abstract fun reset(stepData: StepData)

    abstract fun onStepAccuracy(accuracy: Int)
}
