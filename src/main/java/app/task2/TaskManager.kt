/*
 * Routes reward-task work through one lazily created shared TaskManager: sign-in, step, ball and
 * task-report requests are forwarded to a single RewardRepository, which the sign and tree holders
 * also use as their model or service. showRewardVideo loads a rewarded video through AdManager.
 * The ad callback's onReward sets a flag, and onClose turns that flag into a CompleteTask.
 * dispatchCompleteTask maps the task by type and subType to reportTaskCompletion or
 * postTaskReward, which post to the repository and pass the result to the caller, a reward tip and
 * listener events. The show methods open tagged dialog fragments and reuse any fragment already
 * under the tag. State shared across calls is the pending ad callback, the sound pool and loaded
 * sound id, the single listener and taskStates; loadSound or onCreateTasks prepares the sound, and
 * releaseTasks frees it.
 */
package app.task2

import ad.AdManager
import ad.base.AdFailure
import ad.base.AdSwitch
import ad.base.VideoAd
import ad.base.VideoCallbackBase
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.util.Log
import app.ball.request.RewardRepository
import app.task.TaskCompleteListener
import app.callback.CallbackList
import app.callback.RequestCallback
import app.config.LoadingDialog
import app.config2.DialogManager
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.prefs.AppStartPrefs
import app.stat.StatManager
import app.task.holder.RedPacketTaskHolder
import app.task.holder.ScratchTaskHolder
import app.task.holder.SignTaskHolder
import app.task.holder.Start7BallTaskHolder
import app.task.holder.TreeTaskHolder
import app.task.model.RedpacketResult
import app.task.model.TaskConfig
import app.task.toast.RewardTipView
import app.user.UserManager2
import app.util.AppContext
import app.util.log.DebugLog
import app.util.MainThreadHandler
import com.bravitro.good.biz.task.CompleteTask
import com.bravitro.good.home.R
import com.bravitro.good.home.fragment.UserCompanyDialogFragment
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.BallExchangeResult
import com.bravitro.good.task.bean.ReceiveBall
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.task.bean.SignResult
import com.bravitro.good.task.bean.StarTaskBean
import com.bravitro.good.task.bean.Step2BallResult
import com.bravitro.good.task.fragment.AuthorizeDialogFragment
import com.bravitro.good.task.fragment.BallGameLimitDialogFragment
import com.bravitro.good.task.fragment.BallGameSuccDoubleDialogFragment
import com.bravitro.good.task.fragment.BallGameSuccExchangeDialogFragment
import com.bravitro.good.task.fragment.BallGameSuccHalfDialogFragment
import com.bravitro.good.task.fragment.BallSuccDoubleDialogFragment
import com.bravitro.good.task.fragment.PayBindDialogFragment
import com.bravitro.good.task.fragment.ReceiveBallSuccDialogFragment
import com.bravitro.good.task.fragment.ReceiveBallSuccDoubleDialogFragment
import com.bravitro.good.task.fragment.ScratchRewardDialogFragment
import com.bravitro.good.task.fragment.SetStepErrorDialogFragment
import com.bravitro.good.task.fragment.SetStepSuccDialogFragment
import com.bravitro.good.task.fragment.Step2GlodSuccDialogFragment
import com.bravitro.good.task.fragment.TreeRewardDialogFragment
import com.bravitro.good.ui.base.BaseDialogFragment
import com.bravitro.good.user.fragment.WithdrawRuleDialogFragment

/**
 * 这里是任务的包括签到，步数，任务等管理
 */
class TaskManager : TaskCompleteListener, RequestCallback<SignListInfo> {
    // 任务实现 流水
    private var taskApi: RewardRepository? = null

    //每日签到列表视图
    private var signListApi: SignTaskHolder? = null

    //任务中心
    private var taskCenter: TreeTaskHolder? = null

    /**
     * Task type to completion flag, read only by notifyListenerIfIncomplete: an event is dropped
     * only when its entry is true. For example, with {34: true}, event 34 is suppressed while 35
     * (absent) is forwarded.
     */
    var taskStates = emptyMap<Int, Boolean>()

    /**
     * Backing field for soundPoll. It is null until the first soundPoll read and again after
     * releaseSound, so every access goes through soundPoll, which rebuilds it.
     */
    private var soundPool: SoundPool? = null
    private val soundPoll: SoundPool
        // Up to 16 streams at once; srcQuality 0. Made again after releaseSound released it.
        get() = soundPool ?: SoundPool(16, AudioManager.STREAM_MUSIC, 0).also { soundPool = it }

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so first access from two threads at once can build
     * two holders; the same holds for the two lazy holders below.
     */
    val scratchTask by lazy(LazyThreadSafetyMode.NONE) {
        ScratchTaskHolder()
    }

    val starSevenBallTask by lazy(LazyThreadSafetyMode.NONE) {
        Start7BallTaskHolder()
    }

