/*
 * Callbacks a sign-in screen implements to receive reward results, sign records, user info, sign
 * state, notices and loading changes, with key handling inherited from KeyEventHandler.
 */
package app.mvp.view

import app.bean.TimedConfig
import app.task.model.RewardResult
import app.ui.key.KeyEventHandler
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.task.bean.SignRecord

interface SignView: KeyEventHandler {

    fun showRewardResult(rewardResult: RewardResult)
    fun showToast(sensorReady: Boolean,message: String?)
    /**
     * Only the first record is required; the second may be null.
     */
    fun updateSignRecords(signRecord1: SignRecord,signRecord2: SignRecord?)

    fun onShowSignUI(show: Boolean = false)

    fun updateUserInfo(userBasic: UserBasic?)

    fun onSignStateChanged(sign: Boolean)

    fun showMessage(message: String)
    fun showTaskNotice(timedConfig: TimedConfig)

    fun hideLoading()

    fun showNewUserWelcome()
}
