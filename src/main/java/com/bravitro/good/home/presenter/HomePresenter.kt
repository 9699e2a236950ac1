/*
 * A presenter for the home screen that combines user info, step counts, sign-in records, upgrade
 * prompts, ad messages and ball rewards, and pushes the results to a SignView. attachContext
 * registers it for user events, and fetchStepData starts the user load. onUserAction then stores
 * the user, subscribes to step counts, requests the sign list, schedules the upgrade check and
 * builds the ad page. Each step count goes through onStepCount, which rewrites the shared
 * stepData. showStepBall later exchanges stepData.count for a reward. showStepBall and
 * showReceiveBall share loadingDialog and fragmentManager with their request callbacks: neither
 * starts while the dialog is showing, and each callback dismisses and clears it on return. destroy
 * unsubscribes, dismisses dialogs and drops references.
 */
package com.bravitro.good.home.presenter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.Log
import ad.AdManager
import ad.base.AdMessageListener
import app.bean.TimedConfig
import app.callback.RequestCallback
import app.callback.user.UserActionListener
import app.config.LoadingDialog
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.mvp.view.SignView
import app.prefs.AppStartPrefs
import app.step.counter.StepListener
import app.step.counter.UserStats
import app.task.holder.SignTaskHolder
import app.task.model.RewardResult
import app.task2.TaskManager
import app.task2.TaskTimerManager
import app.thread.MainThreadLauncher
import app.update.UpgradeDialog
import app.user.UserManager2
import app.user.UserSelectListener
import app.util.AppContext
import app.util.DeviceInfo
import app.util.MainThreadHandler
import app.util.StringUtils
import app.util.log.DebugLog
import com.bravitro.good.home.bean.StepsToday
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.ReceiveBall
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.task.bean.Step2BallResult
import com.bravitro.good.ui.base.BasePresenter

