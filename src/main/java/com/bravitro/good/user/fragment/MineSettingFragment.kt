/*
 * Shows the settings screen, where three setting rows share one click handler. Two rows open the
 * about or privacy page and log a stat event; the third clears the image disk cache and shows a
 * toast. The fragment also sizes the ad container from the screen width and loads a native ad into
 * it. A lazily built ad holder has its controller paused, resumed and destroyed as the fragment's
 * visibility and lifecycle change.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt
import ad.AdManager
import ad.base.AdCallbackBase
import app.config.NavRouter
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.glide.ImageLoaderSingleton
import app.stat.StatManager
import app.thread.MainThreadLauncher
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.common.SettingItemView
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI

class MineSettingFragment : BaseFragment(), View.OnClickListener {

    private var adHolder: AdCallbackBase? = null

    override fun getLayoutId(): Int = R.layout.cw_home_mine_setting_ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SettingItemView>(R.id.userClearCacheTxt)
            .setOnClickListener(this)
        requireView().findViewById<SettingItemView>(R.id.userPrivacyTxt)
            .setOnClickListener(this)
        requireView().findViewById<SettingItemView>(R.id.userAboutTxt).setOnClickListener(this)

        val conmmonNavUI = requireView().findViewById<CommonNavUI>(R.id.conmmonNavUI)
        conmmonNavUI.setTitle(resources.getString(R.string.cw_home_user_setting))

        // Without an attached activity the ad is neither sized nor loaded, though the title and
        // click listeners are already set.
        val activity = activity ?: return
        // 广告高度
        val adContainerFl = requireView().findViewById<FrameLayout>(R.id.adContainerFl)
        // The container is the screen width minus 30dp, at a 15:9 ratio: a 1080px screen at
        // density 3 gives 1080 - 90 = 990 wide and 9 * 990 / 15 = 594 high.
        val rootWidth = DimenUtils.getScreenWidth(AppContext.getAppContext()) -
                DimenUtils.dp2px(
                    AppContext.getAppContext(),
                    30
                )
        val adHeight =
            (9f * rootWidth / 15f).roundToInt()

        val layoutParams = adContainerFl.layoutParams
        layoutParams.width = rootWidth
        layoutParams.height = adHeight
        adContainerFl.layoutParams = layoutParams
        AdManager.getInstance().loadNativeAd(
            activity,
            requireView().findViewById(R.id.adContainerFl),
            0,
            0,
            GlobalModel.getInstance().cfg.adsBidding.adIds,
            getAdHolder()
        )
    }

    /**
     * Built once and reused, so the holder passed to loadNativeAd is the one whose controller the
     * lifecycle methods reach; its onAction does nothing.
     */
    fun getAdHolder(): AdCallbackBase {
        if (adHolder == null) {
            adHolder = object : AdCallbackBase() {
                override fun onAction() {}
            }
        }
        return adHolder!!
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.userAboutTxt -> {
                NavRouter.startCommonNav(context, NavRouter.navAbout)
                // The about and privacy rows log the same event name and differ only in the last
                // argument.
                StatManager.getInstance().trackEventSourceBtn("info_page_click", 3, 7)
            }

            R.id.userPrivacyTxt -> {
                NavRouter.startCommonNav(context, NavRouter.navPrivacy)
                StatManager.getInstance().trackEventSourceBtn("info_page_click", 3, 6)
            }

            R.id.userClearCacheTxt -> {
                // The toast below is posted right away, not after the cache clear finishes.
                MainThreadLauncher.instance.launch {
                    ImageLoaderSingleton.getImageLoader().clearDiskCache(AppContext.getAppContext())
                }
                ToastHelper.getInstance().postStringRes(
                    AppContext.getAppContext(),
                    R.string.cw_home_user_need_manual_finish
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The controller is nullable, so this call, like the pause and resume calls, is skipped
        // while no controller is set.
        getAdHolder().controller?.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide toggles do not pass through onResume, so the ad is paused and resumed here
        // too.
        if (hidden) {
            getAdHolder().controller?.pause()
        } else {
            getAdHolder().controller?.resume()
        }
    }

    override fun onResume() {
        getAdHolder().controller?.resume()
        super.onResume()
    }
}
