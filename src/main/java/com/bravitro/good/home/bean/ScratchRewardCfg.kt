/*
 * Maps the numeric JSON keys "0" to "3" onto four reward strings; the constructor defaults fill
 * GlobalCfg.scratchCardCfg before any JSON is applied.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ScratchRewardCfg(@JvmField @JSONField(name = "0") var num0Reward: String = "0",
                       @JvmField @JSONField(name = "1") var num1Reward: String = "10",
                       @JvmField @JSONField(name = "2") var num2Reward: String = "65",
                       @JvmField @JSONField(name = "3") var num3Reward: String = "128")
