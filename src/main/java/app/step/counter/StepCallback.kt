package app.step.counter

/**
 * What the step detector tells the step service.
 */
interface StepCallback {

    fun reset()

    fun onStepChanged(steps: Long)

    fun onDayChanged()
}
