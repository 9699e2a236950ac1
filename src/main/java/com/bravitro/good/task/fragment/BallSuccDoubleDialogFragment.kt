/*
 * Reuses the receive-ball success dialog, reporting TYPE_21 as its task type.
 */
package com.bravitro.good.task.fragment

/**
 * 领取成功翻倍弹窗
 */
class BallSuccDoubleDialogFragment : ReceiveBallSuccDialogFragment() {

    override fun getTaskType() : Int {
        return TYPE_21
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
