/*
 * fastjson bean for one day's sign-in, with a dt date parsed and written as yyyy-MM-dd.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.Date

@Keep
class SignRecord {

    /**
     * Link to another record, left out when serializing.
     */
    @JSONField(serialize = false)
    @kotlin.jvm.JvmField
    var nextDaySignRecord: SignRecord? = null

    @JSONField(name = "reward")
    @kotlin.jvm.JvmField
    var reward: Float = 0f

    @JSONField(name = "status")
    @kotlin.jvm.JvmField
    var status: Int = 0

    @JSONField(name = "nums")
    @kotlin.jvm.JvmField
    var nums: Int = 1

    @JSONField(name = "dt", format = "yyyy-MM-dd")
    @kotlin.jvm.JvmField
    var dt: Date = Date()

    /**
     * serialize = false keeps this getter from adding an extra property to the output; only status
     * 1 counts as signed.
     */
    @JSONField(serialize = false)
    fun isAlreadySign(): Boolean {
        return status == 1
    }

}
