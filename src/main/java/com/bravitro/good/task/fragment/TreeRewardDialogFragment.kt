/*
 * Reuses the ball-success dialog, but reports task type 20.
 */
package com.bravitro.good.task.fragment

/**
 * 大树完成
 *
 */
class TreeRewardDialogFragment : ReceiveBallSuccDialogFragment() {

    override fun getTaskType(): Int {
        return TYPE_20
    }

}