    //红包任务
    val mRedPacketTask by lazy(LazyThreadSafetyMode.NONE) {
        RedPacketTaskHolder()
    }

    //广告管理
    private var fDisplayRewardAD: VideoCallbackBase? = null
    /**
     * One listener at a time: setListener replaces it, and clearListener removes it only when
     * given the same object.
     */
    private var listener: TaskListener? = null

    /**
     * Overwritten with the value from user info on every getTodaySteps call.
     */
    private var cachedSteps: Long = 0
    /**
     * -1 means no sample is loaded. loadSound sets it once, and releaseSound resets it so the next
     * load starts over on a new pool.
     */
    private var soundId = -1

    companion object {
        /**
         * These tags name the fragments in the FragmentManager; each show method looks its tag up
         * first so a dialog that is already added is not shown twice.
         */
        @JvmField
        val userWelcomeDialogTag = "userWelcomeDialog";// 欢迎

        @JvmField
        val todaySignDialogTag = "todaySingDialog";

        @JvmField
        val step2GoldDialogTag = "step2GlodDialog";
        @JvmField
        val receiveBallDialogTag = "receiveBallDialog";
        @JvmField
        val receiveBallDoubleDialogTag = "receiveBallDoubleDialog";
        @JvmField
        val ballGameDoubleDialogTag = "ballGameDoubleDialog";
        @JvmField
        val payDialogTag = "payDialog";
        @JvmField
        val payBindDialogTag = "payBindDialog";
        @JvmField
        val setStepTag = "set_step";
        @JvmField
        val withdrawRuleTag = "withdrawRule";
        @JvmField
        val step2BallErrTag = "step2ballErr";
        @JvmField
        val scratchRewardTag = "scratchReward"

        @JvmField
        val treeRewardTag = "treeReward"

        @JvmField
        val treePlanKey = "treePlan"

        @JvmField
        val doubleBallTag = "doubleBall"

        /**
         * Bundle keys shared with the dialog fragments. extreaKey holds a float in most dialogs
         * but an int in the pay and authorize dialogs.
         */
        val extreaKey = "extreaKey";
        /**
         * Used only for the scratch reward dialog's task id.
         */
        private val taskIdKey = "taskId"
        val extreaLastAmountKey = "extreaLastAmount";
        val extreaIconKey = "extreaIconKey";
        val titleKey = "title";
        val typeKey = "type";

        val contentKey = "content";


        val extreaUserKey = "extreaUserKey";

        //单例属性
        @get:JvmName("instanceValue")
        val instance: TaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
        {
            // SYNCHRONIZED lazy, so threads racing on first access get the same instance. The
            // getter is renamed to instanceValue for Java because its default name, getInstance,
            // would clash with the @JvmStatic function below.
            TaskManager()
        }

        // callers also reach the instance as getInstance()
        @JvmStatic
        fun getInstance() = instance

    }

    /**
     * 通知监听者任务的完成状态
     * @param type 任务类型
     */
    fun notifyListener(type: Int) {
        // Forwards every type unconditionally, unlike notifyListenerIfIncomplete; with no listener
        // set it does nothing.
        listener?.handleEventCode(type)
    }

    /**
     * 请求列签到任务状态
     * @param fCallback 回调
     */
    fun requestSignList(fCallback: RequestCallback<SignListInfo>?) {
        // Goes through the sign holder, whose model getSignListApi wires to the shared repository
        // on creation.
        getSignListApi()?.loadSignList(fCallback)
    }

    /**
     * 请求星任务列表
     * @param fCallback 回调
     */
    fun requestStarTask(fCallback: RequestCallback<StarTaskBean>?) {
        getTaskApi()?.loadTaskList(fCallback)
    }

    /**
     * 获取签到任务接口
     */
    fun getSignListApi(): SignTaskHolder? {
        // On first use the holder is created and given the shared repository as its model. The
        // inner getSignListApi call returns the new holder at once because signListApi is already
        // set, so it does not recurse again.
        if (signListApi == null) {
            signListApi = SignTaskHolder()
            getSignListApi()?.model = getTaskApi()
        }
        return signListApi
    }

    /**
     * 获取任务接口api
     */
    private fun getTaskApi(): RewardRepository? {
        // Created on first use and then reused, so every request and holder works against the same
        // repository object. No lock guards this check.
        if (taskApi == null) {
            taskApi = RewardRepository()
        }
        return taskApi
    }

    /**
     * 获取任务中心
     */
    fun getTaskCenter(): TreeTaskHolder? {
        if (taskCenter == null) {
            taskCenter = TreeTaskHolder()
            // Attaches the shared repository as the holder's service. If mDataModel is null at
            // this point, no service is attached.
            taskCenter?.mDataModel?.setService(getTaskApi())
        }
        return taskCenter
    }

