/*
 * Reuses the ball-success dialog unchanged, but reports task type 7.
 */
package com.bravitro.good.task.fragment

/**
 * 第二步选择光珠成功
 *
 */
class Step2GlodSuccDialogFragment : ReceiveBallSuccDialogFragment() {

    override fun getTaskType(): Int {
        return TYPE_7
    }

}
