/*
 * Runs a step sync through a WeChat mini program and a remote step request, then writes the result
 * into the shared user step data and tells every registered loading view. startWxMiniProgram sets
 * the sensor-ready flag and registers this presenter as the auth listener before launching. A
 * reply from the mini program comes to onSuccess or onFailure. If the flag is still set on
 * onResume, the presenter clears it and asks StepModel for step info, which answers through
 * onRequestSuccess or onRequestErr. Both success paths run applyStepResult and then broadcast to
 * the static callViews list. attachView and destroy add and remove the view and the listeners as
 * pairs.
 */
package com.bravitro.good.home.presenter

import android.content.Intent
import android.util.Log
import app.auth.WeChatManager
import app.auth.callback.AuthResultListener
import app.callback.RequestCallback
import app.config.WechatConfig
import app.config3.GlobalModel
import app.config3.StepModel
import app.mvp.view.LoadingView
import app.network.DebugMode
import app.step.counter.StepListener
import app.step.counter.UserStats
import app.task2.TaskManager
import app.task2.TaskTimerManager
import app.user.UserManager2
import app.util.AppContext
import app.util.IntentUtils
import app.lifecycle.AppLifecycle
import app.util.log.DebugLog
import app.debug.ToastHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.bravitro.good.biz.task.CompleteTask
import com.bravitro.good.home.WelcomeActivity
import com.bravitro.good.task.bean.Step2BallResult
import com.bravitro.good.ui.base.BasePresenter

class StepSyncPresenter: BasePresenter<LoadingView>(), AuthResultListener, RequestCallback<Step2BallResult> {

    /**
     * fastjson needs a concrete subclass to capture the generic type; onSuccess passes it to
     * parseObject.
     */
    class Step2BallResultTypeReference : TypeReference<Step2BallResult>() {
    }

    companion object {

        /**
         * In this mode a synced day completes only the WeChat sync timer task, with no reward
         * task.
         */
        @JvmField
        var MODE_DEFAULT = 1

        // in this mode a successful sync also completes the sync-step reward task
        @JvmField
        var MODE_REWARD = 2

        /**
         * Static, so it is shared by every presenter instance, and a result from any of them
         * reaches all registered views.
         */
        private val callViews = ArrayList<LoadingView>()

        /**
         * Called from onResume before the remote request, so open dialogs on every registered view
         * close first.
         */
        fun notifyResume() {
            callViews.forEach {
                it.dismissDialog()
            }
        }

        /**
         * The same succ value goes to setLoading on each registered view.
         */
        fun notifySyncResult(succ: Boolean) {
            callViews.forEach {
                it.setLoading(succ)
            }

        }

        /**
         * The contains check keeps the list free of duplicates, so a view attached twice still
         * gets one call per broadcast.
         */
        fun registerCallView(v :LoadingView) {
            if(!callViews.contains(v)) {
                callViews.add(v)
            }

            if(DebugLog.isDebug()) {
                Log.d("StepSyncPresenter", "registerCallView")
            }
        }

        /**
         * Accepts null because destroy passes the current view, which may already be gone.
         */
        fun unRegisterCallView(v :LoadingView?) {
            v?.let {
                if(callViews.contains(it)) {
                    callViews.remove(it)
                }
            }
            if(DebugLog.isDebug()) {
                Log.d("StepSyncPresenter", "unRegisterCallView")
            }
        }
    }

    /**
     * A no-op default, so applyStepResult has a listener to register until setSyncListener
     * replaces it.
     */
    class EmptySyncListener : StepListener {
        override fun onStepResult(
            succ: Boolean,
            msg: String?
        ) {
        }

        override fun onStepCount(count: Long) {
        }
    }

    /**
     * Created lazily in getSyncHelper.
     */
    private var syncHelper:StepModel? = null
    var syncMode = MODE_DEFAULT
    private var syncListener:StepListener? = EmptySyncListener()

    fun getSyncHelper():StepModel? {
        if(null == syncHelper) syncHelper = StepModel()
        return syncHelper
    }

    /**
     * Setting the flag before launch makes the next onResume send a remote request when the user
     * returns. The mini program type is 2 under the test API and 0 otherwise, and the device token
     * is added to the jump URL.
     */
    fun startWxMiniProgram() {
        UserStats.instance.setSensorReady(true)
        WeChatManager.instance.addListener(this)
        WeChatManager.instance.launchMiniProgram(AppContext.getAppContext(),
            WechatConfig.getWechatAppId(),
            WechatConfig.getWechatOriginId(),
            if(DebugMode.useTestApi) 2 else 0,
            GlobalModel.instance.cfg.wxjumpurl + "?token=${AppContext.getDeviceToken()}")
    }

    /**
     * With null, applyStepResult registers nothing and destroy unregisters nothing.
     */
    fun setSyncListener(it: StepListener?) {
        syncListener = it
    }