class HomePresenter : BasePresenter<SignView>(), UserActionListener, StepListener,
    UserSelectListener, RequestCallback<SignListInfo>, AdMessageListener {
    private val tag = "HomePresenter"

    /**
     * Derived step values, rewritten on each onStepCount. startTime holds the step count, ratio,
     * label and endTime hold the converted figures, timeoutMs holds the goal, and count holds the
     * number of balls that can be exchanged.
     */
    var stepData: TimedConfig = TimedConfig()
    private var homeModel: UpgradeDialog? = null
    private var loadingDialog: Dialog? = null
    private var receiveCallback: RequestCallback<ReceiveBall>? = null
    private var userBasic: UserBasic? = null
    /**
     * Makes showBallSteps run only for the first step count this presenter receives.
     */
    private var ballShown = false
    private var exchangeCallback: RequestCallback<Step2BallResult>? = null
    private var fragmentManager: FragmentManager? = null
    private var goalCallback: RequestCallback<Boolean>? = null
    private var signRequestCallback: RequestCallback<RequestResult<Any?>>? = null

    override fun destroy() {
        if (DebugLog.isEnabled()) {
            Log.d(tag, "onDestroy")
        }
        if (homeModel != null) {
            homeModel?.dismissDialog()
        }
        UserStats.instance.unRegisterStepCall(this)
        UserManager2.getInstance().removeListener(this)
        if (view != null) {
            view = null
        }
        if (signRequestCallback != null) {
            signRequestCallback = null
        }
        if (exchangeResultCallback != null) {
            exchangeCallback = null
        }
        if (fragmentManager != null) {
            fragmentManager = null
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = null
        }
        super.destroy()
    }

    /**
     * Created on first access and then cached, so every exchange request shares one callback. Both
     * paths dismiss and null loadingDialog, so the next request creates a new one. An error with
     * an empty errMsg only shows a toast; otherwise an error dialog is shown through
     * fragmentManager. Success shows the gold dialog only when data is a Float.
     */
    val exchangeResultCallback: RequestCallback<Step2BallResult>?
        get() {
            if (exchangeCallback == null) {
                exchangeCallback = object : RequestCallback<Step2BallResult> {
                    override fun onRequestErr(errToast: String, errMsg: String?) {
                        if (loadingDialog != null && loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                            loadingDialog = null
                        }
                        if (StringUtils.isEmpty(errMsg)) {
                            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), errToast)
                        } else {
                            if (fragmentManager != null) {
                                TaskManager.getInstance()
                                    .showSetStepErrorDialog(fragmentManager!!, errToast)
                            }
                        }
                    }

                    override fun onRequestSuccess(t: Step2BallResult, data: Any?) {
                        if (loadingDialog != null && loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                            loadingDialog = null
                        }
                        if (fragmentManager != null && data is Float) {
                            TaskManager.getInstance()
                                .showStep2GoldDialog(fragmentManager!!, data)
                        }
                    }
                }
            }
            return exchangeCallback
        }

    fun fetchStepData() {
        UserManager2.getInstance().initUserInfo(this)
    }

    fun showBallDialog() {
        val model = RewardResult()
        // The amount shown is the configured ballonMax, not a value returned by a request.
        model.amount = GlobalModel.getInstance().getCfg().ballonMax
        view?.showRewardResult(model)
    }

    /**
     * Re-runs onStepCount with the current step count, so the derived values are refreshed for the
     * newly selected user. When there is no sign record for today, a placeholder record with
     * status 1 and no next-day record is shown.
     */
    override fun onUserSelected(basic: UserBasic) {
        view?.onSignStateChanged(true)
        onStepCount(stepData.startTime)
        val signHolder: SignTaskHolder? = TaskManager.getInstance().getSignListApi()
        var record: SignRecord? = signHolder?.todaySignRecord
        if (record != null) {
            view?.updateSignRecords(record, record.nextDaySignRecord)
        } else {
            record = SignRecord()
            record.status = 1
            view?.updateSignRecords(record, null)
        }
    }

    override fun onMessage(message: String) {
        // Both the destroyed check and the ad permission are read when the one-second delay ends,
        // not when the message arrives.
        MainThreadHandler.getInstance().postDelayed(object : Runnable {
            override fun run() {
                if (!isDestroyed && AppStartPrefs.getCanShowAd()) {
                    view?.showMessage(message)
                }
            }
        }, 1000)
    }

    override fun attachContext(context: Context?, bundle: Bundle?) {
        super.attachContext(context, bundle)
        UserManager2.getInstance().addListener(this)
    }

    override fun onStepCount(steps: Long) {
        if (isDestroyed) {
            return
        }
        if (DebugLog.isEnabled()) {
            Log.d("ResetUser", "onStepChange>>>$steps")
        }
        stepData.startTime = steps
        val cfg = GlobalModel.getInstance().getCfg()
        // For example, 3000 steps with steps2miles 1500 gives ratio 2.0. With steps2kcal 30, label
        // is "100.0". With steps2timelength 100, endTime is 3000 × 0.6 = 1800.
        stepData.ratio = (stepData.startTime * (1.0f / cfg.steps2miles))
        stepData.label = String.format("%.1f", (stepData.startTime * (1.0f / cfg.steps2kcal)))
        stepData.endTime =
            (stepData.startTime * (60.0f / cfg.steps2timelength)).toLong()
        // Falls back to 6000 when no user has been stored yet.
        stepData.timeoutMs = userBasic?.goal ?: 6000
        var available = stepData.startTime
        val todayStep: StepsToday? = UserManager2.getInstance()
            .userBasic
            .stepsToday
        if (todayStep != null) {
            // Steps taken since the stored daily count, plus the steps still allowed to be
            // changed. For example, steps 5000, stepsToday 4000 and stepsCanChange 1200 give 2200.
            // A negative result is clamped to 0. Without a StepsToday, the raw step count is used.
            val todayOffset = (steps - todayStep.stepsToday)
            available = todayOffset + todayStep.stepsCanChange
        }
        if (available < 0) {
            available = 0
        }
        // The result is truncated, so 2200 steps with steps2gold 1000 gives 2.
        stepData.count = (available / cfg.steps2gold).toInt()
        if (!ballShown) {
            ballShown = true
            showBallSteps(stepData)
        }
        view?.showTaskNotice(stepData)
    }

    /**
     * Writes the goal into the shared user object before the server call. A successful call
     * forwards its Boolean to onSignStateChanged, and a failure reports false. The callback is
     * made once and reused. When no user is loaded, nothing happens.
     */
    fun updateGoal(goal: Int) {
        val basic: UserBasic? = UserManager2.getInstance().userBasic
        if (basic != null) {
            basic.goal = goal
            val updateMap: Map<String, Any> = mapOf("goal" to goal)
            if (goalCallback == null) {
                goalCallback = object : RequestCallback<Boolean> {
                    override fun onRequestSuccess(aBoolean: Boolean, data: Any?) {
                        view?.onSignStateChanged(aBoolean)
                    }

                    override fun onRequestErr(errToast: String, errMsg: String?) {
                        view?.onSignStateChanged(false)
                    }
                }
            }
            UserManager2.getInstance().updateUserInfo(basic, true, true, updateMap, goalCallback)
        }
    }

    override fun onStepResult(isSuccess: Boolean, extra: String?) {
        if (isDestroyed) {
            return
        }
        view?.showToast(isSuccess, extra)
        if (!isSuccess) {
            // A failed step result recomputes every derived value from zero steps.
            onStepCount(0)
        }
    }

    override fun onRequestSuccess(signListInfo: SignListInfo, data: Any?) {
        // The view call is posted to the main thread instead of running on the callback's thread.
        MainThreadLauncher.getInstance().runOnMainThread { view?.onShowSignUI() }
    }

    override fun onRequestErr(errToast: String, errMsg: String?) {
        if (DebugLog.isEnabled()) {
            Log.d("HomeFragment", "onRequestErr sign")
        }
    }

    override fun onTextAction(message: String) {
        if (isDestroyed) {
            return
        }
        view?.hideLoading()
    }

    /**
     * Runs only while not destroyed. It stores the user, subscribes to step counts with UserStats,
     * then updates the view, requests the sign list, schedules the upgrade check, builds the ad
     * page when ads are allowed, and finally ticks the task timer.
     */
    override fun onUserAction(basic: UserBasic) {
        if (isDestroyed) {
            return
        }
        userBasic = basic
        UserStats.instance.registerStepCall(this, true)
        // The user id becomes the ad tag, with the literal "zoubao" used when the id is null.
        AdManager.getInstance().adTag = basic.userId ?: "zoubao"
        view?.updateUserInfo(basic)
        if (MainThreadHandler.isAlive(context)) {
            if (basic.registered == 1 && AppStartPrefs.isShowCompany()) {
                view?.showNewUserWelcome()
            }
        }
        TaskManager.getInstance().requestSignList(this)
        if (homeModel == null) {
            homeModel = UpgradeDialog()
        }
        // The upgrade check waits one second and then confirms again that the context is still
        // alive before it shows anything.
        MainThreadHandler.getInstance().postDelayed(object : Runnable {
            override fun run() {
                if (MainThreadHandler.isAlive(context)) {
                    val version = DeviceInfo.getVersionCode(AppContext.getAppContext())
                    homeModel?.showUpgrade(context, version)
                }
            }
        }, 1000)

        if (AppStartPrefs.getCanShowAd()) {
            AdManager.getInstance().buildCpuPageUrl(context, this)
        }

        TaskTimerManager.getInstance().onTimerTick()
    }

    /**
     * Returns early while a loading dialog is visible, so repeated taps do not send duplicate
     * requests. A new callback is built on every call. Success converts the Int in data to a float
     * for the result dialog. An error reuses the same dialog with -1 and the error text.
     */
    fun showReceiveBall(context: Context, manager: FragmentManager, ballType: Int) {
        fragmentManager = manager
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            return
        }
        receiveCallback = object : RequestCallback<ReceiveBall> {
            override fun onRequestSuccess(receiveBall: ReceiveBall, data: Any?) {
                if (loadingDialog != null && loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
                if (fragmentManager != null && data is Int) {
                    val count = data.toFloat() * (1.0f)
                    TaskManager.getInstance()
                        .showReceiveBallSuccDialog(fragmentManager!!, count)
                }
            }

            override fun onRequestErr(errToast: String, errMsg: String?) {
                if (loadingDialog != null && loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
                if (fragmentManager != null) {
                    TaskManager.getInstance()
                        .showReceiveBallSuccDialog(fragmentManager!!, -1f, errToast)
                }
            }
        }
        // The callback was just assigned, so this block always runs. It shows the loading dialog
        // (creating it if needed) before sending the request.
        receiveCallback?.let {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context)
            } else {
                loadingDialog?.show()
            }
            TaskManager.getInstance().requestReceiveBall(it, ballType)
        }
    }

    /**
     * Does nothing with a null context or while loading is shown. When count is 0 or less, it only
     * posts a toast. Otherwise it sends the current step count and ball count to be exchanged.
     */
    fun showStepBall(context: Context?, manager: FragmentManager) {
        if (context == null) {
            return
        }
        fragmentManager = manager
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            return
        }
        if (stepData.count > 0) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(context)
            } else {
                loadingDialog?.show()
            }
            val callback: RequestCallback<Step2BallResult>? = exchangeResultCallback
            if (callback != null) {
                TaskManager.getInstance()
                    .requestStep2BallResult(callback, stepData.startTime, stepData.count)
            }
        } else {
            ToastHelper.getInstance()
                .postMessage(AppContext.getAppContext(), "没有可兑换的宝球")
        }
    }

    /**
     * Hands the current step count to TaskManager, which decides whether a new step ball should be
     * requested.
     */
    fun showBallSteps(stepData: TimedConfig?) {
        if (stepData != null) {
            val steps = stepData.startTime
            TaskManager.getInstance().requestStepBallIfChanged(steps)
        }
    }
}