    /**
     * 播放金币音效
     */
    fun playSound() {
        // Loading first lets playSound work without onCreateTasks. SoundPool loads asynchronously,
        // though, so a play right after the first load may find the sample not ready yet.
        loadSound()
        if (soundId != -1) {
            // Full left and right volume, priority 16, loop 0 (play once) and normal rate 1.
            soundPoll.play(soundId, 1f, 1f, 16, 0, 1f)
        }
    }

    fun loadSound() {
        try {
            // Loads the coin sample only once. Any Throwable is swallowed, which leaves soundId at
            // -1 so playSound stays silent.
            if (soundId == -1) {
                soundId = soundPoll.load(AppContext.getAppContext(), R.raw.cw_gold, 1)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * 释放语音资源
     */
    private fun releaseSound() {
        // Runs only when a sample is loaded. It pauses streams, unloads the sample, resets
        // soundId, releases the pool and nulls the field so the next soundPoll builds a new pool.
        // A throw part-way skips the later steps.
        if (soundId != -1) {
            try {
                soundPoll.autoPause()
                soundPoll.unload(soundId)
                soundId = -1
                soundPoll.release()
                soundPool = null
            } catch (e: Throwable) {
            }
        }
    }


    fun reportEntryEvent() {
        // Dismisses whatever DialogManager holds at PRIORITY_HIGH. The welcome dialog's callbacks
        // call this when the user closes it or is already bound to a phone.
        DialogManager.getInstance().dismissDialog(DialogManager.PRIORITY_HIGH)
    }

    fun clearListener(l: TaskListener) {
        // Identity check, so an old owner clearing late does not remove a listener set after it.
        if (listener === l) {
            listener = null;
        }
    }

    /**
     * 提现规则
     */
    fun showWithdrawRuleDialog(fm: FragmentManager) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showWithdrawRuleDialogUI");
        }
        // Unlike the other show methods, this one does no lookup by tag here before handing off to
        // BaseDialogFragment.show.
        BaseDialogFragment.show(fm, WithdrawRuleDialogFragment::class.java, withdrawRuleTag)
    }

    fun getTodaySteps(): Long {
        // Reads today's steps from the cached user info; a null stepsToday gives 0.
        cachedSteps = UserManager2.instance.userBasic.stepsToday?.stepsToday ?: 0L;
        return cachedSteps;
    }

    fun notifyListenerIfIncomplete(type: Int) {
        // A missing entry counts as incomplete. Example: taskStates = {35: false} and type 35
        // fires the event; {35: true} drops it.
        val complete = taskStates[type]
        if (complete == null || !complete) {
            listener?.handleEventCode(type)
        }
    }


    //通知兑换结果
    fun requestBallExchange(l: RequestCallback<BallExchangeResult>) {
        getTaskApi()?.exchangeBall(l)
    }

    fun setListener(l: TaskListener) {
        listener = l
    }

    /**
     * Shown with no tag lookup here, as with the withdraw rule dialog.
     */
    fun showSetStepSuccDialog(fm: FragmentManager) {
        BaseDialogFragment.show(fm, SetStepSuccDialogFragment::class.java, setStepTag)
    }

    //已领取的金币
    fun showStep2GoldDialog(fm: FragmentManager, step2Gold: Float) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showStep2GoldUI");
        }
        // This is the pattern shared by the show methods. A fragment already added under the tag
        // makes the call return; one not added is reused; otherwise a new fragment is made.
        // Arguments are replaced on each call.
        val fragment = fm.findFragmentByTag(step2GoldDialogTag)
        val isAdded = fragment?.isAdded ?: false
        if (isAdded) {
            return
        }
        val f = if (fragment == null) {
            Step2GlodSuccDialogFragment()
        } else {
            // If a fragment of another class holds this tag, the cast yields null and no dialog is
            // shown, but the stat event below is still sent.
            fragment as? Step2GlodSuccDialogFragment
        }
        val arguments = Bundle()
        arguments.putFloat(extreaKey, step2Gold)
        f?.arguments = arguments
        f?.showDialog(fm, step2GoldDialogTag)

