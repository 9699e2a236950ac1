/*
 * fastjson bean for the next check-in, read from keys CheckinDay and Reward; both are zero when
 * absent.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class NextSignRecord(
        @JSONField(name = "CheckinDay")
        @JvmField
        var checkinDay: Int = 0,
        @JSONField(name = "Reward")
        @JvmField
        var reward: Float = 0f
) {
}
