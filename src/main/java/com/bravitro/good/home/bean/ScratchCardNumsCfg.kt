/*
 * Carries a single nums count from JSON, defaulting to 0.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ScratchCardNumsCfg(@JvmField @JSONField(name = "nums") var nums: Int = 0)
