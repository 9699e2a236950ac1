/*
 * Creates the red packet repository on first use, without thread locking.
 */
package app.task.holder

import app.ball.request.RedPacketRepository

class RedPacketTaskHolder {

    val mDataModel by lazy(LazyThreadSafetyMode.NONE) {
        RedPacketRepository()
    }
}
