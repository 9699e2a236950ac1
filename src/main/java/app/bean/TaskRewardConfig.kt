package app.bean

import android.support.annotation.Keep

/**
 * The ad types of each ad place (GlobalCfg.adsBidding), in the order AdManager tries them; an
 * empty list loads no ad there.
 */
@Keep
class TaskRewardConfig {
    @JvmField var id = IntArray(0)
    @JvmField var ids = IntArray(0)
    @JvmField var biddingIds = IntArray(0)
    @JvmField var adIds = IntArray(0)
    @JvmField var platformIds = IntArray(0)
    @JvmField var positions = IntArray(0)
    @JvmField var rewardAdId = IntArray(0)
    @JvmField var nativeAdIds = IntArray(0)
    @JvmField var treeTaskAd = IntArray(0)
}
