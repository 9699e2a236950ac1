/*
 * Maps one day's step record; dt is parsed from the yyyy-MM-dd pattern into a Date, while steps
 * stays a string.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.Date

@Keep
class HistoryStepItem {

    @JSONField(name = "steps")
    @JvmField
    var steps: String = ""

    @JSONField(name = "dt", format = "yyyy-MM-dd")
    @JvmField
    var dt: Date? = null

}
