/*
 * Wraps the JSON "list" array of HistoryWithdrawItem; list is null if the key is missing.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.util.ArrayList

@Keep
class HistoryWithdrawItemList {

    @JSONField(name = "list")
    @JvmField
    var list: ArrayList<HistoryWithdrawItem>? = null

}
