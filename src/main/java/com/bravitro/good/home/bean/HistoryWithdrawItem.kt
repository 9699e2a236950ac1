/*
 * Maps one withdrawal history record; dt is parsed from the yyyy-MM-dd pattern, amount is kept as
 * text, and status defaults to 1.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.Date

@Keep
class HistoryWithdrawItem {

    @JSONField(name = "dt", format = "yyyy-MM-dd")
    @JvmField
    var dt: Date? = null

    @JSONField(name = "type")
    @JvmField
    var type: Int = 0

    @JSONField(name = "amount")
    @JvmField
    var amount: String = ""

    @JSONField(name = "status")
    @JvmField
    var status: Int = 1

    @JSONField(name = "remark")
    @JvmField
    var remark: String = ""

    /**
     * Returns the remark text unchanged, so an absent remark key yields an empty string; status
     * plays no part in the result.
     */
    fun getStatusInfo(): String {
        return remark
    }

}
