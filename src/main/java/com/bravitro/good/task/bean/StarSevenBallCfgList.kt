/*
 * Wraps the JSON key list, which stays null unless the parsed input supplies it.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class StarSevenBallCfgList(
        @JSONField(name = "list")
        @JvmField
        var list: List<StarSevenBallCfg>? = null
)
