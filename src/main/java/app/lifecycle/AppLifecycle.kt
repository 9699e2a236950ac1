/*
 * Tracks whether the app is in the foreground and passes Android lifecycle events on to registered
 * listeners. register stores the application in AppContext, then attaches one shared instance as
 * component callbacks, activity lifecycle callbacks and a broadcast receiver. Each callback logs
 * when DebugLog is enabled, then forwards the event to every listener in the order they were
 * added. The isForeground flag is set by activity start and resume, and cleared by pause, by a
 * UI-hidden memory trim and by the screen turning off. isAppForeground returns this flag on newer
 * platforms.
 */
package app.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import app.util.AppContext
import app.util.CollectionUtils
import app.util.log.DebugLog

class AppLifecycle : 
    BroadcastReceiver(), 
    ComponentCallbacks2, 
    Application.ActivityLifecycleCallbacks {
    /**
     * Kept in insertion order; addListener blocks duplicates as judged by equals, and nothing here
     * removes entries.
     */
    private val listeners = ArrayList<ActivityLifecycleListener>()
    
    /**
     * 是否在前台
     */
    var isForeground: Boolean = false
    
    fun register(application: Application) {
        AppContext.setAppContext(application as Context)
        AppContext.setApp(application)
        application.registerComponentCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
        // The receiver is registered here, once the context is set: the instance is created before
        // register runs.
        val filter = IntentFilter()
        // Four actions are registered, but onReceive acts only on SCREEN_OFF; the other three are
        // delivered and ignored.
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.USER_PRESENT")
        filter.addAction("android.intent.action.DATE_CHANGED")
        // Any exception from registering the receiver is dropped, so the component and activity
        // callbacks still work, but the screen-off path never clears isForeground.
        try {
            application.registerReceiver(this, filter)
        } catch (e: Exception) {
        }
    }
    
    fun addListener(listener: ActivityLifecycleListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onConfigurationChanged:$newConfig")
        }
        listeners.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }
    
    override fun onLowMemory() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onLowMemory:")
        }
        listeners.forEach {
            it.onLowMemory()
        }
    }
    
    override fun onTrimMemory(level: Int) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onTrimMemory:$level")
        }
        // The flag is cleared before listeners run, so a listener that reads isForeground during a
        // TRIM_MEMORY_UI_HIDDEN call already sees false.
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            isForeground = false
        }
        listeners.forEach {
            it.onTrimMemory(level)
        }
    }
    
    override fun onReceive(context: Context?, intent: Intent?) {
        if (ACTION_SCREEN_OFF == intent?.action) {
            // Screen-off is replayed as a UI-hidden trim, so listeners get the same onTrimMemory
            // signal as when the app's UI is hidden; onTrimMemory has already cleared the flag.
            onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            isForeground = false
        }
    }
    
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityCreated:$activity")
        }
        listeners.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }
    
    override fun onActivityStarted(activity: Activity) {
        // Start and resume set the flag before listeners run, so they see true; stop, destroy,
        // create and save-state leave it untouched.
        isForeground = true
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityStarted:$activity")
        }
        listeners.forEach {
            it.onActivityStarted(activity)
        }
    }
    
    override fun onActivityResumed(activity: Activity) {
        isForeground = true
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityResumed:$activity")
        }
        listeners.forEach {
            it.onActivityResumed(activity)
        }
    }
    
    override fun onActivityPaused(activity: Activity) {
        // Pause clears the flag, so moving from activity A to B leaves it false between A's pause
        // and B's resume.
        isForeground = false
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityPaused:$activity")
        }
        listeners.forEach {
            it.onActivityPaused(activity)
        }
    }
    
    override fun onActivityStopped(activity: Activity) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityStopped:$activity")
        }
        listeners.forEach {
            it.onActivityStopped(activity)
        }
    }
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivitySaveInstanceState:$activity")
        }
        listeners.forEach {
            it.onActivitySaveInstanceState(activity, outState)
        }
    }
    
    override fun onActivityDestroyed(activity: Activity) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("onActivityDestroyed:$activity")
        }
        listeners.forEach {
            it.onActivityDestroyed(activity)
        }
    }
    
    /**
     * 进程是否在前台。
     *
     * @param context context
     * @return 是否在前台
     */
    fun isAppForeground(context: Context?): Boolean {
        // Falls back to the stored application context; with neither context available, the answer
        // is false.
        var context = context
        if (context == null) {
            context = AppContext.appContext
        }
        if (context == null) {
            return false
        }
        // The package name is cached on the first call, for the task-based comparison below.
        if (AppContext.PACKAGE_NAME == null) {
            AppContext.PACKAGE_NAME = context.packageName
        }
        // On ICE_CREAM_SANDWICH and above, the answer is only the callback-driven flag; the
        // running-task query runs only on older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return isForeground
        }
        var topList: ArrayList<String>? = null
        try {
            topList = getTopPackageList(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // A null or empty list, including one from a failed query, counts as not in the
        // foreground.
        if (CollectionUtils.isEmpty(topList) || topList == null) {
            return false
        }
        for (top in topList) {
            if (AppContext.PACKAGE_NAME == top) {
                return true
            }
        }
        return false
    }
    
    /**
     * 获取栈顶的包名。
     *
     * @return 包名
     */
    private fun getTopPackageList(am: ActivityManager): ArrayList<String>? {
        // Asks for one running task and wraps its top activity's package in a one-element list;
        // any exception, such as no tasks or a null top activity, gives null.
        return try {
            val runningTaskInfo = am.getRunningTasks(1)
            val componentInfo = runningTaskInfo[0].topActivity
            val topPackage = ArrayList<String>()
            topPackage.add(componentInfo!!.packageName)
            topPackage
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * instance is created eagerly when the companion loads; instanceLazy and getInstance both
     * return that same object.
     */
    companion object {
        @JvmField
        val instance = AppLifecycle()
        val instanceLazy get() = instance
        fun getInstance() = instance
        /**
         * Same action string as the SCREEN_OFF entry added to the filter in register.
         */
        private const val ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF"
    }
}
