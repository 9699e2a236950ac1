package app.step.util

/**
 * Step changes reach the step service while this is on. Nothing in the app switches it off.
 */
object FeatureGate {

    fun isEnabled() = true
}
