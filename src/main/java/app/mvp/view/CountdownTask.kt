/*
 * Counts down one step per second by posting Handler messages: startCountdown resets leaveTime and
 * posts at once, each message runs one tick that decrements, clamps at 0, reports to tickTask, and
 * reschedules until zero.
 */
package app.mvp.view

import android.os.Handler
import android.os.Message
import java.util.TimerTask

class CountdownTask(refreshTask: (leaveTime: Long) -> Unit) : TimerTask() {

    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            run()
        }
    }

    //1s作为一个周期
    @JvmField
    var leaveTime: Long = 0
    @JvmField
    var tickTask = refreshTask
    override fun cancel(): Boolean {
        handler.removeMessages(100)
        return super.cancel()
    }

    override fun run() {
        leaveTime--
        if (leaveTime < 0) {
            leaveTime = 0
        }
        tickTask.invoke(leaveTime)
        if (leaveTime != 0L) {
            handler.sendEmptyMessageDelayed(100, 1000)
        }
    }

    /**
     * Pending ticks are removed first so restarts don't overlap; startCountdown(3) reports 2 at
     * once, then 1 and 0 a second apart.
     */
    fun startCountdown(time: Long) {
        leaveTime = time
        handler.removeMessages(100)
        handler.sendEmptyMessageDelayed(100, 0)
    }
}
