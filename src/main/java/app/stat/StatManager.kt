/*
 * Tracks app sessions and uploads analytics events through one StatUploader. The init block
 * registers a listener with AppLifecycle. Starting any activity other than WelcomeActivity calls
 * enterApp(2), and losing the foreground or a UI-hidden trim calls reportAppExit(2). sessionStart
 * is the shared marker: enterApp acts only while it is zero and sets it, and reportAppExit acts
 * only while it is set and clears it, so repeated signals yield one start and one exit per
 * session. MobclickAgent also gets resume and pause calls, configured by initAnalytics.
 */
package app.stat

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.AppLifecycle
import app.prefs.AppStartPrefs
import app.util.AppContext
import app.util.log.DebugLog
import app.util.log.Logger
import lib.channel.util.ChannelUtil
import com.bravitro.good.home.WelcomeActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class StatManager {

    companion object {
        @JvmField
        val instance = StatManager()

        fun getInstance() = instance

        fun instance() = instance

        fun get() = instance

        fun getLazyInstance() = instance

        var tag: String = "StatManager"
    }

    private val uploader = StatUploader()

    /**
     * Type passed to the latest enterApp, reported again by reportAppStartFinish.
     */
    private var startType = 0
    private var inForeground: Boolean = false
    private var reportPending: Boolean = false
    /**
     * Consumed by reportAppStartFinish, while sessionStart lives until the exit report, so the two
     * are cleared separately.
     */
    private var enterTime: Long = 0
    private var sessionStart: Long = 0

    init {
        AppLifecycle.instance.addListener(object : ActivityLifecycleListener {

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity?) {
                if (activity !is WelcomeActivity) {
                    enterApp(2)
                }
            }

            override fun onActivityResumed(activity: Activity?) {
                MobclickAgent.onResume(activity)

            }

            override fun onActivityPaused(activity: Activity?) {
                MobclickAgent.onPause(activity)
            }

            override fun onActivityStopped(activity: Activity?) {
                // Checked after every stop, so moving between the app's own activities does not
                // end the session.
                if (!AppLifecycle.instance.isAppForeground(AppContext.appContext)) {
                    reportAppExit(2)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }


            override fun onActivityDestroyed(activity: Activity?) {
            }

            override fun onConfigurationChanged(newConfig: Configuration?) {
            }

            override fun onTrimMemory(level: Int) {
                // If onActivityStopped already reported the exit, sessionStart is zero and this
                // call does nothing.
                if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    reportAppExit(2)
                }
            }

            override fun onLowMemory() {
            }

        })
    }

    fun setInForeground(value: Boolean) {
        inForeground = value
    }

    fun isInForeground(): Boolean = inForeground

    fun isReportPending(): Boolean = reportPending

    /**
     * Clears the session without reporting an exit; the next enterApp opens a new session.
     */
    fun reset() {
        startType = 0
        enterTime = 0
        sessionStart = 0
    }

    fun initAnalytics(context: Context) {
        //umeng
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(context),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // In manual mode, page statistics come only from explicit page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setLogEnabled(DebugLog.isDebug())
    }

    fun setReportPending(pending: Boolean) {
        reportPending = pending
    }

    fun reportAppExit(type: Int) {
        // Example: sessionStart 10000 and now 70000 give timeGap 60000 ms, which is uploaded, and
        // then the marker is cleared.
        if (sessionStart != 0L) {
            val timeGap = System.currentTimeMillis() - sessionStart
            logExitEvent(type, timeGap)
            if (Logger.isEnabled()) {
                Logger.log(tag, "onExitApp:$type;time:$timeGap")
            }
            sessionStart = 0L
        }
    }

    fun reportAppStart(type: Int) {
        // The flag is cleared after reading, so newinstall is 1 only on the first start report
        // while it is set.
        val isFirst = AppStartPrefs.instance.isFirst()
        val newisFirst = if (isFirst) 1 else 0
        if (isFirst) {
            AppStartPrefs.instance.clearFirst()
        }
        val params = mapOf<String, Any?>(
            "startType" to type,
            "startAt" to System.currentTimeMillis(),
            "newinstall" to newisFirst,
            "eventid" to "start"
        )
        uploader.upload(params)
    }

    fun reportAppStartFinish() {
        // Reports once per enterApp: with enterTime 5000 and now 6200, spend is 1200 ms and
        // enterTime returns to 0.
        if (enterTime != 0L) {
            val timeGap = System.currentTimeMillis() - enterTime
            if (Logger.isEnabled()) {
                Logger.log(tag, "appEnter", "timeGap = $timeGap; type = $startType")
            }
            val params = mapOf<String, Any?>(
                "startType" to startType,
                "spend" to timeGap,
                "eventid" to "app_start_finish"
            )
            uploader.upload(params)
            enterTime = 0
        }
    }

    fun enterApp(type: Int) {
        // Ignores re-entry while a session is open, so startType keeps the first type of the
        // session.
        if (sessionStart == 0L) {
            Logger.log(tag, "onEnterApp:$type")
            startType = type
            enterTime = System.currentTimeMillis()
            sessionStart = enterTime
            reportAppStart(startType)
        }
    }

    fun trackEventSourceBtn(eventId: String, source: Int, btn: Int) {
        val params: HashMap<String, Any> = HashMap()
        params["eventid"] = eventId
        params["source"] = source
        params["btn"] = btn
        uploader.upload(params)
    }

    fun trackEventSource(eventId: String, source: Int) {
        val params: HashMap<String, Any> = HashMap()
        params["eventid"] = eventId
        params["source"] = source
        uploader.upload(params)
    }

    fun trackEventWithParams(eventId: String, params: HashMap<String, Any>? = null) {
        val params1: HashMap<String, Any> = HashMap()
        params1["eventid"] = eventId
        if (params != null) {
            // Caller entries are added after eventid, so a caller key "eventid" overrides the
            // argument.
            params1.putAll(params)
        }
        uploader.upload(params1)
    }

    fun track(eventId: String, params: HashMap<String, Any>) = trackEventWithParams(eventId, params)

    fun logExitEvent(type: Int, time: Long) {
        // exitAt is the report time and exitTime is the session length computed by the caller.
        val params = mapOf<String, Any?>(
                "exitType" to type,
                "exitAt" to System.currentTimeMillis(),
                "exitTime" to time,
                "eventid" to "exit")
        uploader.upload(params)
    }
}
