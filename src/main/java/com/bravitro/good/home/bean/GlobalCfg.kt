/*
 * Holds the global configuration read through fastjson; each initializer is the value left in
 * place when the JSON lacks that key, and the nested config objects start as fresh instances, so
 * they are non-null by default. Three Kotlin names differ from their JSON keys: treeBallCfg,
 * treeBallRewardCfg and scratchCardCfg.
 */
package com.bravitro.good.home.bean

import android.support.annotation.Keep
import app.bean.PolicyUrls
import app.bean.TaskRewardConfig
import com.alibaba.fastjson.annotation.JSONField
import com.bravitro.good.task.bean.BallTreeCfg
import java.util.LinkedHashMap

@Keep
class GlobalCfg {

    @JSONField(name = "steps2gold")
    @JvmField
    var steps2gold = 10

    @JSONField(name = "steps2miles")
    @JvmField
    var steps2miles = 1300

    @JSONField(name = "steps2timelength")
    @JvmField
    var steps2timelength: Int = 100

    /**
     * Unlike its integer neighbours this value is a Float, so the JSON value may carry a fraction.
     */
    @JSONField(name = "steps2kcal")
    @JvmField
    var steps2kcal = 18.6f

    @JSONField(name = "stepsMax")
    @JvmField
    var stepsMax = 20000

    @JSONField(name = "policys")
    @JvmField
    var policys = PolicyUrls()

    @JSONField(name = "ballonMax")
    @JvmField
    var ballonMax = 100

    @JSONField(name = "adsBidding")
    @JvmField
    var adsBidding = TaskRewardConfig()

    @JSONField(name = "task")
    @JvmField
    var task = TaskBeanCfg()

    @JSONField(name = "baoqiufsl")
    @JvmField
    var baoqiufsl: Int = 600

    @JSONField(name = "wxjumpurl")
    @JvmField
    var wxjumpurl: String = "/pages/spread/index"

    @JSONField(name = "displayAds")
    @JvmField
    var displayAds: Boolean = true

    @JSONField(name = "androidCommercial")
    @JvmField
    var androidCommercial = true

    @JSONField(name = "inviteH5URL")
    @JvmField
    var inviteH5URL = "https://img.example/h5/activity/invite/v1/index.html"

    @JSONField(name = "yaoqianshuChoose")
    @JvmField
    var treeBallCfg = BallTreeCfg()

    @JSONField(name = "yaoqianshuRewards")
    @JvmField
    var treeBallRewardCfg = LinkedHashMap<String, String>()

    @JSONField(name = "guaguazhuanRewards")
    @JvmField
    var scratchCardCfg = ScratchRewardCfg()

    /**
     * Runs after the field initializers above, so the map already exists; it seeds three string
     * entries keyed "24", "25" and "26" that a new instance carries before any JSON is applied.
     */
    init {
        treeBallRewardCfg["24"] = "12888"
        treeBallRewardCfg["25"] = "28888"
        treeBallRewardCfg["26"] = "68888"
    }
}