        //上报事件
        val props = HashMap<String, Any>()
        // Reports the page view with source 1 and the amount, whenever the method got past the
        // isAdded check.
        props["source"] = 1
        props["gold"] = step2Gold
        StatManager.getInstance().trackEventWithParams("earnings_page_show", props)
    }

    /**
     * 显示激励广告
     */
    fun showRewardVideo(
        context: Context?,
        config: TaskConfig,
        callback: RequestCallback<RequestResult<RedpacketResult>>? = null
    ) {
        // Without a context nothing is loaded and the callback is never called.
        if (context == null) {
            return;
        }

        // With ads switched off, a toast is posted and the method returns before any loading
        // dialog appears.
        if (!AdSwitch.getEnabled()) {
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "任务加载失败");
            return
        }
        // This dialog is closed by onBind or onError, or just below when an ad is already pending.
        val fDialog = LoadingDialog.show(context)
        // Wraps the caller's callback in CallbackList. postTaskReward reaches this object when the
        // reward report succeeds or fails.
        val mCallback = object : CallbackList<RequestResult<RedpacketResult>>(callback) {
            override fun onRequestSuccess(
                result: RequestResult<RedpacketResult>,
                state: Any?
            ) {
                // Acts only for a FragmentActivity that MainThreadHandler reports alive. Otherwise
                // it returns before super, so no balance change, dialog or CallbackList call
                // happens.
                if (!(context is FragmentActivity && MainThreadHandler.isAlive(context))) {
                    return;
                }
                // Adds config.ratio to the local ball balance and today's total before any dialog,
                // then saves it. Example: glod 100, today 30 and ratio 20 give 120 and 50.
                var localRemote = UserManager2.instance.userBasic;
                localRemote?.let {
                    var userBallnfo = it.userBallnfo;
                    userBallnfo.glod = userBallnfo.glod + config.ratio;
                    userBallnfo.today = userBallnfo.today + config.ratio;
                    UserManager2.instance.updateUserInfo(it, false, true)
                }

                // The count picks the result UI. 1 shows the receive-double dialog and 2 or 3 the
                // double dialog, both with ratio as a float. 4 shows the tree dialog with the
                // server amount, or 0. 5 shows no dialog and fires event 35 only for a positive
                // amount. Any other count shows nothing.
                when (config.count) {
                    1 -> {
                        showReceiveBallDoubleDialog(context.supportFragmentManager, 1.0f * config.ratio)
                    }

                    2, 3 -> {
                        showBallSuccDoubleDialog(context.supportFragmentManager,   1.0f * config.ratio)
                    }
                    4 -> {
                        showTreeRewardDialog(context.supportFragmentManager,result.data?.amount?:0f);
                    }
                    5 -> {
                       if((result.data?.amount?:0f)>0){
                           notifyListenerIfIncomplete(35)
                       }
                    }
                }

                // Passes config as the state, not the state the request produced.
                super.onRequestSuccess(result, config)
            }

            override fun onRequestErr(error: String, detail: String?) {
                // The text depends on config.enabled, as in onClose's no-reward branch.
                ToastHelper.getInstance().postMessage(
                    AppContext.getAppContext(),
                    if (config.enabled) "宝球翻倍失败，请稍后重试" else "领取失败"
                )
                super.onRequestErr(error, detail)
            }
        }
        // The ad callback is built only when none is pending. A second call made before onClose or
        // onError reuses the first callback, which keeps the config, context, loading dialog and
        // result callback captured by the first call; this call's loading dialog is closed at once.
        if (fDisplayRewardAD != null) {
            try {
                fDialog.dismiss()
            } catch (e: Throwable) {
            }
        }
        if (fDisplayRewardAD == null) {
            fDisplayRewardAD = object : VideoCallbackBase() {
                // Set by onReward and read by onClose, so a close without a reward posts nothing.
                private var isCompleteTask = false;
                private var adType = -1//2：广点通，3：头条，10：sigmod，6：百度
                override fun onClick() {
                    super.onClick()
                    Log.d("RewardVideo", "onADClick");
                }


                // Clearing the pending callback first lets a showRewardVideo made after this close
                // build a new callback.
                override fun onClose() {
                    super.onClose()
                    fDisplayRewardAD = null
                    Log.d("RewardVideo", "onADClose");
                    if (isCompleteTask) {
                        // One report per reward: an ad loaded again on this callback needs its own.
                        isCompleteTask = false
                        Log.d("RewardVideo", "onADClose:mIsCompleteTask");
                        val task = CompleteTask()
                        // Turns the ad source recorded by setState into the type and subType pairs
                        // that dispatchCompleteTask accepts: 2/22, 3/32, 10/101 and 6/601. For any
                        // other adType, including -1, none of these fields are set here.
                        when (adType) {
                            2 -> {//广点通
                                task.type = 2;
                                task.subType = 22;
                                task.taskId =
                                    GlobalModel.getInstance()
                                        .cfg.task.mGdtRewardVideoTask?.taskID
                            }
                            3 -> {//头条
                                task.type = 3;
                                task.subType = 32;
                                task.taskId =
                                    GlobalModel.getInstance()
                                        .cfg.task.mTTRewardVideoTask?.taskID

                            }
                            10 -> {//sigmod
                                task.type = 10;
                                task.subType = 101;
                                task.taskId =
                                    GlobalModel.getInstance().cfg.task.mSigmodRewardVideoTask?.taskID;
                            }
                            6 -> {//百度
                                task.type = 6;
                                task.subType = 601;
                                task.taskId =
                                    GlobalModel.getInstance().cfg.task.mBaiduRewardvideoTask?.taskID;
                            }
                        }
                        // For every count but 5, the ad source's task id is replaced by
                        // config.label. Example: count 2 reports config.label, while count 5 keeps
                        // the configured video task id.
                        if (config.count != 5) {
                            task.taskId = config.label;
                        }
                        // reportTaskCompletion sends ballAmount only when currentBall is above 0,
                        // so with enabled false no ball amount is sent.
                        if (config.enabled) {
                            task.currentBall = config.ratio;
                        }
                        // Only count 5 passes showTip = true: the other counts show their own
                        // result dialogs, so no RewardTipView entry is queued for them.
                        dispatchCompleteTask(task, mCallback, config.count == 5);
                    } else {
                        // The ad closed without onReward, so no report is made.
                        ToastHelper.getInstance().postMessage(
                            AppContext.getAppContext(),
                            if (config.enabled) "宝球翻倍失败，请稍后重试" else "领取失败"
                        )
                    }
                }

                override fun onExpose() {
                    super.onExpose()
                    Log.d("RewardVideo", "onADExpose");
                }

                override fun onShow() {
                    super.onShow()
                    Log.d("RewardVideo", "onADShow");
                }

                override fun onReward() {
                    super.onReward()
                    isCompleteTask = true;
                    Log.d("RewardVideo", "onReward==" + adType);
                }

                override fun onCached() {
                    super.onCached()
                    Log.d("RewardVideo", "onVideoCached");
                }

                override fun onComplete() {
                    super.onComplete()
                    Log.d("RewardVideo", "onVideoComplete" + "==" + adType);
                }

                override fun onBind(videoAd: VideoAd) {
                    // Loads with the context captured by the call that built this callback, then
                    // closes that call's loading dialog; a failed dismiss is ignored.
                    videoAd.load(context)
                    Log.d("RewardVideo", "onAdPrepareLoad");
                    try {
                        fDialog.dismiss()
                    } catch (e: Throwable) {
                    }

                }

                override fun onError(failure: AdFailure?) {
                    super.onError(failure)
                    Log.d("RewardVideo", "onError");
                    try {
                        fDialog.dismiss()
                    } catch (e: Throwable) {
                    }
                    // Clearing the pending callback lets a retry build a new one.
                    fDisplayRewardAD = null
                    ToastHelper.getInstance().postStringRes(AppContext.getAppContext(), R.string.cw_home_task_reward_load_err)
                }

                override fun setState(state: Int) {
                    // Records the ad source code that onClose uses to fill the CompleteTask.
                    adType = state;
                }

            };
        }
        // When an earlier callback was reused, it is loaded with this call's config.values, while
        // reward handling still uses the first call's config.
        if (fDisplayRewardAD != null) {
            AdManager.getInstance()
                .loadRewardVideo(context, fDisplayRewardAD!!, config.values)
        }
    }

    fun showReceiveBallDoubleDialog(fm: FragmentManager, ball: Float) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        val fragment = fm.findFragmentByTag(receiveBallDoubleDialogTag)
        if (fragment?.isAdded == true) {
            return
        }
        val f = if (fragment == null) {
            ReceiveBallSuccDoubleDialogFragment()
        } else {
            fragment as? ReceiveBallSuccDoubleDialogFragment
        }
        val arguments = Bundle()
        arguments.putFloat(extreaKey, ball)
        f?.arguments = arguments
        f?.showDialog(fm, receiveBallDoubleDialogTag)
    }

    /**
     * Tasks finished elsewhere arrive here with no callback, and a reward tip is shown.
     */
    override fun onTaskComplete(task: CompleteTask) {
        dispatchCompleteTask(task)
    }

    private fun dispatchCompleteTask(
        task: CompleteTask, callback: RequestCallback<RequestResult<RedpacketResult>>? = null,
        showTip: Boolean = true
    ) {
        // Types 2, 3, 6 and 10 go on only with their matching subType. Type 5 needs a gameId and a
        // configured game task id, and type 11 needs one of two configured task ids. Everything
        // else is dropped without a callback. Example: type 3 with subType 31 does nothing. Only
        // the reportTaskCompletion branches pass callback and showTip on.
        when (task.type) {
            6 -> {
                when (task.subType) {
                    601 -> {
                        reportTaskCompletion(task, 6, callback, showTip)
                    }
                }
            }
            2 -> {//广点通激励视频
                when (task.subType) {
                    22 -> {
                        reportTaskCompletion(task, 2, callback, showTip)
                    }
                }
            }

            3 -> {//头条激励视频
                when (task.subType) {
                    32 -> {
                        reportTaskCompletion(task, 3, callback, showTip)
                    }
                }
            }

            5 -> {
                val gameId = task.gameId
                if (gameId != null) {
                    val taskID = GlobalModel.getInstance().cfg.task.mCMGameTask?.taskID
                    if (taskID != null) {
                        // Posted with the defaults: tip shown and no caller callback.
                        postTaskReward(
                            mapOf(
                                Pair<String, Any>("gameId", gameId),
                                Pair<String, Any>("taskId", taskID),
                                Pair<String, Any>("taskTime", task.taskTime)
                            ),
                            task
                        )
                    }
                }
            }

            10 -> {
                when (task.subType) {
                    101 -> {
                        reportTaskCompletion(task, 10, callback, showTip)
                    }
                }
            }
            11 -> {
                val taskId = task.taskId
                // The use-reward task sends its time, id and feed load count. The return keeps the
                // step-sync check below from also running.
                if (taskId != null && taskId == GlobalModel.getInstance().cfg.task.mUseReward?.taskID) {
                    postTaskReward(
                        mapOf(
                            Pair<String, Any>(
                                "taskTime",
                                task.taskTime
                            ),
                            Pair<String, Any>("taskId", taskId),
                            Pair<String, Any>("loadCount", task.loadBaiduFeedCount)
                        ), task
                    )
                    return
                }

                //同步每日步数宝球
                if (taskId != null && taskId == GlobalModel.getInstance().cfg.task.mSyncStepReward?.taskID) {
                    // The step-sync reward sends only the task id.
                    postTaskReward(
                        mapOf(
                            Pair<String, Any>(
                                "taskId",
                                taskId
                            )
                        ), task
                    )
                }
            }

        }
    }

    //上报任务完成记录
    private fun reportTaskCompletion(
        task: CompleteTask,
        taskType: Int,
        callback: RequestCallback<RequestResult<RedpacketResult>>?,
        showTip: Boolean
    ) {
        // A null taskId sends nothing, and the callback is never called.
        task.taskId?.let {
            val postMap = HashMap<String, Any>()
            postMap["taskId"] = it
            // from carries task.type.
            postMap["from"] = task.type
            // ballAmount is included only for a positive amount.
            if (task.currentBall > 0f) {
                postMap["ballAmount"] = task.currentBall
            }
            postTaskReward(
                postMap, task, showTip = showTip,
                callback = callback
            )
        }
    }

    /**
     * 获取相应任务的奖励
     */
    fun postTaskReward(
        map: Map<String, Any>, task: CompleteTask,
        showTip: Boolean = true,
        callback: RequestCallback<RequestResult<RedpacketResult>>? = null
    ) {
        // On success, the caller's callback runs first, then the reward tip. A type-11 use-reward
        // task then stops the use timer, and type 5 fires event 34 unless that event is marked
        // complete.
        val reportCallback = object : RequestCallback<RequestResult<RedpacketResult>> {
            override fun onRequestSuccess(result: RequestResult<RedpacketResult>, status: Any?) {
                if (callback != null) {
                    callback.onRequestSuccess(result, status)
                }
                if (showTip) {
                    // result.data is passed on as is, even when null.
                    RewardTipView.instance.enqueueReward(AppContext.getAppContext(), result.data)
                }
                if (11 == task.type) {
                    if (task.taskId == GlobalModel.getInstance().cfg.task.mUseReward?.taskID)
                        TaskTimerManager.getInstance().stopUseTimer()
                }

                if (5 == task.type) {
                    notifyListenerIfIncomplete(34)
                }

            }

            override fun onRequestErr(error: String, detail: String?) {
                if (callback != null) {
                    callback.onRequestErr(error, detail)
                }
                // The error message is always toasted, in addition to being passed to the caller.
                ToastHelper.getInstance().postMessage(AppContext.getAppContext(), error)
            }
        }
        // The outcome reaches reportCallback through the shared repository.
        getTaskApi()?.reportTask(map, reportCallback)
    }

    //领取任务回调
    fun requestReceiveBall(l: RequestCallback<ReceiveBall>, fType: Int) {
        getTaskApi()?.receiveBall(l, fType)
    }


    // 步数兑换宝球
    fun requestStep2BallResult(l: RequestCallback<Step2BallResult>, step: Long, oldsteps: Any?) {
        // oldsteps is passed to the repository unchanged.
        getTaskApi()?.exchangeStepsToBall(l, step, oldsteps)
    }

    /**
     * 步数发生变化 即更新到服务器 否者不刷新
     */
    fun requestStepBallIfChanged(
        step: Long, l: RequestCallback<RequestResult<Step2BallResult>>? = null,
        ignoreSame: Boolean = false
    ) {
        // When not logged in, nothing is sent and l is never called.
        if (!UserManager2.instance.isLoggedIn()) {
            return
        }
        // Compares with the steps cached in user info. Example: cached 5000 and step 5000 send
        // nothing (a toast in debug builds only), while step 6000 syncs. ignoreSame is passed on
        // only when a sync is sent.
        val cacheSteps = getTodaySteps()
        if (cacheSteps != step) {
            getTaskApi()?.syncTodayStep(step, l, ignoreSame)
        } else if (DebugLog.isEnabled()) {
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "步数已经是最新的")
        }
    }

    //获取宝球状态是否可以转现
    fun requestBallState(l: RequestCallback<Boolean>) {
        getTaskApi()?.exchangeBallToMoney(l)
    }

    /**
     * Left empty; requestSignList hands results to the callback it is given.
     */
    override fun onRequestSuccess(info: SignListInfo, state: Any?) {

    }

    override fun onRequestErr(error: String, detail: String?) {

    }


    /**
     * 请求签到/补签
     */
    fun requestSignIn(l: RequestCallback<SignResult>, item: SignRecord) {
        getTaskApi()?.doSign(l, item)
    }

    /**
     * 步数设置失败提示
     */
    fun showSetStepErrorDialog(fm: FragmentManager, msg: String) {
        // The message goes under contentKey. A fragment of another class under this tag yields
        // null, and nothing is shown.
        val fragment = fm.findFragmentByTag(step2BallErrTag)
        val isAdded = fragment?.isAdded ?: false
        if (isAdded) {
            return
        }
        val f = if (fragment == null) {
            SetStepErrorDialogFragment()
        } else {
            fragment as? SetStepErrorDialogFragment
        }
        val arguments = Bundle()
        arguments.putString(contentKey, msg)
        f?.arguments = arguments
        f?.showDialog(fm, step2BallErrTag)
    }

    fun showPayBindDialog(
        fm: FragmentManager,
        ball: Int = 0,
        type: Int = 0,
        title: String = "",
        msg: String = ""
    ) {
        // Looked up under payDialogTag. The ball is stored as an int under extreaKey, alongside
        // type, title and content.
        val fragment = fm.findFragmentByTag(payDialogTag)
        val isAdded = fragment?.isAdded ?: false
        if (isAdded) {
            return
        }
        val f = if (fragment == null) {
            PayBindDialogFragment()
        } else {
            fragment as? PayBindDialogFragment
        }
        val arguments = Bundle()
        arguments.putInt(extreaKey, ball)
        arguments.putInt(typeKey, type)
        arguments.putString(titleKey, title)
        arguments.putString(contentKey, msg)
        f?.arguments = arguments
        f?.showDialog(fm, payDialogTag)
    }

    fun showAuthorizeDialog(fm: FragmentManager, ball: Int) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        // Kept under payBindDialogTag, while PayBindDialogFragment itself is kept under
        // payDialogTag.
        val fragment = fm.findFragmentByTag(payBindDialogTag)
        val isAdded = fragment?.isAdded ?: false
        if (isAdded) {
            return
        }
        val f = if (fragment == null) {
            AuthorizeDialogFragment()
        } else {
            fragment as? AuthorizeDialogFragment
        }
        val arguments = Bundle()
        arguments.putInt(extreaKey, ball)
        f?.arguments = arguments
        f?.showDialog(fm, payBindDialogTag)
    }

    fun showBallGameDialog(
        fm: FragmentManager,
        gold: Float,
        type: Int,
        nickName: String,
        icon: String
    ) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        val fragment = fm.findFragmentByTag(ballGameDoubleDialogTag)
        if (fragment?.isAdded == true) {
            return
        }
        // All four kinds share one tag. An unknown type yields null, as does reusing a fragment of
        // another kind. Example: type 2 with a BallGameSuccDoubleDialogFragment under the tag
        // casts to null, and nothing is shown.
        val f = when (type) {
            1 -> {
                if (fragment == null) {
                    BallGameSuccDoubleDialogFragment()
                } else {
                    fragment as? BallGameSuccDoubleDialogFragment
                }

            }
            2 -> {
                if (fragment == null) {
                    BallGameSuccHalfDialogFragment()
                } else {
                    fragment as? BallGameSuccHalfDialogFragment
                }
            }
            3 -> {
                //兑换提示
                if (fragment == null) {
                    BallGameSuccExchangeDialogFragment()
                } else {
                    fragment as? BallGameSuccExchangeDialogFragment
                }
            }
            4 -> {
                if (fragment == null) {
                    BallGameLimitDialogFragment()
                } else {
                    fragment as? BallGameLimitDialogFragment
                }
            }
            else -> {
                null
            }
        }
        // Every kind gets the same three arguments: amount, nick name and icon.
        val arguments = Bundle()
        arguments.putFloat(extreaKey, gold)
        arguments.putString(extreaUserKey, nickName)
        arguments.putString(extreaIconKey, icon)
        f?.arguments = arguments
        f?.showDialog(fm, ballGameDoubleDialogTag)
    }

    fun showBallSuccDoubleDialog(fm: FragmentManager, ball: Float) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        val fragment = fm.findFragmentByTag(doubleBallTag)
        if (fragment?.isAdded == true) {
            return
        }
        val f = if (fragment == null) {
            BallSuccDoubleDialogFragment()
        } else {
            fragment as? BallSuccDoubleDialogFragment
        }
        val arguments = Bundle()
        arguments.putFloat(extreaKey, ball)
        f?.arguments = arguments
        f?.showDialog(fm, doubleBallTag)
    }

    //刮刮弹窗
    fun showScratchRewardDialog(
        fm: FragmentManager,
        amount: Float = 0f,
        type: Int = 0,
        taskId: String = ""
    ) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        val fragment = fm.findFragmentByTag(scratchRewardTag)
        if (fragment?.isAdded == true) {
            return
        }
        val f = if (fragment == null) {
            ScratchRewardDialogFragment()
        } else {
            fragment as? ScratchRewardDialogFragment
        }
        // Here type is stored under extreaLastAmountKey, and taskId under the private taskIdKey.
        val arguments = Bundle()
        arguments.putFloat(extreaKey, amount)
        arguments.putString(taskIdKey,taskId)
        arguments.putInt(extreaLastAmountKey,type)
        f?.arguments = arguments
        f?.showDialog(fm, scratchRewardTag)
    }

    //树任务奖励弹窗
    fun showTreeRewardDialog(
        fm: FragmentManager,
        amount: Float = 0f,
        type: Int = 0
    ) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showTreeTaskResultUI");
        }
        val fragment = fm.findFragmentByTag(treeRewardTag)
        if (fragment?.isAdded == true) {
            return
        }
        val f = if (fragment == null) {
            TreeRewardDialogFragment()
        } else {
            fragment as? TreeRewardDialogFragment
        }
        val arguments = Bundle()
        arguments.putFloat(extreaKey, amount)
        // type again goes under extreaLastAmountKey, as in the scratch dialog.
        arguments.putInt(extreaLastAmountKey,type)
        f?.arguments = arguments
        f?.showDialog(fm, treeRewardTag)
    }

    fun showReceiveBallSuccDialog(
        fm: FragmentManager,
        ball: Float = 0f,
        content: String = ""
    ) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showReceiveBallUI");
        }
        val fragment = fm.findFragmentByTag(receiveBallDialogTag)
        if (fragment?.isAdded == true) {
            return
        }
        val f = if (fragment == null) {
            ReceiveBallSuccDialogFragment()
        } else {
            fragment as? ReceiveBallSuccDialogFragment
        }
        val arguments = Bundle()
        arguments.putFloat(extreaKey, ball)
        // An empty content is left out, so the dialog sees no entry rather than an empty string.
        if (content.isNotEmpty()) {
            arguments.putString(contentKey, content)
        }
        f?.arguments = arguments
        f?.showDialog(fm, receiveBallDialogTag)
        // The stat event is sent only for a positive amount.
        if (ball > 0) {
            //上报事件
            val props = HashMap<String, Any>()
            props["source"] = 1
            props["gold"] = ball
            StatManager.getInstance().trackEventWithParams("earnings_page_show", props)
        }
    }

    /**
     * Returns false only when the dialog is already added. It returns true otherwise, even when
     * the cast yields null.
     */
    fun showWelcomeDialog(fm: FragmentManager): Boolean {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showWelcomeTips");
        }
        val fragment = fm.findFragmentByTag(userWelcomeDialogTag)
        if (fragment?.isAdded == true) {
            return false;
        }
        // The registered counter is bumped and saved only when a new fragment is made, not when an
        // unadded one is reused.
        val f = if (fragment == null) {
            var localRemote = UserManager2.instance.userBasic;
            localRemote?.let {
                it.registered++;//注册+1   欢迎弹框
                UserManager2.instance.updateUserInfo(it, true, true);
            }
            UserCompanyDialogFragment()
        } else {
            fragment as? UserCompanyDialogFragment
        }
        // The callback is set again on every call, replacing any earlier one on a reused fragment.
        f?.setListener(object : UserCompanyDialogFragment.Callback {
            override fun onGoBind() {//前往绑定手机号
                StatManager.getInstance().trackEventSource("phone_bind_page_show", 0);
                // Users without a bound phone get the bind dialog. Bound users instead get the
                // high-priority dialog dismissed.
                if (!UserManager2.instance.userBasic.bindPhone) {
                    UserManager2.instance.showBindPhoneDialog(fm);
                } else {
                    reportEntryEvent();
                }
            }

            override fun onClose() {
                reportEntryEvent();
            }
        })
        f?.showDialog(fm, userWelcomeDialogTag)
        // Runs whenever the method gets past the isAdded check, whether or not a dialog was shown.
        AppStartPrefs.hideCompany()
        return true
    }

    /**
     * 释放任务回调，签到资源，步数资源
     */
    /**
     * 预加载任务资源（金币音效），releaseTasks 的对应
     */
    fun onCreateTasks() {
        // Preloads the coin sample so the first playSound has less chance of finding it not ready.
        loadSound()
    }

    /**
     * Clears the sign holder and the repository's sign cache, creating them first if none exist
     * yet. playSound = true keeps the sound pool for later plays; the default false releases it.
     */
    fun releaseTasks(playSound: Boolean = false) {
        getSignListApi()?.clear();
        getTaskApi()?.let {
            it.clearSignCache();
        }
        if (!playSound) {
            releaseSound()
        }
    }

}
