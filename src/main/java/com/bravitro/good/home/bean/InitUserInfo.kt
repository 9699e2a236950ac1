/*
 * Maps the initialization response into token, user, step state and balance parts; the Kotlin
 * names isNeedRefresh and mCfgDate differ from their JSON keys isNeedrefresh and cfgtime.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class InitUserInfo {

    @JSONField(name = "isNeedrefresh")
    @JvmField
    var isNeedRefresh: Boolean = false

    @JSONField(name = "cfgtime")
    @JvmField
    var mCfgDate: String? = null

    @JSONField(name = "state")
    @JvmField
    var state: StepsToday? = null

    @JSONField(name = "token")
    @JvmField
    var token: String? = null

    @JSONField(name = "user")
    @JvmField
    var user: UserBasic? = null

    @JSONField(name = "userBallnfo")
    var pay: UserBallnfo = UserBallnfo()


}
