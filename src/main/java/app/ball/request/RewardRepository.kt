/*
 * Runs the reward and task requests: task list, sign-in config and sign-in, withdrawal, ball and
 * step history, ball exchanges, ball pickup, task reports and step sync. Each public method builds
 * a BaseTask, either an anonymous object or one of the inner callback classes, and starts it with
 * executeTask. The task's onTaskResult parses the JSON body with fastjson through one of the
 * TypeReference subclasses at the bottom. Balance changes go into UserManager2's userBasic and are
 * saved with updateUserInfo. Results reach callers through the shared Main-dispatcher scope, which
 * every public method except clearSignCache creates on first use. Only the sign-in config is
 * cached, in memory in cachedSignInfo and on disk in CacheManager, and its waiting listeners are
 * grouped in signCallbacks.
 */
package app.ball.request

import android.util.Log
import app.callback.BaseTask
import app.callback.CallbackList
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.config3.GlobalModel
import app.network.UriCenter
import app.task2.TaskManager
import app.task.model.RedpacketResult
import app.ui.key.RewardSource
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.CacheManager
import app.util.DateUtils
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.serializer.SerializerFeature
import com.bravitro.good.home.bean.HistoryBallItemList
import com.bravitro.good.home.bean.HistoryStepItemList
import com.bravitro.good.home.bean.HistoryWithdrawItemList
import com.bravitro.good.home.bean.StepsToday
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.BallExchangeResult
import com.bravitro.good.task.bean.ReceiveBall
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.task.bean.SignResult
import com.bravitro.good.task.bean.StarTaskBean
import com.bravitro.good.task.bean.Step2BallResult
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Of the members shown, only clearSignCache is marked as an override of RewardSource.
 */
class RewardRepository : RewardSource {

    /**
     * In-memory sign config; loadSignInfo reuses it only while its mCfgDate equals today's
     * "yyyy-MM-dd" string and its list is non-null. deliverSignCfg sets it and clearSignCache
     * empties it.
     */
    private var cachedSignInfo: SignListInfo? = null
    /**
     * Created lazily. It keeps every listener passed to loadSignInfo until clearSignCache, so one
     * network reply reaches all callers that asked while the request was in flight.
     */
    private var signCallbacks: CallbackList<SignListInfo>? = null

    // 签到配置请求状态
    private val idleState = -1
    /**
     * signState holds idleState (-1) or loadingState (1). Only loadingState blocks a new sign
     * config request; every reply and error path sets it back to idleState.
     */
    private val loadingState = 1
    /**
     * Volatile so that a reset written in a task callback is seen by the next loadSignInfo check,
     * whichever thread that runs on.
     */
    @Volatile
    private var signState = idleState
    /**
     * Guard for doSign. It is set before the request starts and cleared at the top of both task
     * callbacks, so at most one sign-in request is outstanding.
     */
    @Volatile
    private var signInProgress = false

    /**
     * Shared by all requests and created on first use. Callbacks launch on it, so every listener
     * call is made on the main thread. A task that finishes while it is still null posts nothing.
     */
    private var scope: CoroutineScope? = null

    /**
     * 是否先读取本地缓存的签到配置
     */
    private var refreshEnabled = false

    // ==================== 业务方法 ====================

    /**
     * 获取任务列表
     */
    fun loadTaskList(callback: RequestCallback<StarTaskBean>?) {
        // Creates the scope before the task exists, because StarTaskCallback only reports through
        // scope?.launch.
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<StarTaskBean>(callback)
        // The callback is wrapped even when it is null, and StarTaskCallback then calls through it
        // with the safe-call operator.
        val task = StarTaskCallback(weakCb)
        task.executeTask("commercialize", UriCenter.TASK_LIST)
    }

