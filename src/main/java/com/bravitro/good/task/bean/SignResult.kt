/*
 * Holds a fastjson-parsed sign-in reply: next count and reward as strings and amount as a float,
 * each defaulting to empty or zero.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class SignResult {
    @JSONField(name = "nextNum")
    @JvmField
    var nextNum: String = ""

    @JSONField(name = "amount")
    @JvmField
    var amount = 0.0f

    @JSONField(name = "nextReward")
    @JvmField
    var nextReward: String = ""
}
