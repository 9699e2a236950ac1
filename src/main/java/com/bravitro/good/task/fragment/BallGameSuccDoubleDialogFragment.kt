/*
 * Result dialog with ReceiveBallSuccDialogFragment's behavior, reporting TYPE_8 as its task type.
 */
package com.bravitro.good.task.fragment

/**
 * 宝箱游戏，翻倍弹框
 */
class BallGameSuccDoubleDialogFragment : ReceiveBallSuccDialogFragment() {
    override fun getTaskType(): Int {
        return TYPE_8
    }
}
