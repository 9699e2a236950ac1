/*
 * Maps one task's settings from capitalized JSON keys; ids and reward values stay strings while
 * the three day limits are Ints. Two limits default to 10 and UserLimitDay to -1, so code reading
 * it sees -1, not 0, when that key is absent.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TaskBean {

    @JSONField(name = "Reward")
    @JvmField
    var reward: String = ""

    @JSONField(name = "RewardLimitDay")
    @JvmField
    var rewardLimitDay: Int = 10

    @JSONField(name = "PlayLimitDay")
    @JvmField
    var playLimitDay: Int = 10

    @JSONField(name = "RewardType")
    @JvmField
    var rewardType: String = ""

    @JSONField(name = "Status")
    @JvmField
    var status: String = ""

    @JSONField(name = "TaskID")
    @JvmField
    var taskID: String = ""

    @JSONField(name = "TaskName")
    @JvmField
    var taskName: String = ""

    @JSONField(name = "TaskType")
    @JvmField
    var taskType: String = ""

    @JSONField(name = "UserLimitDay")
    @JvmField
    var userLimitDay: Int = -1

}
