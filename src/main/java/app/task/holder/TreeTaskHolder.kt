/*
 * Creates the tree task repository on first use, without thread locking.
 */
package app.task.holder

import app.ball.request.TreeTaskRepository

class TreeTaskHolder {
    val mDataModel by lazy(LazyThreadSafetyMode.NONE) {
        TreeTaskRepository()
    }
}
