/*
 * Maps one history entry from JSON; dt stays a raw nullable string, and the reward amount and id
 * are strings that default to "0".
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class HistoryBallItem {

    @JSONField(name = "dt")
    @JvmField
    var dt: String? = null

    /**
     * Defaults to -1 rather than 0 when the key is absent.
     */
    @JSONField(name = "tradeType")
    @JvmField
    var tradeType: Int = -1

    @JSONField(name = "tradeTypeName")
    @JvmField
    var tradeName: String = ""

    @JSONField(name = "rewardNum")
    @JvmField
    var rewardNum: String = "0"

    @JSONField(name = "id")
    @JvmField
    var id: String = "0"

}
