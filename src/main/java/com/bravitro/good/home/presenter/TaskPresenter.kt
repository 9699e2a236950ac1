/*
 * Drives the star task screen: it loads the task list and the seven-ball config through
 * TaskManager, reports user wealth from UserManager2, and routes task taps to web pages, games,
 * reward videos or a share dialog. Load results come back through taskCallback and
 * sevenBallCallback, which reach the view only while the presenter is not destroyed.
 * handleEventCode marks data stale through needsRefresh and sevenBallDirty, and
 * releaseListenersIfIdle later reloads whatever is marked, each load method clearing its own flag.
 * attachContext registers this presenter for user and task events, and a lazily built
 * StepSyncPresenter follows its attach, resume and destroy calls.
 */
package com.bravitro.good.home.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.util.Log
import ad.AdManager
import app.callback.RequestCallback
import app.config3.GlobalModel
import app.mvp.view.StarTaskView
import app.config.NavRouter
import app.share.ShareDialogHelper
import app.task2.TaskListener
import app.task2.TaskManager
import app.task2.TaskTimerManager
import app.task.model.RedpacketResult
import app.task.model.TaskConfig
import app.user.UserManager2
import app.user.UserSelectListener
import app.callback.user.UserActionListener
import app.callback.user.UserInfoManager
import app.util.AppContext
import app.util.StringUtils
import app.util.log.DebugLog
import app.debug.ToastHelper
import com.bravitro.good.biz.task.CompleteTask
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.StarSevenBallCfg
import com.bravitro.good.task.bean.StarSevenBallCfgList
import com.bravitro.good.task.bean.StarTaskBean
import com.bravitro.good.task.bean.StarTaskItem
import com.bravitro.good.ui.base.BasePresenter

