/*
 * fastjson bean whose "list" object maps string keys to booleans; LinkedHashMap keeps the keys in
 * insertion order.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.LinkedHashMap

@Keep
class RedPacketList(
        @JSONField(name = "list")
        @kotlin.jvm.JvmField
        var listMap: LinkedHashMap<String, Boolean>
) {
}
