package app.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Page codes, extras keys, nav styles and tab tags of the app's pages, and the calls that open
 * them. CommonNavActivity shows the page of keyPageType, MainActivity switches to the tab of
 * keyCwAction when keyCwType is navSwitchTab.
 */
object NavRouter {
    const val navNone = 0
    const val navSwitchTab = 1
    const val navBallExchange = 2
    const val navBallRule = 3
    const val navWithdraw = 4
    const val navWithdrawHistory = 5
    const val navGame = 6
    const val navEditNickname = 7
    const val navAbout = 8
    const val navUserAccount = 9
    const val navAllHistory = 10
    const val navWeb = 12
    const val navSetting = 13
    const val navUserInfo = 14
    const val navPrivacy = 15
    const val navRedpacket = 16
    const val navSignList = 18
    const val navScratchResult = 19
    const val navTreeTask = 20
    const val navBallHistory = 21
    const val navStepHistory = 22
    const val navBallExchangeMoney = 23

    const val keyPageType = "nav_page_type"
    const val keyDataParam = "nav_data_param"
    const val keyPageName = "nav_page_name"
    const val keyWebUrl = "web_url"
    const val keyWebFrom = "web_from"
    const val keyTitle = "web_title"
    const val keyTaskFlag = "task_flag"
    const val keyCwType = "cw_type"
    const val keyCwAction = "cw_action"
    const val EXTRA_UI_NAV_UI_STYLE = "nav_ui_style"

    const val defaultNavStyle = "nav_style_default"
    const val navStyleOne = "nav_style_one"

    const val pageHome = "home"
    const val pageScratch = "scratch"
    const val pageMoney = "money"
    const val pageMine = "mine"

    private const val commonNavActivity = "com.bravitro.good.common.CommonNavActivity"
    private const val mainActivity = "com.bravitro.good.home.MainActivity"
    private const val welcomeActivity = "com.bravitro.good.home.WelcomeActivity"

    /** Opens the page of code in CommonNavActivity, with data as its arguments. */
    @JvmStatic
    @JvmOverloads
    fun startCommonNav(context: Context?, code: Int, data: Bundle? = null, navStyle: String? = null) {
        val intent = intentOf(context ?: return, commonNavActivity)
        intent.putExtra(keyPageType, code)
        data?.let { intent.putExtra(keyDataParam, it) }
        navStyle?.let { intent.putExtra(EXTRA_UI_NAV_UI_STYLE, it) }
        context.startActivity(intent)
    }

    /** Brings MainActivity to the front; with navSwitchTab it switches to the tab tagged tabTag. */
    @JvmStatic
    fun startMain(context: Context?, code: Int, tabTag: String?) {
        val intent = intentOf(context ?: return, mainActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(keyCwType, code)
        intent.putExtra(keyCwAction, tabTag)
        context.startActivity(intent)
    }

    /** Starts the app from its launch page, e.g. from a notification. */
    @JvmStatic
    fun startWelcome(context: Context?, extras: Bundle?) {
        val intent = intentOf(context ?: return, welcomeActivity)
        extras?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }

    private fun intentOf(context: Context, className: String): Intent {
        val intent = Intent().setClassName(context, className)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
