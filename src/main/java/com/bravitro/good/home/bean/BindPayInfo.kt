/*
 * Holds a fastjson-mapped binding record whose integer type drives the three checks below; every
 * string field defaults to empty when its key is missing.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BindPayInfo {

    @JSONField(name = "type")
    @JvmField
    var type: Int = 0

    @JSONField(name = "userID")
    @JvmField
    var userID: String = ""

    @JSONField(name = "avatar")
    @JvmField
    var avatar: String = ""

    @JSONField(name = "openid")
    @JvmField
    var openid: String = ""

    @JSONField(name = "nickname")
    @JvmField
    var nickname: String = ""

    /**
     * True only for type 1; any type other than 0, 1 or 2 makes all three checks return false.
     */
    fun bindAlipay(): Boolean {
        return type == 1
    }

    fun bindWechat(): Boolean {
        return type == 2
    }

    fun unBindPay(): Boolean {
        return type == 0
    }

}
