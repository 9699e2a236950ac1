package app.ui.key

import app.callback.RequestCallback
import com.bravitro.good.task.bean.StarSevenBallCfgList

/**
 * A source of user and reward data. Each member does nothing unless the source overrides it.
 */
interface RewardSource {

    fun clearUserInfo() {}

    fun clearSignCache() {}

    fun loadConfig(callback: RequestCallback<StarSevenBallCfgList>) {}
}
