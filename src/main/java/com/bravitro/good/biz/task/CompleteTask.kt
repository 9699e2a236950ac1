/*
 * Plain data holder for one completed task, where type and subType start at -1 and the counters at
 * zero.
 */
package com.bravitro.good.biz.task

import android.support.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class CompleteTask {

    @JvmField
    var taskId: String? = null

    @JvmField
    var taskTime = 0

    @JvmField
    var gameId: String? = null

    var loadBaiduFeedCount = 0

    var currentBall = 0f

    @JvmField
    var type = -1

    @JvmField
    var subType = -1
}
