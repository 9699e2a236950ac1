/*
 * Maps a JSON object onto nullable fields, so any key absent from the input stays null. body is
 * read as a string-to-string map.
 */
package com.bravitro.good.user.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class UploadFileConfig {
    @JSONField(name = "url")
    @JvmField
    var url: String? = null
    @JSONField(name = "addressUrl")
    @JvmField
    var addressUrl: String? = null
    @JSONField(name = "method")
    @JvmField
    var method: String? = null
    @JSONField(name = "body")
    @JvmField
    var body: Map<String, String>? = null
    @JSONField(name = "expire")
    @JvmField
    var expire: Int? = null
}
