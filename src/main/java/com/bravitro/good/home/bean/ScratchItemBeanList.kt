/*
 * Maps a scratch-card list response: a left count, a task list that is null when absent, and a ts
 * value.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.ArrayList

@Keep
class ScratchItemBeanList {

    @JSONField(name = "left")
    @JvmField
    var left: Int = 0

    var ts: Long = 0

    @JSONField(name = "list")
    @JvmField
    var list: ArrayList<ScratchItemBean>? = null

}
