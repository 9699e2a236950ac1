/*
 * Hosts four bottom-navigation tabs, each backed by a fragment class and its own container, and
 * reports tab switches and app exit to analytics. onCreate reads the bar's current tag, registers
 * the tab listener, adds the tabs, and on a fresh start selects the bar's current tab. onNewIntent
 * can switch tabs by tag. onBackPressed needs two presses within two seconds before it resets
 * shared singletons and kills the process. Bottom-bar lookups go through a lazily built view
 * cache.
 */
package com.bravitro.good.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.view.View
import com.bravitro.good.home.fragment.HomeFragment
import com.bravitro.good.home.fragment.MineFragmentV2
import com.bravitro.good.home.fragment.ScratchFragment
import com.bravitro.good.home.fragment.TaskFragment
import com.bravitro.good.home.view.MainCustomBottomNav
import com.bravitro.good.ui.base.BaseActivity
import com.bravitro.good.ui.base.BaseFragment
import com.umeng.analytics.MobclickAgent
import ad.AdManager
import app.config.NavRouter
import app.stat.StatManager
import app.config3.GlobalModel
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import java.util.HashMap

/**
 * App 主页面，包含四个 Tab：运动、刮刮乐、赚钱、我的。底部的 Tab 栏为 [MainCustomBottomNav]。
 *
 */
class MainActivity : BaseActivity() {


    /**
     * A tap only counts as a change when the tapped tag differs from currentTabTag. Then
     * "tab_click" is sent with "source" coding the tab being left and "tabName" coding the tab
     * being entered. For example, moving from pageMoney to pageScratch sends source=2 and
     * tabName=4. Tags outside these four leave the matching key absent.
     */
    private val tabSelectListener: MainCustomBottomNav.OnTabSelectedListener =
        object:MainCustomBottomNav.OnTabSelectedListener{
            override fun onTabSelected(tabView: MainCustomBottomNav.TabView<*>) {
                val item = tabView.tabItem
                if (!TextUtils.equals(item?.tag, currentTabTag)) {
                    val map = HashMap<String,Any>()
                    if (currentTabTag == NavRouter.pageHome) {
                        map["source"] = 1
                    } else if (currentTabTag == NavRouter.pageMoney) {
                        map["source"] = 2
                    } else if (currentTabTag == NavRouter.pageMine) {
                        map["source"] = 3
                    } else if (currentTabTag == NavRouter.pageScratch) {
                        map["source"] = 11
                    }
                    if (item?.tag == NavRouter.pageHome) {
                        map["tabName"] = 1
                    } else if (item?.tag == NavRouter.pageMoney) {
                        map["tabName"] = 2
                    } else if (item?.tag == NavRouter.pageMine) {
                        map["tabName"] = 3
                    }else if (item?.tag == NavRouter.pageScratch) {
                        map["tabName"] = 4
                    }
                    StatManager.getInstance().trackEventWithParams("tab_click", map)

                }
                // currentTabTag is also rewritten when the same tab is tapped again. A null
                // tabItem leaves it unchanged, so the next comparison still uses the previous tab.
                if (item != null) {
                    currentTabTag = item.tag
                }
            }

        }

    /**
     * onCreate overwrites this default with the bar's tag before any addTab call reads it.
     */
    private var currentTabTag:String? = NavRouter.pageHome

