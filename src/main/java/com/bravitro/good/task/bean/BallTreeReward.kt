/*
 * fastjson bean with one integer per JSON key "24", "25" and "26", defaulting to 12888, 28888 and
 * 68888, the amounts named in BallTreeCfg's default details.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class BallTreeReward(
        @JSONField(name = "24")
        @JvmField
        var ball24Reward: Int = 12888,


        @JSONField(name = "25")
        @JvmField
        var ball25Reward: Int = 28888,


        @JSONField(name = "26")
        @JvmField
        var ball26Reward: Int = 68888
) {
}
