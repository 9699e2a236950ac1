package app.ball.request

import app.callback.BaseTask
import app.callback.WeakResultCallback
import app.debug.ToastHelper
import app.net.response.ErrorResponse
import app.net.response.Result
import app.user.UserManager2
import app.util.AppContext
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.home.bean.HistoryWithdrawItemList
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.Step2BallResult
import kotlinx.coroutines.launch

class RewardRepository : BaseRepository() {
    
    inner class SyncStepCallback(
        private val steps: Long,
        private val callback: WeakResultCallback,
        private val silent: Boolean
    ) : BaseTask<RequestResult<Step2BallResult>>() {

        override fun onTaskResult(name: String, result: Result<String?>, token: Any?) {
            if (result.data != null) {
                val balls = JSON.parseObject(result.data, Step2BallResultTypeRef())
                
                if (balls != null && balls.isRequestOk) {
                    
                    //更新UI和缓存
                    val stepsToday = UserManager2.getInstance().remote.stepsToday

                    // The cache is changed only when a remote stepsToday already exists. The
                    // success callback below runs either way.
                    stepsToday?.let {
                        // Taken before stepsToday is overwritten below, so it is the local gain
                        // over the cached count. With local steps 5000, cached 3000 and
                        // stepsCanChange 200, a reply without stepsCanChange gives 2200.
                        val stepDiff = steps - it.stepsToday
                        // The server's count wins. The locally reported steps are used only when
                        // the reply has none.
                        it.stepsToday = balls.data?.stepsToday ?: steps
                        it.stepsCanChange =
                            balls.data?.stepsCanChange ?: (it.stepsCanChange + stepDiff)

                        UserManager2.getInstance().updateUserInfo(
                            UserManager2.getInstance().remote,
                            false,
                            true
                        )
                    }
                    
                    repositoryScope?.launch {
                        callback.onRequestSuccess(balls, token)
                        if (DebugLog.isEnabled()) {
                            ToastHelper.getInstance().postMessage( AppContext.getAppContext(),"同步步数成功step:$steps")
                        }
                    }
                } else {
                    repositoryScope?.launch {
                        callback.onRequestErr(balls?.msg ?: "异常")
                        // silent hides only the toast. The error callback still runs.
                        if (!silent) {
                            ToastHelper.getInstance().postMessage( AppContext.getAppContext(), balls?.msg ?: "异常")
                        }
                    }
                }
            }
        }


        override fun onTaskError(name: String, error: ErrorResponse, token: Any?) {
            repositoryScope?.launch {
                callback.onRequestErr(error.toString() ?: "异常")
            }
        }

    }

    /**
     * A named subclass keeps the generic arguments, so fastjson can read them at runtime.
     */
    class Step2BallResultTypeRef : TypeReference<RequestResult<Step2BallResult?>?>()
    
    inner class WithdrawHistoryCallback(private val callback: WeakResultCallback) :
        BaseTask<RequestResult<HistoryWithdrawItemList>>() {

        override fun onTaskResult(
            actionName: String,
            result: Result<String?>,
            t: Any?
        ) {
            // If the body is null or fails to parse, this stays null and is still passed to
            // onRequestSuccess.
            var responseObj: RequestResult<HistoryWithdrawItemList>? = null
            try {
                val responseStrData = result.data
                if (responseStrData != null) {
                    // 解析提现历史数据
                    responseObj = JSON.parseObject(responseStrData, object : TypeReference<RequestResult<HistoryWithdrawItemList>>() {})

                }
            } catch (e: Throwable) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("=====$e")
                }
            }
            repositoryScope?.launch {
                callback.onRequestSuccess(responseObj, t)
            }
        }

        override fun onTaskError(actionName: String, error: ErrorResponse, t: Any?) {
            repositoryScope?.launch {
                callback.onRequestErr(error.toString())
            }
        }

    }
}