    /**
     * 获取签到配置
     */
    fun loadSignInfo(callback: RequestCallback<SignListInfo>?) {
        // The listener is added before the loading check, so a caller arriving during an in-flight
        // request still gets that request's result.
        if (signCallbacks == null) {
            signCallbacks = CallbackList()
        }
        if (callback != null) {
            signCallbacks?.addListener(callback)
        }
        // With a request already running, this call just waits on signCallbacks and starts no
        // second request.
        if (signState == loadingState) {
            if (DebugLog.isEnabled()) DebugLog.i("initUserInfo is already request!!!")
            return
        }

        // A cached config counts only for the day it was issued. Example: if mCfgDate is
        // yesterday's string, the comparison fails, the cache is dropped and a fresh request goes
        // out.
        if (cachedSignInfo != null) {
            val dateStr = DateUtils.formatTime(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd")
            if (cachedSignInfo!!.mCfgDate != null && dateStr == cachedSignInfo!!.mCfgDate) {
                if (cachedSignInfo!!.list != null) {
                    // This cache hit notifies every listener in signCallbacks on the caller's
                    // thread, not through the scope, and leaves signState untouched.
                    signCallbacks?.onRequestSuccess(cachedSignInfo!!)
                    return
                }
            }
            // Reached when the date is missing or stale, or when the list is null; clearing the
            // cache makes the network branch below run.
            cachedSignInfo = null
        }

        // Set before the coroutine is launched, so a call made before the coroutine runs already
        // sees the loading state.
        signState = loadingState
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }

        scope?.launch {
            // When enabled, the disk copy written by saveSignListData is read on the IO
            // dispatcher. It is delivered only if it parses, is OK, has a list, and its mCfgDate
            // is today.
            if (refreshEnabled) {
                withContext(Dispatchers.IO) {
                    try {
                        val today = DateUtils.formatTime(
                            Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"
                        )
                        val remoteUid = UserManager2.instance.userBasic.userId
                        // The same key that saveSignListData writes: the user id string followed
                        // by UriCenter.SIGN, so each user has a separate cached config.
                        val cacheKey = remoteUid + UriCenter.SIGN
                        val obj = CacheManager.get(cacheKey)
                        if (obj != null) {
                            val resultInfo = JSON.parseObject(
                                obj as String?,
                                SignListTypeRef()
                            )
                            if (resultInfo != null && resultInfo.isRequestOk() && resultInfo.data != null && resultInfo.data!!.list != null) {
                                val dataDate = resultInfo.data!!.mCfgDate
                                if (today == dataDate) {
                                    // deliverSignCfg launches its own coroutine on the scope, so
                                    // the cache is filled and listeners are told on the main
                                    // thread and not here on IO.
                                    deliverSignCfg(scope, resultInfo, signCallbacks)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // A corrupt or wrongly typed cache entry is only logged; control falls
                        // through to the network branch below.
                        if (DebugLog.isEnabled()) DebugLog.e("=====:" + e.toString())
                    }
                }
            }

            // The network request is made only when nothing has filled cachedSignInfo by this
            // point. Otherwise the state is reset at the else branch.
            if (cachedSignInfo == null) {
                val task2 = object : BaseTask<RequestResult<SignListInfo>>() {
                    override fun onTaskResult(
                        name: String,
                        result: Result<String>,
                        userData: Any?
                    ) {
                        // Reset first, before any parsing, so a body that throws or is rejected
                        // below cannot leave the request marked as loading.
                        signState = idleState
                        var resultInfo: RequestResult<SignListInfo>? = null
                        if (result.getData() != null) {
                            try {
                                resultInfo = JSON.parseObject(
                                    result.getData(),
                                    SignListTypeRef()
                                )
                                // Success needs an OK code, non-null data and a non-null list.
                                // Anything else falls through to the toast and error below.
                                if (resultInfo != null && resultInfo!!.isRequestOk()
                                    && resultInfo!!.data != null && resultInfo!!.data!!.list != null) {
                                    if (resultInfo!!.data != null) {
                                        // ts is multiplied by 1000 before formatting, so it is
                                        // read as seconds while formatTime gets milliseconds. The
                                        // resulting date string is what later cache checks compare
                                        // with today.
                                        resultInfo!!.data!!.mCfgDate =
                                            DateUtils.formatTime(resultInfo!!.ts * 1000, "yyyy-MM-dd")
                                    }
                                    // Delivery is posted to the main scope, while the disk save
                                    // runs right away on the task's callback thread.
                                    deliverSignCfg(scope, resultInfo!!, signCallbacks)
                                    saveSignListData(resultInfo!!)
                                    return
                                }
                            } catch (e: Throwable) {
                                if (DebugLog.isEnabled()) DebugLog.e("=====:" + e.toString())
                            }
                        }
                        // Reached for a response that was empty, failed to parse, was not OK, or
                        // had no list. The server msg is shown when present, then every waiting
                        // listener gets an error.
                        scope?.launch {
                            ToastHelper.getInstance()
                                .postMessage(
                                    AppContext.getAppContext(),
                                    resultInfo?.msg ?: "异常"
                                )
                            signCallbacks?.onRequestErr("")
                        }
                    }

                    override fun onTaskError(
                        name: String,
                        error: ErrorResponse,
                        userData: Any?
                    ) {
                        // A transport error also resets the state, so the next loadSignInfo call
                        // can retry.
                        signState = idleState
                        scope?.launch {
                            signCallbacks?.onRequestErr(error.toString())
                        }
                    }
                }
                // Any task already running under the name "signCfg" is cancelled first, so the
                // request just started is the only one that can answer.
                task2.cancelTask("signCfg")
                task2.executeTask("signCfg", UriCenter.SIGN)
            } else {
                // cachedSignInfo was filled by the disk path above, so only the loading flag needs
                // clearing.
                signState = idleState
            }
        }
    }

    /**
     * 获取已缓存的签到信息
     */
    fun getCachedSignInfo(): SignListInfo? {
        // Returns the in-memory config without checking its date; only loadSignInfo applies the
        // same-day rule.
        return cachedSignInfo
    }

    /**
     * 清除签到缓存
     */
    override fun clearSignCache() {
        // Also drops every waiting listener. signState is not touched, so a request already in
        // flight still finishes and clears it.
        cachedSignInfo = null
        signCallbacks?.clear()
    }

    /**
     * 执行签到
     */
    fun doSign(callback: RequestCallback<SignResult>, record: SignRecord) {
        // A second call while one is in flight returns at once, and its callback is never
        // notified.
        if (signInProgress) {
            return
        }
        signInProgress = true
        val weakCb = WeakResultCallback<SignResult>(callback)
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val task = object : BaseTask<RequestResult<SignListInfo>>() {
            override fun onTaskResult(name: String, result: Result<String>, userData: Any?) {
                // Cleared before parsing, so any failure below still lets a later doSign run.
                signInProgress = false
                try {
                    val data = result.getData()
                    if (data != null) {
                        val resultInfo: RequestResult<SignResult> = JSON.parseObject(
                            data,
                            SignResultType()
                        )
                        val signResult = resultInfo.data
                        if (signResult != null && resultInfo.isRequestOk()) {
                            // The SignRecord passed as the fourth executeTask argument comes back
                            // here as userData. The balance update needs it, but the success
                            // callback below runs whether or not it is there.
                            if (userData != null && userData is SignRecord) {
                                // status is set before the cache is saved. If this record is one
                                // of the entries in cachedSignInfo, the saved copy carries the new
                                // status.
                                userData.status = 1
                                if (cachedSignInfo != null) {
                                    // The in-memory config is wrapped in a result with code 0
                                    // because saveSignListData serializes a whole RequestResult,
                                    // which is the shape loadSignInfo parses back.
                                    val rs = RequestResult<SignListInfo>()
                                    rs.code = 0
                                    rs.data = cachedSignInfo
                                    saveSignListData(rs)
                                }
                                val userInfo = UserManager2.instance.userBasic
                                var gold: UserBallnfo? = userInfo.userBallnfo
                                if (gold == null) {
                                    gold = UserBallnfo()
                                    userInfo.userBallnfo = gold
                                }
                                // The record's reward is added to both the total and the day's
                                // amount. Example: glod 120 and reward 10 give 130, and today
                                // grows by 10 as well.
                                gold.glod = gold.glod + userData.reward
                                gold.today = gold.today + userData.reward
                                UserManager2.instance.updateUserInfo(userInfo, false, true)
                                TaskManager.getInstance().notifyListener(30)
                            }
                            // The success callback is posted even when userData was not a
                            // SignRecord and no local state changed.
                            scope?.launch {
                                weakCb.onRequestSuccess(signResult, null)
                            }
                        } else {
                            scope?.launch {
                                val msg = resultInfo.msg
                                weakCb.onRequestErr(msg ?: "签到失败")
                            }
                        }
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugLog.isEnabled()) DebugLog.e("=====" + e)
                }
                scope?.launch {
                    weakCb.onRequestErr("签到失败")
                }
            }

            override fun onTaskError(name: String, error: ErrorResponse, userData: Any?) {
                signInProgress = false
                scope?.launch {
                    weakCb.onRequestErr("签到失败")
                }
            }
        }
        // The record is passed as the task's user data so onTaskResult can mark it and credit its
        // reward.
        task.executeTask("signAuto", UriCenter.SIGN_CHECK, null, record)
    }

    /**
     * 获取提现记录
     */
    fun loadWithdrawHistory(
        pageIndex: Int,
        callback: RequestCallback<HistoryWithdrawItemList>
    ) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<HistoryWithdrawItemList>(callback)
        // "pn" carries the page index given by the caller, and "ps" is fixed at 15 items per
        // request.
        val args = mapOf("pn" to pageIndex, "ps" to 15)
        val task = WithdrawHistoryCallback(weakCb)
        // The reply is handled by WithdrawHistoryCallback, which reports on the main scope.
        task.executeTask("withdrawhis", UriCenter.Withdraw_History, args)
    }

    /**
     * 宝球转换零钱
     */
    fun exchangeBallToMoney(callback: RequestCallback<Boolean>) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<Boolean>(callback)
        val task = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(name: String, result: Result<String>, userData: Any?) {
                try {
                    val data = result.getData()
                    if (data != null) {
                        val resultInfo: RequestResult<Any> = JSON.parseObject(
                            data,
                            ObjectResultType()
                        )
                        val info = resultInfo.data
                        // Success needs an OK code and a non-null data object. The data is only
                        // checked for presence, and the caller gets true.
                        if (resultInfo.isRequestOk() && info != null) {
                            scope?.launch { weakCb.onRequestSuccess(true, userData) }
                        } else {
                            scope?.launch {
                                // A rejected reply passes on the server message, or an empty
                                // string when there is none.
                                weakCb.onRequestErr(resultInfo.msg ?: "")
                            }
                        }
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugLog.isEnabled()) DebugLog.e("=====$e")
                }
                // Reached when the body is null or parsing throws. A parsed reply always returns
                // above.
                scope?.launch { weakCb.onRequestErr("转换零钱失败") }
            }

            override fun onTaskError(name: String, error: ErrorResponse, userData: Any?) {
                scope?.launch { weakCb.onRequestErr("转换零钱失败") }
            }
        }
        task.executeTask("ball2money", UriCenter.Gold_Exchange_Money)
    }