    override fun getLayoutId(): Int {
        return R.layout.cw_home_activity_main_ui
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun isFullScreenAllowed(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clears the content view's foreground before super.onCreate runs. View.setForeground
        // exists only from API 23, hence the M check.
        var root = this.getWindow().findViewById<View>(android.R.id.content)
        if(root != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            root.foreground = null
        }
        super.onCreate(savedInstanceState)
        // Must run before the addTab calls, because each one sets its selected flag by comparing
        // against currentTabTag.
        this.currentTabTag = (findCachedView(R.id.bottomBar) as MainCustomBottomNav).getCurrentTagOr(NavRouter.pageHome)
        (findCachedView(R.id.bottomBar) as MainCustomBottomNav).setOnClickListener(tabSelectListener)
        addTab(NavRouter.pageHome, HomeFragment::class.java, R.drawable.cw_home_sport_selector, R.string.cw_home_sport, R.id.contanier1)
        addTab(NavRouter.pageScratch, ScratchFragment::class.java, R.drawable.cw_home_scratch_selector, R.string.cw_home_scratch, R.id.contanier2)
        addTab(NavRouter.pageMoney, TaskFragment::class.java, R.drawable.cw_home_money_selector, R.string.cw_home_make_money, R.id.contanier3)
        addTab(NavRouter.pageMine, MineFragmentV2::class.java, R.drawable.cw_home_mine_selector, R.string.cw_home_make_mine, R.id.contanier4)
        // After recreation from saved state, this explicit selectTab call is skipped.
        if (savedInstanceState == null) {
            (findCachedView(R.id.bottomBar) as MainCustomBottomNav)
                    .selectTab((findCachedView(R.id.bottomBar) as MainCustomBottomNav).currentSelect, false)
        }
        // Set true here and false in onDestroy, so the flag follows the activity's creation and
        // destruction, not onResume and onPause.
        StatManager.getInstance().setInForeground(true)
        TaskManager.getInstance().onCreateTasks()
    }

    override fun onDestroy() {
        StatManager.getInstance().setInForeground(false)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra yields -1, which never switches tabs unless navSwitchTab
        // is -1.
        val type = intent?.getIntExtra(NavRouter.keyCwType, -1) ?: -1
        // Only the navSwitchTab type switches tabs. A missing action becomes an empty tag passed
        // to setSelectItemByTag.
        if (type == NavRouter.navSwitchTab) {
            val action = intent?.getStringExtra(NavRouter.keyCwAction)
            val item = action?:""
            (findCachedView(R.id.bottomBar) as MainCustomBottomNav).setSelectItemByTag(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // AdManager receives the permission result before the base class does.
        AdManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private var lastBackPressedTime = 0L

    override fun onBackPressed() {
        if (interceptBackPressed()) {
            return
        }
        // The first press records the time and shows a toast. A second press within 2000 ms exits.
        // For example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
        // only re-arm the timer. Because lastBackPressedTime starts at 0, the first press never
        // exits.
        if (System.currentTimeMillis() - lastBackPressedTime < 2000) {
            super.onBackPressed()
            try {
                ImageLoaderSingleton.getImageLoader().clearMemory(AppContext.getAppContext())
                StatManager.getInstance().reportAppExit(1)
                GlobalModel.getInstance().reset()
                StatManager.getInstance().reset()
                UserManager2.getInstance().reset()
                TaskManager.getInstance().releaseTasks()
                System.gc()
                // The kill runs 300 ms after the resets. Any Throwable in this block is swallowed,
                // and one thrown before this line also skips the delayed kill.
                Handler().postDelayed(KillProcessRunnable, 300)
            } catch (e: Throwable) {
            }
        } else {
            lastBackPressedTime = System.currentTimeMillis()
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), resources.getString(R.string.app_retry_again_exit))
        }
    }

    /**
     * Builds one TabItem for the bar. Its selected flag is true only when the tag equals
     * currentTabTag, so the call order after currentTabTag is set matters.
     */
    private fun addTab(tag: String, fragmentClass: Class<out BaseFragment>, iconResId: Int, labelResId: Int, containerId: Int) {
        val tabItem = MainCustomBottomNav.TabItem()
        tabItem.iconRes = iconResId
        tabItem.textRes = labelResId
        tabItem.containerId = containerId
        tabItem.tag = tag
        tabItem.selected = TextUtils.equals(this.currentTabTag, tag)
        tabItem.fragmentClass = fragmentClass
        (findCachedView(R.id.bottomBar) as MainCustomBottomNav).addTab(this, tabItem)
    }

    companion object {
        /**
         * Tells the analytics SDK the process is ending, then kills this app's own process.
         */
        private object KillProcessRunnable : Runnable {
            override fun run() {
                MobclickAgent.onKillProcess(AppContext.getAppContext())
                Process.killProcess(Process.myPid())
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Memoizes findViewById results per id. A null result is stored but looked up again on the
     * next call, because the cached null fails the check below.
     */
    private fun findCachedView(resId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (null == view) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

}
