package app.task.model

/**
 * The reward a view shows, as an amount of balls.
 */
class RewardResult {
    var amount: Int = 0
}