class TaskPresenter : BasePresenter<StarTaskView>(), UserActionListener, UserSelectListener,
    RequestCallback<RequestResult<RedpacketResult>>, TaskListener {

    /**
     * Built by getStepSyncPresenter; going through that method keeps attach, resume and destroy on
     * one instance.
     */
    @JvmField var stepSyncPresenter: StepSyncPresenter? = null
    @JvmField var ballInfoRequest: UserInfoManager? = null
    /**
     * Set by handleEventCode when a seven-ball task may have changed; cleared when
     * removeSevenBallListener starts a config load.
     */
    @JvmField var sevenBallDirty = false
    /**
     * True while waiting for the user to log in; onUserAction uses it to load the task data
     * once the user arrives.
     */
    @JvmField var pendingInit = false
    /**
     * Set for event codes 1000, 1001 and 31; cleared when removeTaskListener requests the task
     * list again.
     */
    @JvmField var needsRefresh = false

    /**
     * Receives the task list requested by removeTaskListener; after destroy only the log line
     * runs.
     */
    @JvmField val taskCallback = object : RequestCallback<StarTaskBean> {
        override fun onRequestSuccess(response: StarTaskBean, requestId: Any?) {
            if (!isDestroyed)
                view?.onLoadDataResult(true, response)
            Log.d("===", "onRequestSuss")
        }

        override fun onRequestErr(errorMessage: String, detail: String?) {
            if (!isDestroyed)
                view?.onLoadDataResult(false, null, errorMessage)
            Log.d("===", "onRequestErr")
        }
    }

    @JvmField val sevenBallCallback = object : RequestCallback<StarSevenBallCfgList> {
        override fun onRequestSuccess(response: StarSevenBallCfgList, requestId: Any?) {
            if (!isDestroyed) {
                // The list is stored on the shared seven-ball model before the view sees it, so
                // onRequestSuccess and releaseListenersIfIdle read the same list later.
                TaskManager.getInstance().starSevenBallTask.model.sevenBallCfgList = response
                view?.onBallConfigResult(true, response)
            }
        }

        override fun onRequestErr(errorMessage: String, detail: String?) {
            if (!isDestroyed) view?.onBallConfigResult(false, null)
        }
    }

    /**
     * Created once by registerBallInfoListener and reused for every wealth request.
     */
    @JvmField var ballInfoCallback: RequestCallback<UserBallnfo>? = null

    /**
     * Unregisters from TaskManager and UserManager2 and clears the shared seven-ball config, so
     * nothing keeps the list from this screen.
     */
    override fun destroy() {
        TaskManager.getInstance().clearListener(this)
        TaskManager.getInstance().starSevenBallTask.model.sevenBallCfgList = null
        UserManager2.getInstance().removeListener(this)
        getStepSyncPresenter()?.destroy()
        super.destroy()
    }

    override fun onResume() {
        super.onResume()
        getStepSyncPresenter()?.onResume()
    }

    // Creates the step sync presenter on first use
    fun getStepSyncPresenter(): StepSyncPresenter? {
        if (stepSyncPresenter == null) {
            stepSyncPresenter = StepSyncPresenter()
        }
        return stepSyncPresenter
    }

    override fun onUserSelected(basic: UserBasic) {
        onUserAction(basic)
    }

    /**
     * Starts a seven-ball config load into sevenBallCallback and clears the stale flag at once,
     * before any result arrives.
     */
    fun removeSevenBallListener() {
        TaskManager.getInstance().starSevenBallTask.model.loadConfig(sevenBallCallback)
        sevenBallDirty = false
    }

    fun loadUserData() {
        if (!UserManager2.getInstance().isLoggedIn()) {
            // Without a login there is no user yet. onUserAction will run the task loads once
            // wealth data arrives.
            pendingInit = true
            UserManager2.getInstance().initUserInfo(this)
            UserManager2.getInstance().addListener(this)
        } else {
            // Logged in: the cached user is reported now and both loads start here, so pendingInit
            // stays false and onUserAction will not start them again.
            onUserAction(UserManager2.getInstance().userBasic)
            registerBallInfoListener()
            removeAllListeners()
        }
    }

    /**
     * Requests the star task list with taskCallback and clears needsRefresh.
     */
    fun removeTaskListener() {
        TaskManager.getInstance().requestStarTask(taskCallback)
        needsRefresh = false
    }

    fun removeAllListeners() {
        removeTaskListener()
        removeSevenBallListener()
    }

    /**
     * One UserInfoManager and one callback are kept across calls, so a repeat call only sends
     * another wealth request.
     */
    fun registerBallInfoListener() {
        if (ballInfoRequest == null) {
            ballInfoRequest = UserInfoManager()
        }
        if (ballInfoCallback == null) {
            ballInfoCallback = BallInfoCallback()
        }
        ballInfoRequest?.getWealth(ballInfoCallback)
    }

    /**
     * Reached from UserManager2 and from onUserSelected; a user without ball info is reported as a
     * failure. Example: logged out, loadUserData sets pendingInit, then a call here with ball info
     * reports it, clears the flag and loads tasks and config once.
     */
    override fun onUserAction(userData: UserBasic) {
        if (!isDestroyed) {
            if (DebugLog.isEnabled()) {
                Log.d("WxSyncTask", "onInitUserSucc:" + userData)
            }
            val wealth = userData.userBallnfo
            if (wealth != null) {
                view?.onUpdateUserResult(true, wealth)
                if (pendingInit) {
                    pendingInit = false
                    removeAllListeners()
                }
            } else {
                view?.onUpdateUserResult(false, wealth)
            }
        }
    }

    /**
     * Any error from the user lookup is shown as a failed update; the message text is not passed
     * on.
     */
    override fun onTextAction(errorMessage: String) {
        if (!isDestroyed) view?.onUpdateUserResult(false)
    }

    /**
     * The step sync presenter gets the same context and extras and is switched to reward mode.
     */
    override fun attachContext(context: Context?, extras: android.os.Bundle?) {
        super.attachContext(context, extras)
        UserManager2.getInstance().addListener(this)
        getStepSyncPresenter()?.attachContext(context, extras)
        getStepSyncPresenter()?.syncMode = StepSyncPresenter.MODE_REWARD
        TaskManager.getInstance().setListener(this)
    }

    /**
     * The view reaches the step sync presenter only when a context was attached first.
     */
    override fun attachView(view: StarTaskView) {
        super.attachView(view)
        if (context != null) {
            getStepSyncPresenter()?.attachView(view)
        }
    }

    // Marks the task list or the seven-ball config as stale depending on the event code
    override fun handleEventCode(eventCode: Int) {
        when (eventCode) {
            1000, 1001 -> {
                needsRefresh = true
            }
            // A task with this id that is already finished leaves the config clean. Example: event
            // 33 for an unfinished or missing item sets sevenBallDirty and calls
            // releaseListenersIfIdle(false), which reloads the config at once if a list is cached.
            32, 33, 34, 35, 36 -> {
                val task = TaskManager.getInstance().starSevenBallTask?.model?.sevenBallCfgList
                val item = task?.list?.firstOrNull { it.taskId == eventCode.toString() }
                if (item == null || !item.finish) {
                    sevenBallDirty = true
                    if (eventCode == 33) releaseListenersIfIdle(false)
                }
            }
            else -> {
                // Any other code marks the config stale; 31 also marks the task list stale.
                if (eventCode == 31) {
                    needsRefresh = true
                }
                sevenBallDirty = true
            }
        }
    }

    /**
     * Only items the config marks as claimable start a reward video; onRequestSuccess later finds
     * the item by matching the TaskConfig label against taskId.
     */
    fun claimSevenBallReward(context: Context, item: StarSevenBallCfg) {
        if (item.isTaskRewardCanRecive()) {
            val taskConfig = TaskConfig(GlobalModel.getInstance().cfg.adsBidding.ids, 4, item.taskId)
            TaskManager.getInstance().showRewardVideo(context, taskConfig, this)
        }
    }

    /**
     * Marks the matched item rewarded with state 0, lets the model refresh every entry against the
     * whole list, then redraws. A requestId that is not a TaskConfig, or one with no matching
     * item, changes nothing.
     */
    override fun onRequestSuccess(response: RequestResult<RedpacketResult>, requestId: Any?) {
        if (!isDestroyed) {
            val cfgList = TaskManager.getInstance().starSevenBallTask.model.sevenBallCfgList
            if (cfgList?.list != null && requestId != null && requestId is TaskConfig) {
                cfgList.list?.firstOrNull {
                    it.taskId == requestId.label
                }?.let { item ->
                    item.state = 0
                    item.rewarded = true
                    val cfgs = cfgList.list
                    cfgs?.forEach { cfg ->
                        TaskManager.getInstance().starSevenBallTask
                            .model.refreshCfg(cfg, cfgs)
                    }
                    view?.onBallConfigResult(true, cfgList)
                }
            }
        }
    }

    /**
     * Reward failures leave the config as it was.
     */
    override fun onRequestErr(errorMessage: String, detail: String?) {}

    /**
     * Dispatches by item type; a null item or an unlisted type does nothing. Types 2 and 10 start
     * the same reward video config, while type 9 takes its ids from the bidding config in
     * GlobalModel.
     */
    fun onTaskClick(context: Context, item: StarTaskItem?) {
        when (item?.type) {
            1 -> {
                val params = android.os.Bundle().apply {
                    putString(NavRouter.keyWebUrl, item?.jumpurl)
                    putString(NavRouter.keyTaskFlag, "1")
                }
                NavRouter.startCommonNav(context, NavRouter.navWeb, params)
                // After the web page opens, code 36 is reported to TaskManager.
                TaskManager.getInstance().notifyListenerIfIncomplete(36)
            }
            5 -> {
                val jumpUrl = item?.jumpurl
                // The ad manager listener is set before either branch. With an empty URL the
                // navGame page opens instead of checking an ad.
                AdManager.getInstance().setTaskListener(TaskManager.getInstance())
                if (StringUtils.isEmpty(jumpUrl)) {
                    NavRouter.startCommonNav(context, NavRouter.navGame)
                } else if (jumpUrl != null) {
                    AdManager.getInstance().isAdReady(jumpUrl)
                }
            }
            3 -> {
                val taskConfig = TaskConfig(intArrayOf(3), 5, "")
                TaskManager.getInstance().showRewardVideo(context, taskConfig)
            }
            2 -> {
                val taskConfig = TaskConfig(intArrayOf(2), 5, "")
                TaskManager.getInstance().showRewardVideo(context, taskConfig)
            }
            10 -> {
                val taskConfig = TaskConfig(intArrayOf(2), 5, "")
                TaskManager.getInstance().showRewardVideo(context, taskConfig)
            }
            6 -> {
                val taskConfig = TaskConfig(intArrayOf(6), 5, "")
                TaskManager.getInstance().showRewardVideo(context, taskConfig)
            }
            9 -> {
                val taskConfig = TaskConfig(GlobalModel.getInstance().cfg.adsBidding.ids, 5, "")
                TaskManager.getInstance().showRewardVideo(context, taskConfig)
            }
            4 -> {
                val params = android.os.Bundle().apply {
                    putString(NavRouter.keyWebUrl, item?.jumpurl)
                }
                NavRouter.startCommonNav(context, NavRouter.navWeb, params)
            }
            11 -> {
                // Type 11 covers several kinds checked in order: app-use, step sync, tree and
                // share; the item cannot be null here because its type matched.
                if (item!!.isUseAppTask) {
                    // A stopped timer or a disabled step task ends with a toast and no completion
                    // call.
                    if (TaskTimerManager.getInstance().isStopped()) {
                        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "已领取")
                        return
                    }
                    if (!TaskTimerManager.getInstance().isStepTaskEnabled()) {
                        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "今日奖励已经领取完了!")
                        return
                    }
                    if (item.isCompleteTask) {
                        val completeTask = CompleteTask().apply {
                            type = 11
                            taskId = item.taskid
                            taskTime = GlobalModel.getInstance().cfg.baoqiufsl
                            loadBaiduFeedCount = TaskTimerManager.getInstance().getBaiduFeedCount()
                        }
                        TaskManager.getInstance().onTaskComplete(completeTask)
                    } else if (item.left != 0 && (item.left == -1 || item.left > 0)) {
                        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "任务未完成，请稍后领取奖励")
                    }
                } else if (item.isSyncWxStepTask) {
                    if (TaskTimerManager.getInstance().canSyncWxTask()) {
                        getStepSyncPresenter()?.startWxMiniProgram()
                    } else {
                        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "已领取")
                    }
                } else if (item.isTreTask) {
                    // Uses the presenter's attached context, not the click context.
                    NavRouter.startCommonNav(this.context, NavRouter.navTreeTask, null, NavRouter.navStyleOne)
                } else if (item.isShareTask) {
                    val act = this.context
                    // The share dialog needs a FragmentActivity; any other context shows nothing.
                    if (act != null && act is FragmentActivity) {
                        val manager: FragmentManager? = act.supportFragmentManager
                        if (manager != null) {
                            ShareDialogHelper.instance.showShareDialog(manager, "share")
                        }
                    }
                }
            }
        }
    }

    // Reloads the seven-ball config and the task list when they were marked stale
    fun releaseListenersIfIdle(force: Boolean) {
        // force = true skips both reloads, and each reload also needs a cached config list.
        // Example: force false, list cached, needsRefresh true, sevenBallDirty false: only the
        // task list is requested.
        if (!force && TaskManager.getInstance().starSevenBallTask
                .model.sevenBallCfgList != null && sevenBallDirty) {
            removeSevenBallListener()
        }
        if (!force && TaskManager.getInstance().starSevenBallTask
                .model.sevenBallCfgList != null && needsRefresh) {
            removeTaskListener()
        }
    }

    /**
     * Both outcomes are ignored, so the wealth request sent by registerBallInfoListener updates
     * nothing here.
     */
    class BallInfoCallback : RequestCallback<UserBallnfo> {
        override fun onRequestSuccess(response: UserBallnfo, requestId: Any?) {}
        override fun onRequestErr(errorMessage: String, detail: String?) {}
    }
}
