/*
 * Maps two Long step counters, stepsCanChange and stepsToday, both zero by default;
 * InitUserInfo.state holds one.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class StepsToday {

    @JSONField(name = "stepsCanChange")
    @JvmField
    var stepsCanChange: Long = 0

    @JSONField(name = "stepsToday")
    @JvmField
    var stepsToday: Long = 0
}
