package app.task.holder

import com.bravitro.good.home.bean.ScratchItemBean

/**
 * Told by ScratchTaskHolder when a scratch card has been settled.
 */
interface ScratchTaskListener {
    fun onScratched(item: ScratchItemBean)
}
