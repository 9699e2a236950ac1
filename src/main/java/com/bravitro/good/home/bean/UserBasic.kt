/*
 * Holds a user's profile and account data for fastjson. Each stored field is bound by a JSONField
 * name, and birthday is read and written as yyyy-MM-dd. The fields marked serialize = false are
 * left out of output and are filled on the client. The three pay checks delegate to bindPay and
 * fall back to fixed answers when it is absent.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.Date

@Keep
class UserBasic {
        @JSONField(name = "userId")
        @JvmField
        var userId: String = ""
        @JSONField(name = "name")
        @JvmField
        var name: String = ""
        @JSONField(name = "token")
        @JvmField
        var token: String ? = null
        @JSONField(name = "registered")
        @JvmField
        var registered: Int = 0
        /**
         * Defaults to -1 rather than 0, so an unset value differs from any value parsed as 0.
         */
        @JSONField(name = "sex")
        @JvmField
        var sex: Int = -1
        @JSONField(name = "height")
        @JvmField
        var height: Int = 0
        @JSONField(name = "goal")
        @JvmField
        var goal: Int = 0
        @JSONField(name = "weight")
        @JvmField
        var weight: Int = 0
        @JSONField(name = "birthday",format = "yyyy-MM-dd")
        @JvmField
        var birthday: Date? = null
        @JSONField(name = "icon")
        @JvmField
        var icon: String = ""
        @JSONField(name = "status")
        @JvmField
        var status: Int = 0

    @JSONField(name = "safePhone")
    @JvmField
    var safePhone: String = ""
    @JSONField(name = "bindPhone")
    @JvmField
    var bindPhone: Boolean = false // 是否绑定手机号

    @JSONField(name = "statusNormal")
    @JvmField
    var statusNormal: Boolean = false
    @JSONField(name = "bindPay")
    @JvmField
    var bindPay: BindPayInfo? = null

    /**
     * Excluded from serialization, as are the three fields below, so they never reach JSON output.
     */
    @JSONField(serialize = false)
    @JvmField
    var stepsToday: StepsToday? = null

    @JSONField(serialize = false)
    @JvmField
    var redpacketAmount: StepsToday? = null

    /**
     * Always starts as a new instance, so callers such as the mine fragment read its counters
     * without null checks.
     */
    @JSONField(serialize = false)
    var userBallnfo:UserBallnfo= UserBallnfo()
    @JSONField(serialize = false)
    var isNeedrefresh :Boolean=false

    /**
     * Returns false when bindPay is null, as does bindAlipay.
     */
    fun bindWechat():Boolean{
            return bindPay?.bindWechat() ?: false
    }

    fun bindAlipay():Boolean{
        return bindPay?.bindAlipay() ?: false
    }
    /**
     * Unlike the two checks above, a missing bindPay counts as true here, so a user with no pay
     * info is reported as unbound.
     */
    fun unBindPay():Boolean{
        return bindPay?.unBindPay() ?: true
    }

}
