/*
 * Wraps the user-account network calls: avatar upload, profile update, withdraw config and cash
 * withdrawal, WeChat and phone binding, SMS codes, wealth lookup and the daily user-info load.
 * Each call builds a one-off BaseTask whose onTaskResult parses the body with fastjson into a
 * RequestResult and then reports to a RequestCallback or UserActionListener, in most methods on
 * the main thread through a lazily made Main-dispatcher scope or MainThreadHandler. initUserInfo
 * is the stateful path: it keeps the loaded InitUserInfo in memory, reuses it while its mCfgDate
 * equals today's date, may read a disk cache written by writeUserInfoCache, and otherwise sends
 * one reused init task guarded by a volatile loading state. resetUser and applyUserInfo both push
 * the token and user id into AppContext and fold the pay and state fields into the user, and
 * clearUserInfo drops the memory copy so the next init loads again.
 */
package app.callback.user

import android.util.Log
import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.ui.key.RewardSource
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.CacheManager
import app.util.DateUtils
import app.util.MainThreadHandler
import app.util.io.BitmapFileWriter
import app.util.log.DebugLog
import app.util.connectivity.ConnectivityCheck
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.alibaba.fastjson.serializer.SerializerFeature
import com.bravitro.good.home.bean.BindPayInfo
import com.bravitro.good.home.bean.InitUserInfo
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.net.RequestResult
import com.bravitro.good.user.bean.BindPhoneResult
import com.bravitro.good.user.bean.UploadFileConfig
import com.bravitro.good.user.bean.WithdrawCashCfg
import com.bravitro.good.user.bean.WithdrawCfg
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import java.io.File
import java.util.Calendar

/**
 * One instance holds the shared scope, the in-memory user and the init-request state that several
 * of its methods read and write.
 */
class UserInfoManager : RewardSource {
    /**
     * Starts null and is created with Dispatchers.Main by whichever method needs it first, then
     * reused, which is why each launch site checks for null before using it.
     */
    private var scope: CoroutineScope? = null
    /**
     * Set by applyUserInfo or resetUser and cleared by clearUserInfo; while its mCfgDate equals
     * today's date and no refresh flag is set, initUserInfo hands back its user without a request.
     */
    private var userInfo: InitUserInfo? = null

    private val STATE_IDLE = -1
    private val STATE_LOADING = 1
    /**
     * Volatile so a write on one thread is seen by the next read on another; STATE_LOADING makes
     * initUserInfo return early, and the cache-hit path and both init task callbacks set
     * STATE_IDLE again.
     */
    @Volatile
    private var _state = STATE_IDLE

    //init 唯一请求
    private var initRequest: BaseTask<RequestResult<InitUserInfo>>? = null

    // Listener of the latest initUserInfo call, read by the reused init task.
    private var initListener: UserActionListener? = null

