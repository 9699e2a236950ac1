/*
 * Shows an about screen with the app's version name and code under a title, plus a debug panel
 * that is visible while debug mode is on. Quick taps on one text turn debug mode on and reveal the
 * panel. A switch text toggles the mode and hides the panel. The tap count and the last tap time
 * are kept in fields between clicks.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI
import app.network.DebugMode
import app.util.DeviceInfo

class AboutFragment : BaseFragment(), View.OnClickListener {
    private var clickCount = 0
    private var lastClickTime = 0L

    override fun getLayoutId(): Int {
        return R.layout.cw_home_user_about_ui
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.aboutVersionInfo).text = resources.getString(R.string.cw_home_version_info,
                DeviceInfo.getVersionName(context), DeviceInfo.getVersionCode(context))
        view.findViewById<CommonNavUI>(R.id.aboutNavViews).setTitle(R.string.cw_home_user_about)
        if (DebugMode.debugEnabled) {
            view.findViewById<LinearLayout>(R.id.debugLy).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.debugSwitchTxt).setOnClickListener(this)
        view.findViewById<TextView>(R.id.dbeugInfo).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.dbeugInfo -> {
                // More than ten quick taps (under 200 ms apart) turn on debug mode
                if (lastClickTime == 0L) {
                    lastClickTime = System.currentTimeMillis()
                }
                var current = System.currentTimeMillis()
                if ((current - lastClickTime) < 200) {
                    lastClickTime = System.currentTimeMillis()
                    // Taps one through ten raise the count to 10, so the eleventh quick tap is the
                    // one that turns debug mode on and resets the count.
                    if (clickCount >= 10) {
                        clickCount = 0
                        if (!DebugMode.debugEnabled) {
                            DebugMode.toggleDebugMode()
                            if (DebugMode.debugEnabled) {
                                view?.findViewById<LinearLayout>(R.id.debugLy)?.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        clickCount += 1
                    }
                    Log.d("Test", "===" + clickCount)
                } else {
                    // A slow tap ends the run without being counted itself, and the next tap
                    // starts a new run from zero.
                    clickCount = 0
                    lastClickTime = 0
                }
            }
            R.id.debugSwitchTxt -> {
                DebugMode.toggleDebugMode()
                // The panel is hidden whatever state the toggle leaves debug mode in.
                view?.findViewById<LinearLayout>(R.id.debugLy)?.visibility = View.GONE
            }
        }
    }
}
