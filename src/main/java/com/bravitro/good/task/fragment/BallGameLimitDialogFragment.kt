/*
 * Result dialog with ReceiveBallSuccDialogFragment's behavior, reporting TYPE_11 as its task type.
 */
package com.bravitro.good.task.fragment

class BallGameLimitDialogFragment : ReceiveBallSuccDialogFragment() {
    override fun getTaskType(): Int {
        return TYPE_11
    }
}