    //是否强制刷新
    private var forceRefresh = false
    /**
     *  上传头像
     */
    fun uploadIcon(path: String, callback: RequestCallback<String>) {
        // Captured by the nested callbacks: set from the config response and read again in
        // onResponse for the address to report.
        var uploadConfig: UploadFileConfig? = null
        // The upload target is requested for the extension taken from the local path.
        val requestParams = mapOf("fileExt" to BitmapFileWriter.getFileExt(path))
        // First step of a two-step upload: this GET fetches the upload url, form fields and final
        // address, and only when it succeeds is the file posted.
        val cfgReq = object : BaseTask<RequestResult<UploadFileConfig>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                val body = response.body
                if (body != null) {
                    try {
                        val result: RequestResult<UploadFileConfig> = JSON.parseObject(
                            body,
                            object : TypeReference<RequestResult<UploadFileConfig>>() {})
                        // Both an ok code and non-null data are required before the file is sent.
                        if (result.isRequestOk() && result.data != null) {
                            uploadConfig = result.data
                            if (uploadConfig != null) {
                                val params = uploadConfig?.body
                                val url = uploadConfig?.url
                                //upload file
                                val file = File(path)
                                // A missing local file falls through to the error callback below,
                                // the same as a bad config.
                                if (file.exists()) {
                                    // Multipart POST to the config url with the config body as
                                    // extra form params; the file goes in a part named file.
                                    OkHttpUtils.post()
                                        .addFile("file", file.name, file)
                                        .tag("icon")
                                        .url(url)
                                        .id(100)
                                        .params(params)
                                        .build().execute(object : StringCallback() {
                                            override fun onError(call: Call, ex: Exception, id: Int) {
                                                callback.onRequestErr("")
                                            }

                                            // The upload reply text is not inspected: any
                                            // successful reply reports the addressUrl from the
                                            // config, and this fails only when that address is
                                            // null.
                                            override fun onResponse(response: String, id: Int) {
                                                val addressUrl = uploadConfig?.addressUrl
                                                if (addressUrl != null) {
                                                    callback.onRequestSuccess(addressUrl)
                                                } else {
                                                    callback.onRequestErr("url empty")
                                                }
                                            }
                                        })
                                    // Returning here skips the error callback at the end of the
                                    // block, so the caller hears once, from the upload callback.
                                    return
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // 解析失败按上传失败处理
                    }
                    // Reached on a non-ok result, null data, a missing file or a parse exception,
                    // each reported with an empty message.
                    callback.onRequestErr("")
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                // Reports the error's string form as the message.
                callback.onRequestErr(error.toString())
            }
        }
        cfgReq.executeGetTask("GetUploafCfg", UriCenter.Upload_User_Icon, requestParams)
    }

    /**
     *  更新用户信息
     */
    fun updateUserInfo(map: Map<String, Any>?, callback: RequestCallback<Boolean>?) {
        // A null map fails at once, on the caller's thread, before any scope or task is made.
        if (map == null) {
            callback?.onRequestErr("params empty")
            return
        }

        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }
        val req = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                if (response.body != null) {
                    try {
                        val requestResult: RequestResult<Any> = JSON.parseObject<RequestResult<Any>>(
                            response.body,
                            object : TypeReference<RequestResult<Any>>() {}
                        )
                        if (requestResult.isRequestOk()) {
                            // The callback is launched on the Main-dispatched scope rather than
                            // called inline, so it runs on the main thread whatever thread the
                            // task reports on.
                            scope?.launch {
                                callback?.onRequestSuccess(true)
                            }
                            // The return keeps the fallback error below from firing after a
                            // success.
                            return
                        }
                    } catch (e: Throwable) {
                        scope?.launch {
                            callback?.onRequestErr("")
                        }
                        return
                    }
                }
                // Reached for a null body or a non-ok result; both report an empty message.
                scope?.launch {
                    callback?.onRequestErr("")
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                scope?.launch {
                    callback?.onRequestErr("")
                }
            }
        }
        req.executeTask("updateUser", UriCenter.UPDATE_USER_INFO, map)
    }


