package app.base.core.task.listener

import com.bravitro.good.task.bean.BallTreeCfgItem

/**
 * Told which tree plan the user confirmed in the plan dialog; null when none was picked.
 */
interface RewardDialogListener {
    fun onBallItemSelected(ballInfo: BallTreeCfgItem?)
}
