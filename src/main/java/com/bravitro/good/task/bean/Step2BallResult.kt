/*
 * Carries a fastjson-parsed step exchange reply: step counts as Long, each defaulting to 0, and a
 * flag for whether syncing happened today.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class Step2BallResult {
    @JSONField(name = "exchanged")
    @JvmField
    var exchanged: Long = 0

    @JSONField(name = "stepsToday")
    @JvmField
    var stepsToday: Long = 0

    @JSONField(name = "stepsCanChange")
    @JvmField
    var stepsCanChange: Long = 0

    @JSONField(name = "currentToExchanage")
    @JvmField
    var currentToExchanage: Long = 0

    @JSONField(name = "syncMPToday")
    @JvmField
    var syncMPToday: Boolean = false

    /**
     * Lists every field under its property name, which here matches the JSON key, including its
     * spelling.
     */
    override fun toString(): String {
        return "Step2BallResult(exchanged=$exchanged, stepsToday=$stepsToday, stepsCanChange=$stepsCanChange, currentToExchanage=$currentToExchanage, syncMPToday=$syncMPToday)"
    }


}
