/*
 * Groups fastjson-parsed task data: daily tasks, star games and banners share the StarTaskItem
 * shape, alongside an ads entry.
 */
package com.bravitro.good.task.bean

import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class StarTaskBean {

    @JSONField(name = "dailyTask")
    @JvmField
    var dailyTaskList: ArrayList<StarTaskItem>? = null

    @JSONField(name = "starGames")
    @JvmField
    var starGames: ArrayList<StarTaskItem>? = null

    @JSONField(name = "banner")
    @JvmField
    var bannerList: ArrayList<StarTaskItem>? = null

    @JSONField(name = "ads")
    @JvmField
    var adType: AdType? = null

    /**
     * Left out when serializing, and like the other lists here it stays null until set.
     */
    @JSONField(serialize = false)
    @JvmField
    var starSevenBallCfg: ArrayList<StarSevenBallCfg>? = null
}