    /**
     *  获取提现配置信息
     */
    fun getWithdrawCfg(callback: RequestCallback<WithdrawCfg>?) {
        // Every outcome of this call goes through the wrapper, never the raw callback.
        val weakCallback = WeakResultCallback(callback)

        val task = object : BaseTask<RequestResult<WithdrawCfg>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                // A parse exception becomes a null result, which the branch below treats as an
                // error.
                val data = runCatching {
                    JSON.parseObject(response.body, object : TypeReference<RequestResult<WithdrawCfg>>() {})
                }.getOrNull()
                if (scope == null) {
                    scope = CoroutineScope(Dispatchers.Main)
                }
                scope?.launch {
                    val content: WithdrawCfg? = data?.data
                    // Success needs a parsed result, an ok code and non-null data; otherwise the
                    // server msg is shown when present, else a fixed network message.
                    if (data == null || !data.isRequestOk() || content == null) {
                        weakCallback.onRequestErr(data?.msg ?: "网络异常")
                    } else {
                        weakCallback.onRequestSuccess(content)
                    }
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                DebugLog.log("$error")
                // Transport errors are posted through MainThreadHandler instead of the scope,
                // always with the fixed message.
                MainThreadHandler.instance.runOnMainThread {
                    weakCallback.onRequestErr("网络异常")
                }
            }
        }
        task.executeTask("getWithdrawCfg", UriCenter.Withdraw_CFG)
    }
    /**
     *  缓存用户信息
     */
    fun cacheUserInfo(user: UserBasic, callback: RequestCallback<Boolean>? = null) {
        // The date is read now, on the caller's thread; with no in-memory info an empty date is
        // written, which never equals today's date when initUserInfo checks the cache, so such a
        // cache is not reused.
        val mCfgDate = userInfo?.mCfgDate ?: ""
        // A new IO scope per call; writeUserInfoCache is synchronized, so overlapping calls write
        // one after another and the last one to run is what stays in the cache.
        CoroutineScope(Dispatchers.IO).launch {
            val ret = runCatching {
                writeUserInfoCache(user, mCfgDate)
            }
            // In debug builds a write failure is handed to the current thread's uncaught-exception
            // handler; otherwise it is only reported through the callback.
            ret.onFailure { throwable ->
                if (DebugLog.isDebug()) {
                    val queue = Thread.currentThread()
                    queue.uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable)
                }
            }

            // The callback runs on Main for both outcomes.
            withContext(Dispatchers.Main) {
                if (ret.isSuccess) {
                    callback?.onRequestSuccess(true)
                } else {
                    callback?.onRequestErr("save cache err")
                }
            }

        }

    }


    /**
     *  绑定微信号
     */
    fun bindWeChat(map: Map<String, Any>, callback: RequestCallback<Boolean>?) {
        // Every outcome of this call goes through the wrapper, never the raw callback.
        val weakCallback = WeakResultCallback(callback)

        val task = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                val data = runCatching {
                    JSON.parseObject(response.body, object : TypeReference<RequestResult<Any>>() {})
                }.getOrNull()
                if (scope == null) {
                    scope = CoroutineScope(Dispatchers.Main)
                }
                scope?.launch {
                    // Only the ok code decides success; the data field is not read.
                    if (data == null || !data.isRequestOk()) {
                        weakCallback.onRequestErr(data?.msg ?: "网络异常")
                    } else {
                        weakCallback.onRequestSuccess(true)
                    }
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                if (DebugLog.isDebug()) {
                    DebugLog.log("$error")
                }
                // Transport errors always report the fixed network message, whatever the error
                // holds.
                MainThreadHandler.instance.runOnMainThread {
                    weakCallback.onRequestErr("网络异常")
                }
            }
        }
        task.executeTask("BindWeChar", UriCenter.Withdraw_Wechat, map)
    }


    /**
     *  缓存用户信息
     */
    @Synchronized
    private fun writeUserInfoCache(user: UserBasic?, mCfgDate: String?, data: InitUserInfo? = null) {
        //写入缓存
        if(user == null && data == null){
            // With neither a user nor full data there is nothing to write, and the existing cache
            // entry is left as it is.
            return
        }
        val result = RequestResult<InitUserInfo>()
        // Full data from a server response wins; otherwise an InitUserInfo is rebuilt from the
        // user alone, taking its token, today's steps as state, its balance or a new empty one,
        // the given date and its refresh flag.
        result.data = data ?: InitUserInfo().apply {
            this.user = user
            this.token = user?.token
            this.state = user?.stepsToday
            this.pay = user?.userBallnfo ?: UserBallnfo()
            this.mCfgDate = mCfgDate
            isNeedRefresh = user?.isNeedrefresh ?: false
        }
        // The code is set to 0 before saving; initUserInfo accepts a cached entry only if
        // isRequestOk holds for it.
        result.code = 0
        // Dates are written in yyyy-MM-dd form, the same pattern initUserInfo uses for its date
        // checks.
        val json = JSON.toJSONStringWithDateFormat(
            result, "yyyy-MM-dd",
            *arrayOf(SerializerFeature.WriteDateUseDateFormat)
        )
        // Stored under the init URL as key, the same key initUserInfo reads the cache from.
        CacheManager.instance.put(UriCenter.INIT_USER_INFO, json)
    }
    /**
     * 请求用户财富
     */
    fun getWealth(callback: RequestCallback<UserBallnfo>?) {
        val weakCallback = WeakResultCallback(callback)
        val task = object : BaseTask<RequestResult<UserBallnfo>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                val data = runCatching {
                    JSON.parseObject(response.body, object : TypeReference<RequestResult<UserBallnfo>>() {})
                }.getOrNull()
                // Both outcomes are posted through MainThreadHandler, so the shared user is
                // changed on the main thread.
                MainThreadHandler.instance.runOnMainThread {
                    val requestData = data?.data
                    if (data == null || !data.isRequestOk() || requestData == null) {
                        weakCallback.onRequestErr(data?.msg ?: "网络异常")
                    } else {
                        // On success the fetched balance is set on the shared UserManager2 user
                        // and pushed through its updateUserInfo before the caller is told.
                        val userManager = UserManager2.instance
                        userManager.userBasic.userBallnfo = requestData
                        userManager.updateUserInfo(userManager.userBasic, false, true)
                        weakCallback.onRequestSuccess(requestData)
                    }
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                DebugLog.log("$error")
                MainThreadHandler.instance.runOnMainThread {
                    weakCallback.onRequestErr("网络异常")
                }
            }
        }
        // No parameters are sent; the balance is requested for the current session.
        task.executeTask("getWealth", UriCenter.USER_WEALTH_INFO)
    }


    /**
     *  请求用户信息
     */
    fun initUserInfo(listener: UserActionListener?, forceRequest: Boolean) {
        // A load already in flight makes later calls return without ever notifying their listener;
        // only the listener stored for the running request hears back.
        if (_state == STATE_LOADING) {
            if(DebugLog.isDebug()){
                DebugLog.warn("initUserInfo is already request!!!")
            }
            return
        }

        // Memory reuse: the user is handed straight back only if no refresh flag is set, a date
        // exists and equals today's date, and a user is present; for example info dated the day
        // before fails the date check and a new load starts.
        if (userInfo != null) {
            if(DebugLog.isDebug()) {
                Log.d("test", "==" + ConnectivityCheck.getConnectivityInfo(AppContext.getAppContext()))
            }

            val calendar = Calendar.getInstance()
            val mCfgDate = DateUtils.formatTime(calendar.timeInMillis, "yyyy-MM-dd")
            val isRegresh = userInfo?.user?.isNeedrefresh ?: false
            if (isRegresh || userInfo?.mCfgDate == null || (mCfgDate != userInfo?.mCfgDate) || userInfo?.user == null) {
                if(DebugLog.isDebug() ) {
                    Log.d("UserTest", "mam regresh user info")
                }
            } else {
                // The reuse path calls the listener synchronously on the caller's thread and
                // leaves the state untouched; with a null user nothing is reported.
                val user = userInfo?.user
                if (user != null && listener != null) {
                    listener.onUserAction(user)
                }
                return
            }
        }

        // Set before the launch, so a second call made before the coroutine starts is already
        // refused.
        _state = STATE_LOADING
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.Main)
        }

        scope?.launch {
            // Lets the code after the IO block know whether the cache answered, since returning
            // from withContext does not end the launch.
            var cacheApplied = false

            //加载缓存
            if (this@UserInfoManager.forceRefresh || forceRequest) {
                // The disk cache is only consulted when a refresh is forced; a normal call goes
                // straight to the network.
                withContext(Dispatchers.IO) {
                    try {
                        val cacheJson = CacheManager.instance.get(UriCenter.INIT_USER_INFO)
                        if (cacheJson != null) {
                            val result = JSON.parseObject<RequestResult<InitUserInfo>>(
                                cacheJson,
                                object : TypeReference<RequestResult<InitUserInfo>>() {})
                            // The cached entry is usable only when it parses, is ok and carries a
                            // user.
                            if (result != null && result.isRequestOk() && result.data?.user != null) {
                                //检查缓存的mCfgDate是否为今天
                                val calendar = Calendar.getInstance()
                                val mCfgDate = DateUtils.formatTime(
                                    calendar.timeInMillis,
                                    "yyyy-MM-dd"
                                )
                                // Like the memory check, the cached date must be today's and its
                                // refresh flag unset; a stale entry falls through to the request.
                                if (!(result.data?.isNeedRefresh
                                        ?: false) && mCfgDate == result.data?.mCfgDate
                                ) {
                                    result.data?.mCfgDate = mCfgDate
                                    // applyUserInfo launches on the Main scope, so the listener is
                                    // called later, after this IO block has finished.
                                    applyUserInfo(scope, result, listener)
                                    if(DebugLog.isDebug()) {
                                        Log.d("UserTest", "get user data from cache==")
                                    }
                                    cacheApplied = true
                                    // This leaves only the withContext block, not the launch. The
                                    // cacheApplied check below still runs.
                                    return@withContext
                                } else {
                                    if(DebugLog.isDebug()) {
                                        Log.d("UserTest", "cache regresh user info")
                                    }
                                }

                            }
                        }
                    } catch (throwable: Throwable) {
                        // A read or parse failure is logged in debug and the load goes on to the
                        // network.
                        if (DebugLog.isDebug()) {
                            Log.e("bravitro", "====" + throwable.toString())
                        }
                    }
                }

            }

            // A user applied from the cache ends the load and returns the state to idle without a
            // request.
            if (cacheApplied) {
                // Returning to idle here is needed because no task callback will run to do it.
                _state = STATE_IDLE
                return@launch
            }

            // The init task is built once and kept; later loads reuse it, and its callbacks read
            // initListener, so they report to the most recent caller.
            if (initRequest == null) {
                initRequest = object : BaseTask<RequestResult<InitUserInfo>>() {
                    override fun onTaskResult(
                        requestName: String,
                        response: Result<String>,
                        extra: Any?
                    ) {
                        // Idle is set first so an empty, failed or unparsable response still
                        // allows the next load.
                        _state = STATE_IDLE
                        if (response.body != null) {
                            try {
                                val requestResult = JSON.parseObject<RequestResult<InitUserInfo>>(
                                    response.body,
                                    object : TypeReference<RequestResult<InitUserInfo>>() {})

                                // Accepted only with an ok code and a user; otherwise a toast
                                // shows the server msg or a fixed text.
                                if (requestResult != null && requestResult.isRequestOk() && requestResult.data?.user != null) {
                                    val calendar = Calendar.getInstance()
                                    val mCfgDate = DateUtils.formatTime(
                                        calendar.timeInMillis,
                                        "yyyy-MM-dd"
                                    )
                                    // The data is stamped with today's date and a cleared refresh
                                    // flag before caching, so the memory and disk checks accept it
                                    // for the rest of the day.
                                    requestResult.data?.mCfgDate = mCfgDate
                                    requestResult.data?.isNeedRefresh = false
                                    // The full response data is cached; the user argument is null
                                    // because data takes precedence in writeUserInfoCache.
                                    writeUserInfoCache(null, mCfgDate, requestResult.data)
                                    // Returning skips the text action below, so the listener hears
                                    // only through applyUserInfo.
                                    applyUserInfo(scope, requestResult, initListener)
                                    return
                                }

                                //提示用户
                                ToastHelper.getInstance()
                                    .postMessage(AppContext.getAppContext(), requestResult?.msg ?: "异常")

                            } catch (throwable: Throwable) {
                                // In debug builds the exception is also handed to the default
                                // uncaught-exception handler.
                                Log.d("cwalk", "==" + throwable.toString())
                                if (DebugLog.isDebug()) {
                                    Thread.getDefaultUncaughtExceptionHandler()
                                        .uncaughtException(Thread.currentThread(), throwable)
                                }

                            }

                        }

                        // Each non-success path ends here, including after the toast and after a
                        // parse exception, so the listener always gets a text action on Main.
                        scope?.launch {
                            initListener?.onTextAction("data empty!")
                        }

                    }

                    override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                        // Idle is restored before anything else so a transport error does not
                        // block later loads.
                        _state = STATE_IDLE
                        super.onTaskError(requestName, error, extra)
                        if(DebugLog.isDebug()) {
                            DebugLog.log("$error")
                        }

                        scope?.launch {
                            // The listener gets the error's string form as its text.
                            initListener?.onTextAction(error.toString())
                        }

                    }

                }

            }
            // Stored just before sending so the reused task reports to this call's listener.
            initListener = listener
            // cancelTask is called on the same name before the task is sent again.
            initRequest?.cancelTask("initUser")
            initRequest?.executeTask("initUser", UriCenter.INIT_USER_INFO)

        }

    }

    /**
     * Builds the in-memory user info from a phone-binding result with the same token and field
     * copying as applyUserInfo, but synchronously and without a date, so the next initUserInfo
     * finds no mCfgDate and reloads; nothing is written to the disk cache. Returns the bound user,
     * or null when the result had none.
     */
    fun resetUser(result: BindPhoneResult): UserBasic? {
        if(DebugLog.isDebug()) {
            Log.d("resetUser", "mm")
        }

        userInfo = InitUserInfo().apply {
            pay = result.pay ?: UserBallnfo()
            state = result.state
            token = result.token
            user = result.user
        }

        // The device token comes from the result, and the user's token is then read back from
        // AppContext.
        AppContext.setDeviceToken(userInfo?.token)
        val userId = userInfo?.user?.userId
        AppContext.setUserToken(userId)
        userInfo?.user?.let {
            it.token = AppContext.getDeviceToken()
        }

        // The result's state becomes the user's steps for today, and its pay, or a new empty one,
        // becomes the user's balance.
        userInfo?.user?.stepsToday = userInfo?.state
        userInfo?.apply {
            user?.userBallnfo = pay ?: UserBallnfo()
        }

        return userInfo?.user

    }

    /**
     * Only the in-memory copy is dropped; the disk entry from writeUserInfoCache stays.
     */
    override fun clearUserInfo(){
        userInfo = null
    }
    /**
     * Installs a loaded result as the current user on scope s: stores the data, pushes its token
     * and user id into AppContext, copies the token back onto the user, moves state into
     * stepsToday and pay, or an empty one, into the user's balance, then calls the listener with
     * the user when there is one. With a null scope nothing changes.
     */
    private fun applyUserInfo(
        s: CoroutineScope?,
        result: RequestResult<InitUserInfo>,
        listener: UserActionListener?
    ) {
        s?.launch {
            userInfo = result.data

            AppContext.setDeviceToken(userInfo?.token)
            val userId = userInfo?.user?.userId
            AppContext.setUserToken(userId)
            userInfo?.user?.let {
                it.token = AppContext.getDeviceToken()
            }
            userInfo?.user?.stepsToday = result.data?.state
            userInfo?.apply {
                user?.userBallnfo = pay ?: UserBallnfo()
            }
            userInfo?.isNeedRefresh = result.data?.isNeedRefresh ?: false
            val user = result.data?.user
            if (user != null) {
                listener?.onUserAction(user)
            }

            if(DebugLog.isDebug()) {
                DebugLog.log("initUserInfo succ!!!")
            }

        }
    }



    /**
     * 发送短信
     *
     * @param phone number
     */
    fun sendSmsCode(phone: String,callback: RequestCallback<Boolean>?) {
        val task = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                // getOrElse logs the parse error in debug and yields null, which the branch below
                // reports as a failure.
                val data = runCatching {
                    JSON.parseObject<RequestResult<Any>>(
                        response.body,
                        object : TypeReference<RequestResult<Any>>() {})
                }.getOrElse {
                    if(DebugLog.isDebug()){
                        Log.d("SendSMS", "err:$it")
                    }
                    null
                }

                // Both outcomes are posted through MainThreadHandler; the server msg is shown when
                // present, else a fixed network message.
                MainThreadHandler.instance.runOnMainThread{
                    if (data != null && data.isRequestOk()) {
                        callback?.onRequestSuccess(true)
                        if(DebugLog.isDebug()) {
                            Log.d("SendSMS", "suu:")
                        }

                    } else {
                        callback?.onRequestErr(data?.msg ?: "网络异常")
                    }

                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                MainThreadHandler.instance.runOnMainThread{
                    callback?.onRequestErr("网络异常")
                }
                if(DebugLog.isDebug()) {
                    Log.d("SendSMS", "err:$error")
                }
            }
        }
        // The phone number is the only parameter sent.
        task.executeTask("sendSmsCode", UriCenter.Send_Sms, mapOf("phone" to phone))
    }


    /**
     * 绑定手机号
     */
    fun bindPhone(map: Map<String, Any>,callback: RequestCallback<BindPhoneResult>?) {
        val task = object : BaseTask<RequestResult<Any>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                val body: String = response.body
                // The body is parsed as BindPhoneResult; a parse exception is logged and becomes
                // null.
                val data = runCatching {
                    JSON.parseObject(body, object : TypeReference<RequestResult<BindPhoneResult>>() {})
                }.getOrElse {
                    Log.d("========","parseData:${it}")
                    null
                }

                if (scope == null) {
                    scope = CoroutineScope(Dispatchers.Main)
                }
                scope?.launch {
                    if (data == null || !data.isRequestOk()) {
                        callback?.onRequestErr(data?.msg ?: "网络异常")
                    } else {
                        // An ok result without data still reports success, with a new empty
                        // BindPhoneResult.
                        callback?.onRequestSuccess(data.data ?: BindPhoneResult())
                    }
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                DebugLog.log("$error")
                MainThreadHandler.instance.runOnMainThread {
                    // Transport errors always report the fixed network message.
                    callback?.onRequestErr("网络异常")
                }
            }
        }
        task.executeTask("Bind_Phone", UriCenter.Bind_Phone, map)
    }

    /**
     * 直接提现
     */
    fun withdraw(cfg: WithdrawCashCfg?,callback: RequestCallback<BindPayInfo>?){
        // A null config returns at once and the callback is never called.
        val config = cfg ?: return
        // Only the config's id and type are sent.
        val params = mapOf("cashConfigId" to config.cashId, "type" to config.type)
        val callbackWeak = WeakResultCallback(callback)
        val task = object : BaseTask<RequestResult<BindPayInfo>>() {
            override fun onTaskResult(requestName: String, response: Result<String>, extra: Any?) {
                val data = runCatching {
                    JSON.parseObject(response.body, object : TypeReference<RequestResult<BindPayInfo>>() {})
                }.getOrNull()
                if (scope == null) {
                    scope = CoroutineScope(Dispatchers.Main)
                }
                scope?.launch {
                    val requestData = data?.data
                    // Null data counts as an error even with an ok code; the msg falls back to the
                    // fixed text.
                    if (requestData == null) {
                        callbackWeak.onRequestErr(data?.msg ?: "网络异常")
                    } else {
                        if (data != null && data.isRequestOk()) {
                            //余额与提现金额都能解析时刷新用户信息
                            val prevCashInfo = UserManager2.instance.userBasic.userBallnfo
                            // The config is given to executeTask as its last argument below and
                            // checked here as extra; the user info is fetched again only when both
                            // the current money and the amount parse as floats, for example money
                            // "12.5" and amount "1", while a null money skips the fetch.
                            if(prevCashInfo != null && extra is WithdrawCashCfg) {

                                val toFloatOrNull = prevCashInfo.money?.toFloatOrNull()
                                val fAmount = extra.amount?.toFloatOrNull()
                                if((toFloatOrNull != null) && (fAmount != null)) {
                                    UserManager2.instance.fetchUserInfo(null)
                                }


                            }
                            // extra is passed on with the data, so the caller gets the config it
                            // withdrew with.
                            callbackWeak.onRequestSuccess(requestData, extra)
                        } else {
                            // A non-ok result that still has data reports the msg and the code as
                            // a string.
                            callbackWeak.onRequestErr(data?.msg ?: "网络异常", data?.code.toString())
                        }
                    }
                }
            }

            override fun onTaskError(requestName: String, error: ErrorResponse, extra: Any?) {
                super.onTaskError(requestName, error, extra)
                DebugLog.log("$error")
                // Transport errors always report the fixed network message.
                MainThreadHandler.instance.runOnMainThread {
                    callbackWeak.onRequestErr("网络异常")
                }
            }
        }
        // The config goes in as the last argument so that onTaskResult can check it as extra.
        task.executeTask("withdraw", UriCenter.Withdraw, params, config)
    }
}
