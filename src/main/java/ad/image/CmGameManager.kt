/*
 * Sets up the CmGame SDK once per process and bridges its callbacks to the app. init does the
 * set-up only when the device is online and the flag is still unset. It then registers this object
 * for play-time and click callbacks, initializes the account system and installs an X5 log client
 * gated by the debug log. startGame runs init lazily before asking the SDK for a game, and every
 * reported play time is turned into a CompleteTask for AdManager.
 */
package ad.image

import android.app.Application
import android.content.Context
import android.support.v4.app.Fragment
import android.util.Log
import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.IAppCallback
import com.cmcm.cmgame.IGamePlayTimeCallback
import com.cmcm.cmgame.gamedata.CmGameAppInfo
import ad.AdManager
import ad.base.AdLoader
import ad.base.AdSwitch
import com.bravitro.good.ad.cmgame.ui.CMGameMainFragment
import app.util.AppContext
import app.util.connectivity.ConnectivityCheck
import app.util.log.DebugLog
import com.bravitro.good.biz.task.CompleteTask
import com.tencent.smtt.utils.TbsLog
import com.tencent.smtt.utils.TbsLogClient

class CmGameManager : IGamePlayTimeCallback, IAppCallback, AdLoader {

    /**
     * Set only after initCmGameSdk returns, so an offline attempt leaves it false and a later call
     * tries again.
     */
    private var initialized = false

    override fun gameClickCallback(gameName: String?, gameID: String?) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("CMGame:" + gameName + ";gameID:" + gameID)
        }
    }

    /**
     * Each report becomes its own task of type 5, carrying the game id and seconds, handed to
     * AdManager; the debug log is optional and does not gate the report.
     */
    override fun gamePlayTimeCallback(gameId: String?, playTimeInSeconds: Int) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("CMGame:" + gameId + ";playTimeInSeconds=" + playTimeInSeconds)
        }

        val completeTask = CompleteTask()
        completeTask.type = 5
        completeTask.gameId = gameId
        completeTask.taskTime = playTimeInSeconds
        AdManager.getInstance().onTaskComplete(completeTask)
    }

    /**
     * Returns a fresh fragment on each call.
     */
    fun getMainFragment(): Fragment {
        return CMGameMainFragment()
    }

    fun initAccount() {
        CmGameSdk.initCmGameAccount()
    }

    /**
     * Set-up is done lazily here, and init may return early, so the SDK can still be
     * uninitialized when hasGame is asked. Returns false when gameId is not listed.
     */
    fun startGame(gameId: String): Boolean {
        if (!initialized) {
            init(AppContext.getApp(), false)
        }
        return if (CmGameSdk.hasGame(gameId)) {
            CmGameSdk.startH5Game(gameId)
            true
        } else {
            false
        }
    }

    override fun init(application: Application, debugLog: Boolean) {
        // Checked before the flag, so offline calls return without touching any state.
        if (!ConnectivityCheck.isConnected(AppContext.getApp())) {
            return
        }
        if (initialized) {
            return
        }
        val appInfo = CmGameAppInfo()
        appInfo.appId = "YOUR_CMGAME_APP_ID"
        appInfo.appHost = "https://cmgame-sdk.example"
        appInfo.quitGameConfirmFlag = true
        appInfo.isMute = false
        val ttInfo: CmGameAppInfo.TTInfo = CmGameAppInfo.TTInfo()
        // With ads switched off, the TTInfo is still passed, but with none of its ad ids set.
        if (AdSwitch.enabled) {
            ttInfo.rewardVideoId = "YOUR_REWARD_VIDEO_ID"
            ttInfo.fullVideoId = "YOUR_FULL_VIDEO_ID"
            ttInfo.expressBannerId = "YOUR_EXPRESS_BANNER_ID"
            ttInfo.expressInteractionId = "YOUR_EXPRESS_INTERACTION_ID"
            ttInfo.loadingNativeId = "YOUR_LOADING_NATIVE_ID"
            ttInfo.gameListFeedId = "YOUR_GAME_LIST_FEED_ID"
        }
        appInfo.setTtInfo(ttInfo)
        // The application comes from AppContext rather than the parameter; only debugLog is passed
        // through.
        CmGameSdk.initCmGameSdk(AppContext.getApp(), appInfo, ImageLoaderAdapter(), debugLog)
        initialized = true
        // Callbacks are registered only after the SDK is initialized, and only once, since later
        // calls stop at the flag check.
        CmGameSdk.setGamePlayTimeCallback(this)
        CmGameSdk.setGameClickCallback(this)
        //初始化账号系统
        initAccount()
        // Installed last, so X5 logging is redirected only after a successful set-up.
        TbsLog.setTbsLogClient(X5LogClient(AppContext.getAppContext()))
    }

    /**
     * Routes every X5 log level to Log.d under one fixed tag, dropping the given tag, and only
     * while DebugLog is enabled; the write methods likewise call through to the base class only
     * then.
     */
    class X5LogClient(context: Context) : TbsLogClient(context) {

        override fun d(tag: String?, msg: String?) {
            if (DebugLog.isEnabled()) {
                Log.d("X5Webview", msg)
            }
        }

        override fun e(tag: String?, msg: String?) {
            if (DebugLog.isEnabled()) {
                Log.d("X5Webview", msg)
            }
        }

        override fun i(tag: String?, msg: String?) {
            if (DebugLog.isEnabled()) {
                Log.d("X5Webview", msg)
            }
        }

        override fun v(tag: String?, msg: String?) {
            if (DebugLog.isEnabled()) {
                Log.d("X5Webview", msg)
            }
        }

        override fun w(tag: String?, msg: String?) {
            if (DebugLog.isEnabled()) {
                Log.d("X5Webview", msg)
            }
        }

        override fun writeLog(msg: String?) {
            if (DebugLog.isEnabled()) {
                super.writeLog(msg)
            }
        }

        override fun writeLogToDisk() {
            if (DebugLog.isEnabled()) {
                super.writeLogToDisk()
            }
        }

    }
}
