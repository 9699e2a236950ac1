/*
 * Describes one task entry parsed by fastjson, plus a local state code that the four predicates
 * read to classify the task.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

/**
 * The JSON key weight fills pos, and state is left out of serialization and starts at -1, so a
 * freshly built entry counts as uncompleted.
 */
@Keep
class StarSevenBallCfg(
        @JSONField(name = "taskName")
        @JvmField
        var taskName: String = "",
        @JSONField(name = "taskId")
        @JvmField
        var taskId: String = "",
        @JSONField(name = "finishNum")
        @JvmField
        var finishNum: Int = 0,
        @JSONField(name = "weight")
        @JvmField
        var pos: Int = 0,
        @JSONField(name = "finish")
        @JvmField
        var finish: Boolean = false,
        @JSONField(name = "rewarded")
        @JvmField
        var rewarded: Boolean = false,
        @JSONField(serialize = false)
        @JvmField
        var state: Int = -1
) {
    /**
     * Exactly one predicate holds for state 0, -1, 1 or 2, and any other value makes all four
     * false.
     */
    fun isTaskCompleteed(): Boolean {
        return state == 0
    }

    fun isTaskUnCompleted(): Boolean {
        return state == -1
    }

    fun isTaskRewardWaitCompleted(): Boolean {
        return state == 1
    }

    fun isTaskRewardCanRecive(): Boolean {
        return state == 2
    }

}
