/*
 * History menu screen with two rows that open the ball and step history screens through NavRouter
 * and log a click stat, plus a native ad below them. The ad container is sized before the ad is
 * loaded into it. One MineAdHolder is created on first use, and its controller is resumed and
 * destroyed together with the fragment.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import ad.AdManager
import ad.base.AdCallbackBase
import app.config.NavRouter
import app.stat.StatManager
import app.config3.GlobalModel
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.common.SettingItemView
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI
import kotlin.math.roundToInt

class MineAllHistoryFragment: BaseFragment(), View.OnClickListener {

    override fun getLayoutId() = R.layout.cw_home_mine_all_history_ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SettingItemView>(R.id.userBallHistoryTxt)
            .setOnClickListener(this)
        requireView().findViewById<SettingItemView>(R.id.userStepHistoryTxt)
            .setOnClickListener(this)

        val title= resources.getString(R.string.cw_home_user_money_record)
        requireView().findViewById<CommonNavUI>(R.id.conmmonNavUI)
            .setTitle(title)

        // The ad is loaded only while an activity is attached, since loadNativeAd needs it.
        activity?.let { activity ->
            val layoutParamsFl=requireView().findViewById<FrameLayout>(R.id.adContainerFl).layoutParams
            // The width is the screen width minus 30 dp and the height keeps a 15:9 ratio; for
            // example, a 1080 px screen at density 3 gives 1080 - 90 = 990 px wide and 990 * 9 /
            // 15 = 594 px high.
            layoutParamsFl.width= DimenUtils.getScreenWidth(AppContext.getAppContext())-DimenUtils.dp2px(AppContext.getAppContext(),30)
            layoutParamsFl.height=(layoutParamsFl.width * 9 / 15.0f).roundToInt()
            requireView().findViewById<FrameLayout>(R.id.adContainerFl).layoutParams=layoutParamsFl
            (getAdHolder())?.let {
                AdManager.instance().loadNativeAd(activity,
                    requireView().findViewById(R.id.adContainerFl),
                    0,
                    0,
                    GlobalModel.instance().getConfig().adsBidding.platformIds,
                    it)
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id

        if(id == R.id.userBallHistoryTxt){
            NavRouter.startCommonNav(context, NavRouter.navBallHistory)
            // Both rows log the same event name and differ only in the last argument.
            StatManager.instance().trackEventSourceBtn("info_page_click",3,11)
        }else if(id == R.id.userStepHistoryTxt){
            NavRouter.startCommonNav(context, NavRouter.navStepHistory)
            StatManager.instance().trackEventSourceBtn("info_page_click",3,13)
        }
    }

    /**
     * Created on first call to getAdHolder and then reused, so loading, resuming and destroying
     * all act on the same holder.
     */
    private var adHolder: AdCallbackBase?=null
    fun getAdHolder():AdCallbackBase? {
        if(adHolder == null){
            adHolder = MineAdHolder()
        }
        return adHolder
    }

    override fun onDestroy() {
        getAdHolder()?.let {
            // The controller is null-checked, so nothing is destroyed if no ad controller was set.
            it.controller?.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        // The ad is resumed before the base class's onResume runs.
        getAdHolder()?.let {
            it.controller?.resume()
        }
        super.onResume()
    }

}
