package app.step.counter

/**
 * What UserStats hands on to the app's screens and receivers: today's count, and whether the step
 * sensor could be used.
 */
interface StepListener {

    fun onStepCount(count: Long)

    fun onStepResult(ready: Boolean, msg: String?)
}