    override fun onRequestSuccess(step2Ball: Step2BallResult, args:Any?) {
        if(DebugLog.isDebug()) {
            Log.d("StepSyncPresenter", "check sync step remote succ:${step2Ball}")
        }
        applyStepResult(step2Ball)
        notifySyncResult(true)
    }

    override fun onRequestErr(err: String, msg:String?) {
        if(DebugLog.isDebug()) {
            Log.d("StepSyncPresenter", "check sync step remote err:${err}")
        }
        // Setting the flag again means the next onResume retries the request.
        UserStats.instance.setSensorReady(true)
        notifySyncResult(false)
    }

    /**
     * If syncMPToday is set, the timer task is always completed, and in MODE_REWARD a type 11 task
     * is also reported. Its id comes from config, or is "22" when the reward entry is absent.
     * After that, the remote counts replace the cached ones.
     */
    fun applyStepResult(step2Ball:Step2BallResult) {
        if(step2Ball.syncMPToday) {
            TaskTimerManager.instance.completeWxSyncTask()
            if(syncMode == MODE_REWARD) {
                val task = CompleteTask().apply {
                    type = 11
                    taskId = GlobalModel.instance.cfg.task.mSyncStepReward?.taskID ?: "22"
                }
                TaskManager.instance.onTaskComplete(task)
                if(DebugLog.isDebug()) {
                    Log.d("WxSyncTask", "syncMPToday true::remote=${step2Ball.syncMPToday}")
                }
            }
        }else {
            if(DebugLog.isDebug()) {
                Log.d("WxSyncTask", "syncMPToday false")
            }
        }

        //更新数据，立即显示
        UserStats.instance.setSensorReady(false)
        // The counts are copied only when the cached stepsToday object exists. Step updates are
        // then paused and the listener is registered to show the new values.
        val stepRemote = UserManager2.instance.userBasic.stepsToday
        if (stepRemote != null && step2Ball != null) {
            stepRemote.stepsToday = step2Ball.stepsToday
            stepRemote.stepsCanChange = step2Ball.stepsCanChange
            UserStats.instance.pauseStepUpdates()
            syncListener?.let {
                UserStats.instance.registerStepCall(it,true)
            }
        }
    }

    override fun onSuccess(launchCallResp: String?) {
        if(DebugLog.isDebug()) {
            Log.d("StepSyncPresenter", "onWXMiniCallResp :${launchCallResp}")
        }
        // Nothing runs after destroy or without a context. If the app is in the background,
        // WelcomeActivity brings it forward.
        if(!isDestroyed && context != null) {

            if(!AppLifecycle.instance.isAppForeground(AppContext.getAppContext())) {
                val intent = Intent().apply {
                    this.setClass(context, WelcomeActivity::class.java)
                }
                IntentUtils.startActivitySafely(context, intent)
            }

            try {
                if(DebugLog.isDebug()) {
                    Log.d("StepSyncPresenter", "check sync step info form mini program:${launchCallResp}")
                }
                // Any parse or apply failure is caught below and reported as a failed sync.
                val step2Ball = JSON.parseObject(launchCallResp, Step2BallResultTypeReference())
                applyStepResult(step2Ball)
                notifySyncResult(true)

            }catch (t:Throwable) {
                if(DebugLog.isDebug()) {
                    Log.d("StepSyncPresenter", "check sync step info form mini program err:${t}")
                }
                notifySyncResult(false)
            }
        }
    }

    override fun onFailure(msg: String) {
        if(DebugLog.isDebug()) {
            Log.d("StepSyncPresenter", "onWXLaunchMiniErr err:${msg}")
        }
        if(!isDestroyed) {
            notifySyncResult(false)
            // Clearing the flag stops onResume from making a remote request after a failed launch.
            UserStats.instance.setSensorReady(false)
            ToastHelper.instance.postMessage(AppContext.getAppContext(), msg)
        }
    }

    override fun onResume() {
        if(UserStats.instance.getSensorReady()) {
            if(DebugLog.isDebug()) {
                Log.d("StepSyncPresenter", "onResume check sync step")
            }
            // Clearing the flag before the request means repeated resumes don't send duplicate
            // requests. Only onRequestErr sets it again.
            UserStats.instance.setSensorReady(false)
            notifyResume()
            getSyncHelper()?.requestStepInfo(this)
        }
    }

    override fun destroy() {
        // Removing the view from the static list first means no later broadcast reaches it.
        unRegisterCallView(view)
        super.destroy()
        UserStats.instance.setSensorReady(false)
        WeChatManager.instance.removeListener(this)
        syncListener?.let {
            UserStats.instance.unRegisterStepCall(it)
        }
        syncListener = null
    }

    override fun attachView(v: LoadingView) {
        super.attachView(v)
        // Each attached view joins the static broadcast list until destroy removes it.
        registerCallView(v)
    }
}