    /**
     * 兑换宝球记录
     */
    fun loadBallHistory(
        cursor: String,
        direct: String,
        callback: RequestCallback<HistoryBallItemList>
    ) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<HistoryBallItemList>(callback)
        // Both strings go to the server unchanged as the "cursor" and "direct" arguments.
        val args = mapOf("cursor" to cursor, "direct" to direct)
        val task = HistoryBallCallback(weakCb)
        task.executeTask("Ball_History_Exchange", UriCenter.Ball_History_Exchange, args)
    }

    /**
     * 兑换宝球
     */
    fun exchangeBall(callback: RequestCallback<BallExchangeResult>) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<BallExchangeResult>(callback)
        val task = object : BaseTask<RequestResult<BallExchangeResult>>() {
            override fun onTaskResult(name: String, result: Result<String>, userData: Any?) {
                try {
                    val data = result.getData()
                    if (data != null) {
                        val resultInfo: RequestResult<BallExchangeResult> = JSON.parseObject(
                            data,
                            ExchangeResultType()
                        )
                        val exResult = resultInfo.data
                        if (resultInfo.isRequestOk() && exResult != null) {
                            val userInfo = UserManager2.instance.userBasic
                            if (userInfo != null) {
                                var gold = userInfo.userBallnfo
                                if (gold != null) {
                                    // The balance is replaced with the server's after value
                                    // instead of being incremented, so it matches the server even
                                    // if the local value had drifted.
                                    gold.glod = exResult.after
                                }
                                UserManager2.instance.updateUserInfo(userInfo, false, true)
                                // After the local update, a fetch of the full user info is started
                                // with no callback.
                                UserManager2.instance.fetchUserInfo(null)
                            }
                            scope?.launch {
                                // userData is whatever executeTask was given; this call passes
                                // none.
                                weakCb.onRequestSuccess(exResult, userData)
                            }
                        } else {
                            scope?.launch {
                                weakCb.onRequestErr(resultInfo.msg ?: "")
                            }
                        }
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugLog.isEnabled()) DebugLog.e("=====$e")
                }
                scope?.launch { weakCb.onRequestErr("宝球转换失败") }
            }

            override fun onTaskError(name: String, error: ErrorResponse, userData: Any?) {
                scope?.launch { weakCb.onRequestErr("宝球转换失败") }
            }
        }
        task.executeTask("exchangeball", UriCenter.Ball_Exchange)
    }

    /**
     * 步步生金数据
     */
    fun loadStepHistory(
        pageIndex: Int,
        callback: RequestCallback<HistoryStepItemList>
    ) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<HistoryStepItemList>(callback)
        val args = mapOf("pn" to pageIndex, "ps" to 15)
        val task = HistoryCallback(weakCb)
        task.executeTask("Step_History", UriCenter.Step_History, args)
    }

    /**
     * 上报任务完成状态
     */
    fun reportTask(
        reportMap: Map<String, Any?>,
        callback: RequestCallback<RequestResult<RedpacketResult>>,
        extra: Any? = null
    ) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val task = ReportTaskStateCallback(callback)
        task.executeTask("taskReport", UriCenter.TASK_REPORT, reportMap, extra)
    }

    /**
     * 领取宝球
     */
    fun receiveBall(callback: RequestCallback<ReceiveBall>, balls: Int) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        // The amount is sent as "gold" and also passed as the task's user data (fourth argument
        // below), so onTaskResult can credit the same amount on success.
        val args = mapOf("gold" to balls)
        val weakCb = WeakResultCallback<ReceiveBall>(callback)
        val task = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(name: String, result: Result<String>, userData: Any?) {
                try {
                    val data = result.getData()
                    if (data != null) {
                        var respInfo: RequestResult<ReceiveBall>? = null
                        try {
                            // A parse failure here is only logged. respInfo stays null and the
                            // reply is reported as an error with an empty message.
                            respInfo = JSON.parseObject(
                                data,
                                ReceiveBallResultType()
                            )
                        } catch (e: Throwable) {
                            Log.d("========", "parseData:$e")
                        }
                        val ball = if (respInfo != null) respInfo.data else null
                        if (respInfo != null && respInfo.isRequestOk() && ball != null) {
                            val userInfo = UserManager2.instance.userBasic
                            if (userInfo != null) {
                                val gold: UserBallnfo? = userInfo.userBallnfo
                                // The amount is credited only when the user data is the Int given
                                // by receiveBall. Example: balls = 5 adds 5.0 to both glod and
                                // today.
                                if (gold != null && userData != null && userData is Int) {
                                    gold.glod += userData.toFloat()
                                    gold.today += userData.toFloat()
                                }
                                // Saved even when no ball info exists and nothing was credited.
                                UserManager2.instance.updateUserInfo(userInfo, false, true)
                            }
                            scope?.launch { weakCb.onRequestSuccess(ball, userData) }
                        } else {
                            scope?.launch {
                                val msg = respInfo?.msg ?: ""
                                weakCb.onRequestErr(msg)
                            }
                        }
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugLog.isEnabled()) DebugLog.e("=====$e")
                }
                scope?.launch { weakCb.onRequestErr("领取宝球失败") }
            }

            override fun onTaskError(name: String, error: ErrorResponse, userData: Any?) {
                scope?.launch { weakCb.onRequestErr("领取宝球失败") }
            }
        }
        task.executeTask("receiveball", UriCenter.Recv_Balloon, args, balls)
    }

    /**
     * 步步生金兑换宝球
     */
    fun exchangeStepsToBall(
        callback: RequestCallback<Step2BallResult>,
        steps: Long,
        extra: Any?
    ) {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<Step2BallResult>(callback)
        val task = object : BaseTask<RequestResult<Step2BallResult>>() {
            override fun onTaskResult(name: String, result: Result<String>, userData: Any?) {
                try {
                    val data = result.getData()
                    if (data != null) {
                        val resultInfo: RequestResult<Step2BallResult> = JSON.parseObject(
                            data,
                            Step2BallResultTypeRef()
                        )
                        val exResult = resultInfo.data
                        if (resultInfo.isRequestOk() && exResult != null) {
                            var stepsToday: StepsToday? =
                                UserManager2.instance.userBasic.stepsToday
                            if (stepsToday != null) {
                                val gCfg = GlobalModel.getInstance().cfg()
                                stepsToday.stepsCanChange = exResult.stepsCanChange
                                // The divisor falls back to 1 when steps2gold is 0, so the
                                // division can't be by zero. Example: currentToExchanage 3000 and
                                // steps2gold 1000 add 3.0 to both glod and today; with steps2gold
                                // 0 they would add 3000.0.
                                val value = exResult.currentToExchanage * 1.0f / (if (gCfg.steps2gold == 0) 1 else gCfg.steps2gold)
                                UserManager2.instance.userBasic
                                    .userBallnfo.glod += value
                                UserManager2.instance.userBasic
                                    .userBallnfo.today += value
                                // The holder is read again from userBasic before the day's step
                                // count and the exchangeable steps are written.
                                stepsToday = UserManager2.instance.userBasic.stepsToday
                                if (stepsToday != null) {
                                    stepsToday.stepsToday = exResult.stepsToday
                                }
                                stepsToday = UserManager2.instance.userBasic.stepsToday
                                if (stepsToday != null) {
                                    stepsToday.stepsCanChange = exResult.stepsCanChange
                                }
                                UserManager2.instance.updateUserInfo(
                                    UserManager2.instance.userBasic, false, true
                                )
                            }
                            val gCfg = GlobalModel.getInstance().cfg()
                            // Same conversion as above, worked out again. It runs whether or not
                            // stepsToday was present, so the caller always gets the ball count.
                            val ball = exResult.currentToExchanage * 1.0f / (if (gCfg.steps2gold != 0) gCfg.steps2gold else 1)
                            scope?.launch {
                                // The computed ball count goes in the userData slot of
                                // onRequestSuccess. The extra given to executeTask is not passed
                                // on.
                                weakCb.onRequestSuccess(exResult, ball)
                            }
                        } else {
                            scope?.launch {
                                val msg = resultInfo.msg
                                // The server code is passed as a string next to the message, so
                                // the caller can tell rejection codes apart.
                                weakCb.onRequestErr(
                                    msg ?: "步数换宝球失败",
                                    resultInfo.code.toString()
                                )
                            }
                        }
                        return
                    }
                } catch (e: Throwable) {
                    if (DebugLog.isEnabled()) DebugLog.e("=====$e")
                }
                scope?.launch { weakCb.onRequestErr("步数换宝球失败") }
            }

            override fun onTaskError(name: String, error: ErrorResponse, userData: Any?) {
                scope?.launch { weakCb.onRequestErr("步数换宝球失败") }
            }
        }
        val map: MutableMap<String, Any?> = HashMap()
        map["steps"] = steps
        // steps is sent under "steps", and extra becomes the task's user data.
        task.executeTask("step2gold", UriCenter.Step_Exchange_Gold, map, extra)
    }

    /**
     * 同步今日步数
     */
    fun syncTodayStep(
        step: Long,
        callback: RequestCallback<RequestResult<Step2BallResult>>?,
        immediate: Boolean
    ) {
        // Zero or negative counts are dropped before any request is made, and the callback is
        // never notified.
        if (step <= 0) return
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val weakCb = WeakResultCallback<RequestResult<Step2BallResult>>(callback)
        // immediate becomes the callback's silent flag: when true, a failed sync shows no toast.
        val task = SyncStepCallback(step, weakCb, immediate)
        // Any running sync under this name is cancelled first, so only the newest count's reply
        // updates local state.
        task.cancelTask("Sync_Today_Step")
        val map: MutableMap<String, Any?> = HashMap()
        map["steps"] = step
        // The step count is both the "steps" argument and the task's user data, which reaches the
        // callback as its token.
        task.executeTask("Sync_Today_Step", UriCenter.Sync_Today_Step, map, step)
    }


    // ==================== 回调类 ====================

    /**
     * 任务列表回调
     * The callback may be null here, and then results are dropped without notice.
     */
    private inner class StarTaskCallback(
        private val callback: WeakResultCallback<StarTaskBean>?
    ) : BaseTask<RequestResult<StarTaskBean>>() {
        /**
         * The body is parsed on the task's callback thread. The result is reported through the
         * scope, and a missing or unparsable body counts as failure.
         */
        override fun onTaskResult(taskName: String, result: Result<String>, extra: Any?) {
            var response: RequestResult<StarTaskBean>? = null
            try {
                val data = result.data
                if (data != null) {
                    response = JSON.parseObject(data, StarTaskTypeRef())
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("=====" + e.toString())
                }
            }

            // A task list counts as successful when the reply is OK and carries its data (daily
            // tasks, star games and banners, each of which may be absent).
            scope?.launch {
                // Failure covers a null or unparsable response, a non-OK code and a missing data
                // object.
                if (response?.isRequestOk() == true &&
                    response.data != null
                ) {//response.data经过判空才进入的
                    response.data?.let {
                        callback?.onRequestSuccess(it, extra)
                    }
                } else {
                    // The error is launched in a nested coroutine, so it runs one dispatch after
                    // this check. The message is the server's, or the fixed fallback when absent.
                    scope?.launch {
                        callback?.onRequestErr(response?.msg ?: "获取任务列表失败")
                    }
                }
            }
        }

        /**
         * Transport errors get the fixed message instead of error.toString(), unlike the other
         * history callbacks.
         */
        override fun onTaskError(taskName: String, error: ErrorResponse, extra: Any?) {
            if (DebugLog.isEnabled()) DebugLog.e(error.message)
            scope?.launch {
                callback?.onRequestErr("获取任务列表失败")
            }
        }
    }

    /**
     * 提现历史回调
     */
    private inner class WithdrawHistoryCallback(
        private val callback: WeakResultCallback<HistoryWithdrawItemList>
    ) : BaseTask<RequestResult<HistoryWithdrawItemList>>() {
        override fun onTaskResult(taskName: String, result: Result<String>, extra: Any?) {
            // If the body is null or fails to parse, this stays null and the listener gets
            // onRequestErr with an empty message.
            var response: RequestResult<HistoryWithdrawItemList>? = null
            try {
                val data = result.data
                if (data != null) {
                    // 解析提现历史数据
                    response = JSON.parseObject(data, WithdrawTypeRef())
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("=====" + e.toString())
                }
            }

            // Success needs an OK code and non-null data. The extra given to executeTask is passed
            // back unchanged.
            scope?.launch {
                if (response?.isRequestOk() == true
                    && response.data != null
                ) {//response.data经过判空才进入的
                    response.data?.let {
                        callback.onRequestSuccess(it, extra)
                    }
                } else {
                    scope?.launch {
                        callback.onRequestErr(response?.msg ?: "")
                    }
                }
            }
        }

        override fun onTaskError(taskName: String, error: ErrorResponse, extra: Any?) {
            if (DebugLog.isEnabled()) DebugLog.i(error.message)
            scope?.launch {
                callback.onRequestErr(error.toString())
            }
        }
    }

    /**
     * 宝球历史回调
     * Unlike the report callback, the listener here is required, so results are never dropped for
     * want of one.
     */
    private inner class HistoryBallCallback(private val listener: WeakResultCallback<HistoryBallItemList>) :
        BaseTask<RequestResult<HistoryBallItemList>>() {


        override fun onTaskResult(
            taskName: String,
            result: Result<String>,
            tag: Any?
        ) {
            // Stays null when the body is missing or parsing throws, which sends the listener
            // onRequestErr with the fallback text.
            var resp: RequestResult<HistoryBallItemList>? = null
            try {
                val json = result.data
                if (json != null) {
                    resp =
                        JSON.parseObject(json, HistoryBallResultType())
                }
            } catch (exp: Throwable) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("=====" + exp.toString())
                }
            }
            // Success needs a parsed, OK response with data. The tag is passed back as received,
            // and failure is posted in a nested coroutine.
            scope?.launch {
                if (null != resp && resp.isRequestOk() && resp?.data != null) {
                    (resp.data)?.let { listener.onRequestSuccess(it, tag) }
                } else {
                    scope?.launch {
                        val msg = resp?.msg ?: "宝球历史记录"
                        listener.onRequestErr(msg)
                    }

                }
            }
        }

        override fun onTaskError(
            taskName: String,
            error: ErrorResponse,
            tag: Any?
        ) {
            if (DebugLog.isEnabled()) DebugLog.e("=====" + error.message)
            scope?.launch {
                listener.onRequestErr(error.toString())
            }

        }
    }

    /**
     * 获取用户的历史计步
     */
    private inner class HistoryCallback(private val callback: WeakResultCallback<HistoryStepItemList>) :
        BaseTask<RequestResult<HistoryStepItemList>>() {
        /**
         * Parses the step history and reports it on the main scope. A null body, a parse error, a
         * non-OK code or missing data all end in onRequestErr, with the server message or an empty
         * string.
         */
        override fun onTaskResult(taskName: String, result: Result<String>, extra: Any?) {
            var response: RequestResult<HistoryStepItemList>? = null
            try {
                val data = result.data
                if (data != null) {
                    response = JSON.parseObject(data, HistoryStepResultType())
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("=====" + e.toString())
                }
            }

            scope?.launch {
                if (response?.isRequestOk() == true
                    && response.data != null
                ) {//response.data经过判空才进入的
                    response.data?.let {
                        callback.onRequestSuccess(it, extra)
                    }
                } else {
                    scope?.launch {
                        callback.onRequestErr(response?.msg ?: "")
                    }
                }
            }
        }

        /**
         * Transport errors pass the error object's string form as the message.
         */
        override fun onTaskError(taskName: String, error: ErrorResponse, extra: Any?) {
            scope?.launch {
                callback.onRequestErr(error.toString())
            }
        }
    }

    /**
     * 上报任务回调
     */
    private inner class ReportTaskStateCallback(
        private val callback: RequestCallback<RequestResult<RedpacketResult>>?
    ) : BaseTask<RequestResult<RedpacketResult>>() {
        /**
         * Logs the raw reply when debug logging is on, then parses it into the red packet result
         * type.
         */
        override fun onTaskResult(
            taskName: String,
            result: Result<String>,
            tag: Any?
        ) {
            var resp: RequestResult<RedpacketResult>? = null
            try {
                val json = result.data
                if (json != null) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("reportTaskState resp:" + json.toString())
                    }
                    resp = JSON.parseObject(
                        json,
                        ReportTaskResultType()
                    )
                }
            } catch (exp: Throwable) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("=====" + exp.toString())
                }
            }
            // All results are posted on the main scope, so callers update their views there.
            scope?.launch {
                // Only the code is checked, so data may be null on success, and the whole response
                // object goes to the callback.
                if (null != resp && resp.isRequestOk()) {
                    callback?.onRequestSuccess(resp, tag)
                } else {
                    scope?.launch {
                        val msg = resp?.msg ?: ""
                        // The code is given as a string and is null when the body could not be
                        // parsed.
                        callback?.onRequestErr(msg,resp?.code?.toString())
                    }

                }
            }
        }

        override fun onTaskError(
            taskName: String,
            error: ErrorResponse,
            tag: Any?
        ) {
            scope?.launch {
                callback?.onRequestErr(error.toString())
            }

        }
    }

    /**
     * 同步步数回调
     */
    private inner class SyncStepCallback(
        private val steps: Long,
        private val callback: WeakResultCallback<RequestResult<Step2BallResult>>,
        private val silent: Boolean
    ) : BaseTask<RequestResult<Step2BallResult>>() {

        /**
         * Parsing and the local step update run right away on the task's callback thread; only the
         * listener calls go through the scope.
         */
        override fun onTaskResult(name: String, result: Result<String>, token: Any?) {
            var balls: RequestResult<Step2BallResult>? = null
            try {
                if (result.data != null) {
                    balls = JSON.parseObject(result.data, Step2BallResultTypeRef())
                    if (DebugLog.isEnabled()) DebugLog.d("SyncStepCallback step:$steps infoResult:$balls")
                }
            } catch (e: Throwable) {
                if (DebugLog.isEnabled()) DebugLog.e("=====$e")
            }

            // The success path requires only an OK code, and each field falls back on its own
            // below when data is missing.
            if (balls != null && balls.isRequestOk()) {

                //更新UI和缓存
                val stepsToday = UserManager2.instance.userBasic.stepsToday

                stepsToday?.let {
                    // The difference is taken before stepsToday is overwritten, so it measures the
                    // steps gained since the last stored count.
                    val stepDiff = steps - it.stepsToday
                    // Example with no data in the reply: stored stepsToday 4000, stepsCanChange
                    // 1000 and a sync of 5000 give stepDiff 1000, stepsToday 5000 and
                    // stepsCanChange 2000.
                    it.stepsToday = balls.data?.stepsToday ?: steps
                    it.stepsCanChange =
                        balls.data?.stepsCanChange ?: (it.stepsCanChange + stepDiff)

                    UserManager2.instance.updateUserInfo(
                        UserManager2.instance.userBasic,
                        false,
                        true
                    )
                }

                // The success toast with the step count is shown only when debug logging is on.
                scope?.launch {
                    callback.onRequestSuccess(balls, token)
                    if (DebugLog.isEnabled()) {
                        ToastHelper.getInstance().postMessage( AppContext.getAppContext(),"同步步数成功step:$steps")
                    }
                }
            } else {
                scope?.launch {
                    callback.onRequestErr(balls?.msg ?: "步数同步失败")
                    // The error callback always runs, and the toast is skipped only when the sync
                    // was called with immediate set.
                    if (!silent) {
                        ToastHelper.getInstance().postMessage( AppContext.getAppContext(), balls?.msg ?: "步数同步失败")
                    }
                }
            }
        }


        /**
         * Transport errors never toast, whatever the silent flag says.
         */
        override fun onTaskError(name: String, error: ErrorResponse, token: Any?) {
            scope?.launch {
                callback.onRequestErr(error.toString())
            }
        }

    }

    /**
     * Each subclass keeps its full generic type at runtime, so JSON.parseObject can build the
     * nested data type inside RequestResult despite erasure.
     */
    internal class ReportTaskResultType : TypeReference<RequestResult<RedpacketResult>>()

    internal class HistoryBallResultType : TypeReference<RequestResult<HistoryBallItemList>>()

    internal class HistoryStepResultType : TypeReference<RequestResult<HistoryStepItemList>>()

    internal class ExchangeResultType : TypeReference<RequestResult<BallExchangeResult>>()

    internal class ReceiveBallResultType : TypeReference<RequestResult<ReceiveBall>>()

    internal class ObjectResultType : TypeReference<RequestResult<Any>>()

    internal class SignResultType : TypeReference<RequestResult<SignResult>>()

    internal class SignListTypeRef : TypeReference<RequestResult<SignListInfo>>()

    internal class WithdrawTypeRef : TypeReference<RequestResult<HistoryWithdrawItemList>>()

    internal class StarTaskTypeRef : TypeReference<RequestResult<StarTaskBean>>()

    internal class Step2BallResultTypeRef : TypeReference<RequestResult<Step2BallResult>>()

    // ==================== 工具方法 ====================

    private fun deliverSignCfg(
        scope: CoroutineScope?,
        result: RequestResult<SignListInfo>,
        callback: RequestCallback<SignListInfo>?
    ) {
        /**
         * The cache write and the notification run together on the scope. A result with null data
         * changes nothing and notifies no one, though the success log line is still written.
         */
        scope?.launch {
            val data = result.data
            if (data != null) {
                // ts is copied onto the cached config, while its mCfgDate comes from whatever the
                // caller set before.
                cachedSignInfo = data
                cachedSignInfo?.ts = result.ts
                callback?.onRequestSuccess(data)
            }
            if (DebugLog.isEnabled()) DebugLog.d("request sign cfg succ!!!")
        }
    }

    @Synchronized
    private fun saveSignListData(result: RequestResult<SignListInfo>) {
        try {
            // Dates are written as "yyyy-MM-dd", the format loadSignInfo compares with today when
            // it reads this back.
            val json = JSON.toJSONStringWithDateFormat(
                result,
                "yyyy-MM-dd",
                SerializerFeature.WriteDateUseDateFormat
            )
            val uid = UserManager2.instance.userBasic.userId
            // Written under the key that the refreshEnabled branch of loadSignInfo reads.
            // Serialization or storage failures are only logged.
            val key = uid + UriCenter.SIGN
            CacheManager.put(key, json)
            if (DebugLog.isEnabled()) DebugLog.e("saveSignListData===$json")
        } catch (e: Throwable) {
            if (DebugLog.isEnabled()) DebugLog.e("===$e")
        }
    }
}
