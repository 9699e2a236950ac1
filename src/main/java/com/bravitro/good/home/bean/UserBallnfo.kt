/*
 * Maps the balance part of InitUserInfo: money as text, glod and today as Floats, redpacket as an
 * Int, all zero by default.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class UserBallnfo {
    @JSONField(name = "money")
    @JvmField
    var money = "0"

    @JSONField(name = "glod")
    @JvmField
    var glod: Float = 0.0f

    @JSONField(name = "redpacket")
    @JvmField
    var redpacket: Int = 0

    @JSONField(name = "today")
    @JvmField
    var today: Float = 0.0f
}
