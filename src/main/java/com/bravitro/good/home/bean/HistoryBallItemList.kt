/*
 * Wraps the JSON "list" array of HistoryBallItem; list stays null when the key is absent, so
 * callers must check it.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.ArrayList

@Keep
class HistoryBallItemList {

    @JSONField(name = "list")
    @JvmField
    var list: ArrayList<HistoryBallItem>? = null

}
