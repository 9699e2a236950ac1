/*
 * Receives a JSON reply through fastjson. Each key maps onto the field of the same name, except
 * userBallnfo, which is stored in pay.
 */
package com.bravitro.good.user.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.bravitro.good.home.bean.StepsToday
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import kotlin.jvm.JvmField

@Keep
class BindPhoneResult {

    @JSONField(name = "refresh")
    @JvmField
    var refresh: Boolean = false

    @JSONField(name = "token")
    @JvmField
    var token: String? = null

    @JSONField(name = "user")
    @JvmField
    var user: UserBasic? = null

    @JSONField(name = "state")
    @JvmField
    var state: StepsToday? = null

    @JSONField(name = "userBallnfo")
    var pay: UserBallnfo? = null

}
