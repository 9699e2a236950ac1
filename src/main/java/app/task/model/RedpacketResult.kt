package app.task.model

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * The reward a reported task gives: the amount of balls and its title.
 */
@Keep
class RedpacketResult {

    @JSONField(name = "amount")
    @JvmField
    var amount: Float = 0f

    @JSONField(name = "reward")
    @JvmField
    var reward: Float = 0f

    @JSONField(name = "title")
    @JvmField
    var title: String? = null
}
