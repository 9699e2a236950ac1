package app.config2

/**
 * One queued dialog slot; value is its priority id.
 */
class ValueBox(val value: Int)
