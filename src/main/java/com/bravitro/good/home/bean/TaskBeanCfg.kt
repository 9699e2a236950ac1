/*
 * Maps a task table keyed by numeric strings onto seventeen TaskBean fields. The init block gives
 * twelve of them a default TaskBean whose taskID equals the field's own JSON key, so those are
 * non-null on a fresh instance; the other five stay null unless the JSON supplies them.
 * GlobalCfg.task holds one instance.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TaskBeanCfg {

    @JSONField(name = "1")
    @JvmField
    var mXqGameTask: TaskBean? = null

    @JSONField(name = "12")
    @JvmField
    var mCMGameTask: TaskBean? = null

    @JSONField(name = "2")
    @JvmField
    var mTTRewardTask: TaskBean? = null

    @JSONField(name = "6")
    @JvmField
    var mBaiduRewardvideoTask: TaskBean? = null

    @JSONField(name = "20")
    @JvmField
    var mUseReward: TaskBean? = null

    @JSONField(name = "22")
    @JvmField
    var mSyncStepReward: TaskBean? = null

    @JSONField(name = "7")
    @JvmField
    var mSigmodRewardVideoTask: TaskBean? = null

    @JSONField(name = "8")
    @JvmField
    var mTTRewardVideoTask: TaskBean? = null

    @JSONField(name = "9")
    @JvmField
    var mBallDoubleReVideoTask: TaskBean? = null

    @JSONField(name = "37")
    @JvmField
    var mShareTask: TaskBean? = null

    @JSONField(name = "3")
    @JvmField
    var mXiaoMengMinTask: TaskBean? = null

    @JSONField(name = "4")
    @JvmField
    var mBaiduNewsTask: TaskBean? = null

    @JSONField(name = "11")
    @JvmField
    var mHuiTouTiaoTask: TaskBean? = null

    @JSONField(name = "10")
    @JvmField
    var mFqTask: TaskBean? = null

    @JSONField(name = "19")
    @JvmField
    var mCommonRewardTask: TaskBean? = null

    @JSONField(name = "27")
    @JvmField
    var mTreeTask: TaskBean? = null

    /**
     * Built by its initializer rather than in init; this works because initializers and init
     * blocks run in declaration order, so the object exists when init sets its taskID.
     */
    @JSONField(name = "13")
    @JvmField
    var mGdtRewardVideoTask: TaskBean? = TaskBean()

    /**
     * When JSON supplies one of these keys, the whole TaskBean is replaced and its taskID then
     * comes from that object's own TaskID, which stays empty if missing.
     */
    init {
        mGdtRewardVideoTask?.taskID = "13"

        mSigmodRewardVideoTask = TaskBean()
        mSigmodRewardVideoTask?.taskID = "7"

        mTTRewardVideoTask = TaskBean()
        mTTRewardVideoTask?.taskID = "8"

        mCommonRewardTask = TaskBean()
        mCommonRewardTask?.taskID = "19"

        mXqGameTask = TaskBean()
        mXqGameTask?.taskID = "1"

        mCMGameTask = TaskBean()
        mCMGameTask?.taskID = "12"

        mBallDoubleReVideoTask = TaskBean()
        mBallDoubleReVideoTask?.taskID = "9"

        mBaiduRewardvideoTask = TaskBean()
        mBaiduRewardvideoTask?.taskID = "6"

        mUseReward = TaskBean()
        mUseReward?.taskID = "20"

        mSyncStepReward = TaskBean()
        mSyncStepReward?.taskID = "22"

        mTreeTask = TaskBean()
        mTreeTask?.taskID = "27"

        mShareTask = TaskBean()
        mShareTask?.taskID = "37"
    }

}
