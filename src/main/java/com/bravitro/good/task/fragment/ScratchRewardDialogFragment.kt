/*
 * Reuses the ball-reward dialog, reporting the scratch-reward style instead.
 */
package com.bravitro.good.task.fragment

class ScratchRewardDialogFragment : ReceiveBallSuccDialogFragment() {
    override fun getTaskType(): Int {
        return styleScratchReward
    }
}
