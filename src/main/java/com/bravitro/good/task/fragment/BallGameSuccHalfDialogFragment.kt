/*
 * Result dialog with ReceiveBallSuccDialogFragment's behavior, reporting TYPE_9 as its task type.
 */
package com.bravitro.good.task.fragment

/**
 * 宝箱提取，减半弹框
 */
class BallGameSuccHalfDialogFragment : ReceiveBallSuccDialogFragment() {
    override fun getTaskType(): Int {
        return TYPE_9
    }
}
