/*
 * Holds a watering target parsed by fastjson: the target task's ID, how many waterings it needs
 * and how many remain, defaulting to empty or zero.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class TreeWateringCfg(
        @JSONField(name = "targetTaskID")
        @JvmField
        var targetTaskID: String = "",
        @JSONField(name = "targetNeedNums")
        @JvmField
        var targetNeedNums: Int = 0,
        //还浇多少次数才能浇灭
        @JSONField(name = "targetLeft")
        @JvmField
        var targetLeft: Int = 0
)
