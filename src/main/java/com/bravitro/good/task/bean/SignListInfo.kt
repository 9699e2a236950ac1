/*
 * fastjson bean for a sign-in list: the records, config time, next number and next reward, plus a
 * local timestamp.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class SignListInfo {

    @JSONField(name = "list")
    @kotlin.jvm.JvmField
    var list: List<SignRecord>? = null

    @JSONField(name = "cfgtime")
    @kotlin.jvm.JvmField
    var mCfgDate: String? = null

    @JSONField(name = "nextNum")
    @kotlin.jvm.JvmField
    var nextNum: Int = 0

    @JSONField(name = "nextReward")
    @kotlin.jvm.JvmField
    var nextReward: NextSignRecord = NextSignRecord()

    /**
     * Unix seconds at creation; integer division drops the milliseconds, so 1700000000999 becomes
     * 1700000000. Left out of serialized JSON.
     */
    @JSONField(serialize = false)
    @kotlin.jvm.JvmField
    var ts: Long = System.currentTimeMillis() / 1000L

}
