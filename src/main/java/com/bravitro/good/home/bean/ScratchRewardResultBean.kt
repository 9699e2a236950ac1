/*
 * Maps a scratch result: a Float reward and an Int nums, both zero by default.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ScratchRewardResultBean(@JvmField @JSONField(name = "reward") var reward: Float = 0f,
                              @JvmField @JSONField(name = "nums") var nums: Int = 0)
