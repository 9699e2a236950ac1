/*
 * Hosts one full-screen fragment picked by an integer page type from NavRouter. onCreate first
 * styles the status bar from the nav style extra, then reads page type, argument bundle and page
 * name from the intent. A data URI whose scheme starts with "http" (so https too) forces the web
 * page type and puts the URL into the arguments. Values still missing are read from the state that
 * onSaveInstanceState wrote. A fragment already attached under fragmentTag is reused; otherwise
 * createFragment builds one, and the activity finishes when it returns null.
 */
package com.bravitro.good.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import com.bravitro.good.home.fragment.ScratchResultFragment
import com.bravitro.good.task.fragment.BallExchangeFragment
import com.bravitro.good.task.fragment.BallExchangeMoneyFragment
import com.bravitro.good.task.fragment.BallHistoryFragment
import com.bravitro.good.task.fragment.BallRuleFragment
import com.bravitro.good.task.fragment.RedpacketFragment
import com.bravitro.good.task.fragment.TreeTaskFragment
import com.bravitro.good.task.fragment.UseSignListUIFragment
import com.bravitro.good.task.fragment.WithdrawHistoryFragment
import com.bravitro.good.ui.base.BaseActivity
import com.bravitro.good.user.fragment.AboutFragment
import com.bravitro.good.user.fragment.EditNicknameFragment
import com.bravitro.good.user.fragment.MineAllHistoryFragment
import com.bravitro.good.user.fragment.MineSettingFragment
import com.bravitro.good.user.fragment.MineUserAccountFragment
import com.bravitro.good.user.fragment.MineUserInfoFragment
import com.bravitro.good.user.fragment.StepHistoryFragment
import com.bravitro.good.user.fragment.UserPrivacyFragment
import com.bravitro.good.user.fragment.WithdrawFragment
import com.bravitro.good.web.WebviewFragment
import ad.AdManager
import app.config.NavRouter
import app.util.IntentUtils
import lib.base.app.util.statusbar.StatusBarColorUtils
import lib.base.app.util.statusbar.StatusBarUtils

open class CommonNavActivity : BaseActivity() {

    /**
     * Tag for the hosted fragment; onCreate looks it up first so that after recreation the
     * fragment restored by the fragment manager is reused rather than a second one being added.
     */
    val fragmentTag = "CommonNavActivity"

    /**
     * Page type from NavRouter constants; stays navNone when neither the intent nor saved state
     * supplies one.
     */
    var uiStyle = NavRouter.navNone
    var extras: Bundle? = null
    var stringExtra: String? = null
    var navUiStyle: String? = NavRouter.defaultNavStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navUiStyle = IntentUtils.getStringExtra(intent, NavRouter.EXTRA_UI_NAV_UI_STYLE)
        // A missing style extra counts as the default style; subclasses can turn off the colour
        // change by overriding isDefaultNavAllowed.
        if (navUiStyle == NavRouter.defaultNavStyle || navUiStyle == null) {
            if (isDefaultNavAllowed()) {
                StatusBarColorUtils.setColor(this, -1)
            }
        } else if (NavRouter.navStyleOne == navUiStyle) {
            // Any throwable from the status bar helpers is swallowed so that the page still opens
            // with the system styling.
            try {
                StatusBarUtils.setFitsSystemWindows(this, false)
                StatusBarUtils.setDarkText(true, this)
            } catch (e: Throwable) {
            }

        }
        uiStyle = IntentUtils.safeGetIntExtra(intent, NavRouter.keyPageType, NavRouter.navNone)
        extras = IntentUtils.safeGetBundleExtra(intent, NavRouter.keyDataParam)
        stringExtra = IntentUtils.getStringExtra(intent, NavRouter.keyPageName)
        val scheme = intent?.scheme ?: ""
        // Opened from a web link: show it in the web view
        if (intent.data != null && scheme.startsWith("http")) {
            val data = intent.data
            // Any page type given by the intent is overwritten, and the URL is added to the
            // intent's argument bundle or to a new one when there was none.
            uiStyle = NavRouter.navWeb
            if (extras == null) extras = Bundle()
            extras?.putString(NavRouter.keyWebUrl, data.toString())
            extras?.putString(NavRouter.keyWebFrom, "10")
            Log.d("SSS", "===" + data.toString())
        }

