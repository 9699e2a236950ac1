/*
 * Creates the seven ball task loader on first use, without locking.
 */
package app.task.holder

import app.ball.request.SevenBallTaskLoader

class Start7BallTaskHolder {
    val model by lazy(LazyThreadSafetyMode.NONE) {
        SevenBallTaskLoader()
    }
}
