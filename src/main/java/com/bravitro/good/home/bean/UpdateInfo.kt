/*
 * Maps an update notice from JSON; isForceUpgrade looks only at mode, and key combines url and
 * version into one identifier.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class UpdateInfo {

    @JSONField(name = "Description")
    @JvmField
    var description: String? = null

    @JSONField(name = "Mode")
    @JvmField
    var mode: Int = 0

    @JSONField(name = "Title")
    @JvmField
    var title: String? = null

    @JSONField(name = "UpdateMode")
    @JvmField
    var updateMode: Int = 0

    @JSONField(name = "URL")
    @JvmField
    var url: String? = null

    @JSONField(name = "Version")
    @JvmField
    var version: Long = 0

    fun isForceUpgrade(): Boolean = this.mode == 2

    /**
     * Built from the url hash (0 when url is null) and version: a null url with version 5 gives
     * "0-5", and a negative hash gives a leading minus, as in "-42-5".
     */
    val key: String
        get() {
            val s = (this.url?.hashCode() ?: 0).toString() + ""
            return "$s-$version"
        }
}