        // Values from the intent take priority. Saved state is read only where the intent gave
        // navNone or null.
        if (uiStyle == NavRouter.navNone) {
            uiStyle = IntentUtils.safeGetInt(savedInstanceState, NavRouter.keyPageType, NavRouter.navNone)
        }
        if (extras == null) {
            extras = IntentUtils.safeGetBundle(savedInstanceState, NavRouter.keyDataParam)
        }
        if (stringExtra == null) {
            stringExtra = IntentUtils.safeGetString(savedInstanceState, NavRouter.keyPageName)
        }
        val fm = supportFragmentManager
        // A fragment found here was restored by the fragment manager, so createFragment is skipped
        // and its class is kept even if the page type changed.
        var exist: Fragment? = fm.findFragmentByTag(fragmentTag)
        if (exist == null) {
            exist = createFragment(uiStyle, extras)
        }

        // No fragment for this page type: close at once and return, so no transaction runs on a
        // finishing activity.
        if (exist == null) {
            finish()
            return
        }
        // Arguments are set again here because a reused fragment did not pass through
        // createFragment.
        exist.arguments = extras
        val trans = fm.beginTransaction()
        // Replaces whatever sits in the window's content container, so the fragment is the whole
        // screen and no layout of the activity's own is needed.
        trans.replace(android.R.id.content, exist, fragmentTag)
        // Allowing state loss lets the commit run even after state has been saved, at the cost of
        // the change possibly not surviving a restore.
        trans.commitAllowingStateLoss()
    }

    /**
     * Hook for subclasses; returning false skips the status bar colour for the default nav style.
     */
    open fun isDefaultNavAllowed(): Boolean {
        return true
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Only values that differ from the onCreate fallbacks are saved. Keys left absent make
        // onCreate keep navNone, or null.
        if (uiStyle != NavRouter.navNone) {
            outState.putInt(NavRouter.keyPageType, uiStyle)
        }
        if (extras != null) {
            outState.putBundle(NavRouter.keyDataParam, extras)
        }

        if (stringExtra != null) {
            outState.putString(NavRouter.keyPageName, stringExtra)
        }

        outState.putString(NavRouter.EXTRA_UI_NAV_UI_STYLE, navUiStyle)
        super.onSaveInstanceState(outState)
    }

    /**
     * Maps a page type to a new fragment with data as its arguments, for example navWeb gives a
     * WebviewFragment; a type matching no branch, such as navNone, returns null, which makes
     * onCreate finish the activity.
     */
    fun createFragment(type: Int, data: Bundle?): Fragment? {
        var exist: Fragment? = null
        if (type == NavRouter.navBallHistory) {
            exist = BallHistoryFragment()
        } else if (type == NavRouter.navBallExchange) {
            exist = BallExchangeFragment()
        } else if (type == NavRouter.navBallRule) {
            exist = BallRuleFragment()
        } else if (type == NavRouter.navWithdraw) {
            exist = WithdrawFragment()
        } else if (type == NavRouter.navWithdrawHistory) {
            exist = WithdrawHistoryFragment()
        } else if (type == NavRouter.navStepHistory) {
            exist = StepHistoryFragment()
        } else if (type == NavRouter.navEditNickname) {
            exist = EditNicknameFragment()
        } else if (type == NavRouter.navAbout) {
            exist = AboutFragment()
        } else if (type == NavRouter.navPrivacy) {
            exist = UserPrivacyFragment()
        } else if (type == NavRouter.navBallExchangeMoney) {
            exist = BallExchangeMoneyFragment()
        } else if (type == NavRouter.navWeb) {
            exist = WebviewFragment()
        } else if (type == NavRouter.navGame) {
            // The game page's fragment comes from the AdManager singleton rather than being built
            // here, so its class is not fixed by this activity.
            exist = AdManager.getInstance().getFragment()
        } else if (type == NavRouter.navUserInfo) {
            exist = MineUserInfoFragment()
        } else if (type == NavRouter.navUserAccount) {
            exist = MineUserAccountFragment()
        } else if (type == NavRouter.navAllHistory) {
            exist = MineAllHistoryFragment()
        } else if (type == NavRouter.navSetting) {
            exist = MineSettingFragment()
        } else if (type == NavRouter.navSignList) {
            exist = UseSignListUIFragment()
        } else if (type == NavRouter.navScratchResult) {
            exist = ScratchResultFragment()
        } else if (type == NavRouter.navTreeTask) {
            exist = TreeTaskFragment()
        } else if (type == NavRouter.navRedpacket) {
            exist = RedpacketFragment()
        }
        exist?.arguments = data
        return exist
    }
}
