/*
 * Result dialog with ReceiveBallSuccDialogFragment's behavior, reporting TYPE_10 as its task type.
 */
package com.bravitro.good.task.fragment

/**
 * 宝箱游戏结果，交换弹框
 */
class BallGameSuccExchangeDialogFragment : ReceiveBallSuccDialogFragment() {
    override fun getTaskType(): Int {
        return TYPE_10
    }
}
