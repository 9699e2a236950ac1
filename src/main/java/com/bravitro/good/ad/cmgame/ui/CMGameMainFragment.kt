/*
 * Fragment that titles its navigation bar and inflates a GameView into its layout, finishing the
 * host activity if that fails.
 */
package com.bravitro.good.ad.cmgame.ui

import android.os.Bundle
import android.view.View
import com.cmcm.cmgame.GameView
import com.bravitro.good.ad.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI

class CMGameMainFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.cw_ad_cm_game_main_ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nav = rootView?.findViewById<CommonNavUI>(R.id.gameViewNav)
        nav?.setTitle("小游戏")
        try {
            // The cast throws if rootView or the view is null, and the catch turns that into
            // finishing the activity.
            val gameView = rootView?.findViewById<View>(R.id.gameView) as GameView
            gameView.inflate(activity)
        }catch (t: Throwable) {
            activity?.finish()
        }
    }
}
