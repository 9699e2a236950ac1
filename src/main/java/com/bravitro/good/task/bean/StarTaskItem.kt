/*
 * Models one task card parsed by fastjson, with two flags that serialization skips for completion
 * and reward state. Four computed properties compare taskid against task IDs in the global config.
 * That config is read through GlobalModel on each access, so a card's kind follows whatever config
 * is current.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import app.config3.GlobalModel
import kotlin.jvm.JvmField

@Keep
class StarTaskItem {

    @JSONField(name = "icon")
    @JvmField
    var icon: String? = null

    @JSONField(name = "detail")
    @JvmField
    var detail: String? = null

    @JSONField(name = "name")
    @JvmField
    var name: String? = null

    @JSONField(name = "reward_type")
    @JvmField
    var reward_type: String? = null

    @JSONField(name = "reward")
    @JvmField
    var reward: String? = null

    @JSONField(name = "jumpurl")
    @JvmField
    var jumpurl: String? = null

    @JSONField(name = "adid")
    @JvmField
    var adid: String? = null

    @JSONField(name = "taskid")
    @JvmField
    var taskid: String? = null

    //是否已经获得该任务的奖励
    @JSONField(serialize = false)
    @JvmField
    var isAlreadyGetSuccTask: Boolean = false

    //是否完成了该任务
    @JSONField(serialize = false)
    @JvmField
    var isCompleteTask: Boolean = false

    /**
     * Defaults to -1 when the JSON has no type key.
     */
    @JSONField(name = "type")
    @JvmField
    var type: Int = -1

    /**
     * Has no JSONField annotation, unlike its neighbours, and starts at 0.
     */
    var mFrom = 0

    /**
     * Each check needs a non-null taskid and a configured entry, and otherwise returns false. For
     * example, a null taskid returns false before the config is even read.
     */
    val isShareTask: Boolean
        get() = taskid != null && GlobalModel.getCfg().getData().task.mShareTask != null
                && taskid == GlobalModel.getCfg().getData().task.mShareTask?.taskID

    val isTreTask: Boolean
        get() = taskid != null && GlobalModel.getCfg().getData().task.mTreeTask != null
                && taskid == GlobalModel.getCfg().getData().task.mTreeTask?.taskID

    val isSyncWxStepTask: Boolean
        get() = taskid != null && GlobalModel.getCfg().getData().task.mSyncStepReward != null
                && taskid == GlobalModel.getCfg().getData().task.mSyncStepReward?.taskID

    val isUseAppTask: Boolean
        get() = taskid != null && GlobalModel.getCfg().getData().task.mUseReward != null
                && taskid == GlobalModel.getCfg().getData().task.mUseReward?.taskID

    /**
     * Defaults to 10 when the JSON has no left key.
     */
    @JSONField(name = "left")
    @JvmField
    var left: Int = 10
}
