/*
 * Fastjson-mapped holder for a pay account's openid, nickname and avatar, each defaulting to an
 * empty string when its key is absent.
 */
package com.bravitro.good.pay.bean

import android.support.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

import kotlin.jvm.JvmField

@Keep
class UserPayInfo {
    @JvmField
    @JSONField(name = "openid")
    var openid : String = ""

    @JvmField
    @JSONField(name = "nickname")
    var nickname : String = ""

    @JvmField
    @JSONField(name = "avatar")
    var avatar : String = ""
}
