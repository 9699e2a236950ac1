/*
 * Runs a per-second countdown for a "use the app" task and tracks two task quotas kept in
 * AppStartPrefs: a step-task count and a WeChat step-sync count. A Handler message that is posted
 * again every second drives onTimerTick. Each tick writes the remaining time into the bound
 * TextView, and once time runs out it marks that view's StarTaskItem complete. Activity starts arm
 * the tick, while leaving the foreground or hiding the UI cancels it and resets useTime, so the
 * countdown starts again from full. registerListener must be called before any of the lifecycle
 * hooks fire.
 */
package app.task2

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.TextView
import app.config3.GlobalModel
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.AppLifecycle
import app.prefs.AppStartPrefs
import app.util.AppContext
import app.util.DateUtils
import app.util.log.DebugLog
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.StarTaskItem
import kotlin.LazyThreadSafetyMode

/**
 * 任务计时器
 */
class TaskTimerManager :ActivityLifecycleListener {


    companion object {
        /**
         * A single shared instance is created lazily under a lock, and instance, getInstance() and
         * get() all return it.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TaskTimerManager()
        }

        /**
         * Renaming the Java getter keeps it from clashing with the getInstance() function below.
         */
        @get:JvmName("instanceValue")
        val instance : TaskTimerManager
                get() = lazyInstance.value

        // callers also reach the instance as getInstance() and get()
        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun get() = instance
    }

    private var timerView: TextView? = null

    /**
     * This is set once by recordStepCount and is never cleared here.
     */
    private var stepTaskStarted = false
    private var baiduFeedCount= 0
    /**
     * This latches true when the remaining time reaches zero. After that, ticks stop posting and
     * bindTimerView completes use-app tasks at once.
     */
    private var timeUp = false
    /**
     * This is set by stopUseTimer. While it is true, onTimerTick does nothing, so the chain of
     * ticks ends.
     */
    private var stopped = false

    /**
     * Counts the ticks since the last reset, one per second of foreground time.
     */
    private var useTime = 0L

    private var stepCountSaved = false

    private var wxSyncCompleted = false

    /**
     * Every message runs one tick, whatever its code; only code 100 is ever posted.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
             onTimerTick()
        }
    }

    /**
     * -1 means the value has not been loaded from prefs yet. The same rule applies to wxTaskCount.
     */
    private var stepTaskCount = -1

    private var wxTaskCount = -1

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    /**
     * Removing the pending message first keeps at most one tick queued, so starting several
     * activities cannot speed up the countdown.
     */
    override fun onActivityStarted(activity: Activity?) {
        handler?.apply {
            removeMessages(100)
            sendEmptyMessageDelayed(100,1000)
        }
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }



    override fun onActivityStopped(activity: Activity?) {

        // The timer resets only when no activity of the app is in the foreground. Moving between
        // activities keeps it running.
        if (!AppLifecycle.instanceLazy.isAppForeground(AppContext.getAppContext())) {
            useTime = 0
            handler.removeMessages(100)
        }
    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {
        // Hiding the UI applies the same reset as going to the background.
        if (level== ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            useTime = 0
            handler.removeMessages(100)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    /**
     * The view becomes the tick target. If time is already up and its tag is a use-app task, the
     * text is cleared, the task is marked complete and the view is unbound at once.
     */
    fun bindTimerView(timerView: TextView?) {
        timerView?.apply {
            this@TaskTimerManager.timerView = this
            //如果当前已经超时了，则不计时了
            val item = tag
            if (item is StarTaskItem && timeUp) {
                if (item.isUseAppTask) {
                    this.text = ""
                    item.isCompleteTask = true
                    this@TaskTimerManager.timerView = null
                }
            }
        }
    }

    /**
     * Prefs are read only on the first call. Later calls see the in-memory value, which
     * stopUseTimer decrements.
     */
    fun isStepTaskEnabled(): Boolean{
        if (stepTaskCount== -1) {
            stepTaskCount = AppStartPrefs.instance.ballUserTimeCount
        }

        return stepTaskCount>0
    }




    /**
     * Only the first count passed to this instance is written to prefs.
     */
    fun recordStepCount(count:Int){

        // ! stepTaskStarted可能需要重置，否则一直为true，则每次count>1时都会更新上次记录
        if (!stepTaskStarted) {
            saveStepTaskCount(count)
            stepTaskStarted = true
        }
    }



    fun isWxSyncCompleted()  = wxSyncCompleted


    fun getBaiduFeedCount() = baiduFeedCount

    fun isStopped() = stopped

    /**
     * This can go below zero if useTime passes the configured value.
     */
    fun getRemainingTime(): Long {
        return GlobalModel.getInstance().cfg.baoqiufsl - useTime
    }

    fun registerListener() {
        AppLifecycle.instanceLazy.addListener(this)
    }

    fun clearTimerView() {
        timerView = null
    }

    fun onBaiduFeedLoaded() {
        baiduFeedCount++
        if (DebugLog.isDebug()) {
            Log.d("TaskTimerMgr", "onLoadBaiduFeedSucc:${baiduFeedCount}")
        }
    }

    /**
     * Example: if baoqiufsl is 60 and useTime is 59, the remaining time is 1, so the view shows
     * it, useTime becomes 60 and a new tick is posted. On the next tick the remaining time is 0,
     * so the else branch completes the task and latches timeUp.
     */
    fun onTimerTick() {

        if (!stopped) {
            val remaining = getRemainingTime()
            if (remaining > 0 && !timeUp) {
                //更新任务时间显示
                timerView?.apply {
                    text = DateUtils.formatDuration(remaining)
                }
                //更新计时器
                useTime++
                if(DebugLog.isDebug()) {
                    Log.d("TaskTimerMgr","mUseTime+${useTime}")
                }
                handler.removeMessages(100)
                handler.sendEmptyMessageDelayed(100,1000)

            } else {
                timerView?.apply {
                    val item = tag
                    if (item is StarTaskItem && item.isUseAppTask) {
                        text = ""
                        item.isCompleteTask = true
                        timerView =  null
                    }
                }
                timeUp = true
            }
        }
    }

    /**
     * An explicit count is stored as given. The default -100 means the stored value is decremented
     * and floored at zero, so 3 becomes 2 and 0 stays 0.
     */
    fun saveLastSyncStepTaskCount(count:Int = -100){
        if(count!= -100) {
            AppStartPrefs.instance.recordSyncWxStep(count)

            if (DebugLog.isDebug()) {
                Log.d("WxSyncTask","saveLastSyncStepTaskCount:last count:${count}")
            }
        } else {

            var lastCount = AppStartPrefs.instance.syncWxStepCount - 1
            if(DebugLog.isDebug()) {
                Log.d("WxSyncTask","saveLastSyncStepTaskCount:last count:${lastCount-1}")
            }

            AppStartPrefs.instance.recordSyncWxStep(if(lastCount<0) 0 else (lastCount))
        }
    }

    /**
     * Uses the same -100 convention for the step-task count.
     */
    fun saveStepTaskCount(count:Int = -100) {
        if (count!= -100) {
            AppStartPrefs.instance.recordBallUserTime(count)
        } else {
            var count = AppStartPrefs.instance.ballUserTimeCount -1
            AppStartPrefs.instance.recordBallUserTime(if(count<0) 0 else count)
        }
    }

    fun updateLastSyncStepTaskCount(count:Int){

        if (DebugLog.isDebug()) {
            Log.d("WxSyncTask" , "updateLastSyncStepTaskCount:${count}")
        }

        // Only the first call on this instance persists the count.
        if (!stepCountSaved) {
            saveLastSyncStepTaskCount(count)
            stepCountSaved = true
        }
    }

    fun canSyncWxTask(): Boolean {

        if (wxTaskCount== -1) {
            wxTaskCount = AppStartPrefs.instance.syncWxStepCount
        }

        if (DebugLog.isDebug()) {
            Log.d("WxSyncTask","enableSyncWxTask:${wxTaskCount>0}")
        }
        return wxTaskCount>0
    }

    fun setWxSyncCompleted(completed:Boolean) {
        wxSyncCompleted = completed
    }

    /**
     * The view is only inspected here and is not kept.
     */
    fun bindWxSyncView(timerView: TextView?) {

        if (DebugLog.isDebug()) {
            Log.d("WxSyncTask","initSyncWxStepTask")
        }
        timerView?:return
        timerView.apply {
            val item = tag
            // 初始化微信同步的UI显示
            if (item is StarTaskItem && item.isSyncWxStepTask) {

                // The count is recorded before canSyncWxTask, which loads wxTaskCount from
                // AppStartPrefs the first time it is asked.
                updateLastSyncStepTaskCount(item.left)

                if (!canSyncWxTask()){
                    item.isCompleteTask = true
                    text = AppContext.getAppContext().getString(R.string.cw_home_task_completed)
                }
            }
        }
    }

    /**
     * stopped is set first so that any tick still queued does nothing. The count is then
     * decremented both in memory and in prefs through the default argument.
     */
    fun stopUseTimer() {
        stopped = true
        stepTaskCount-=1
        saveStepTaskCount()

        TaskManager.getInstance().notifyListenerIfIncomplete(33)
    }

    /**
     * The in-memory count and the persisted count are each decremented by one.
     */
    fun completeWxSyncTask() {
        if (DebugLog.isDebug()) {
            Log.d("WxSyncTask","completeWxSyncStepTask")
        }

        wxTaskCount -= 1
        wxSyncCompleted = true
        saveLastSyncStepTaskCount()
    }
}
