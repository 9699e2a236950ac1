package app.ball.request

import app.callback.BaseTask
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.home.bean.HistoryStepItemList
import com.bravitro.good.home.bean.HistoryWithdrawItemList
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.StarTaskBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 历史记录 提现、走路 历史记录 仓库
 */
class RewardRepository {

    // 回调中使用的协程作用域
    private var scope: CoroutineScope? = null

    /**
     * Each subclass pins the full generic type, so fastjson can rebuild RequestResult with its
     * typed data field.
     */
    class HistoryStepResultType : TypeReference<RequestResult<HistoryStepItemList>>() {}

    class SignListTypeRef : TypeReference<RequestResult<SignListInfo>>() {}

    class SignListRetryTypeRef : TypeReference<RequestResult<SignListInfo>>() {}

    class WithdrawTypeRef : TypeReference<RequestResult<HistoryWithdrawItemList>>() {}

    class StarTaskTypeRef : TypeReference<RequestResult<StarTaskBean>>() {}

    /**
     * 获取用户的历史计步
     */
    inner class HistoryCallback(private val callback: WeakResultCallback) :
        BaseTask<RequestResult<HistoryStepItemList>>() {
        /**
         * Parse errors are swallowed here: response stays null and the listener gets onRequestErr
         * with an empty message.
         */
        override fun onTaskResult(taskName: String, result: Result<String>, extra: Any?) {
            var response: RequestResult<HistoryStepItemList>? = null
            try {
                val data = result.data
                if (data != null) {
                    response = JSON.parseObject(data, HistoryStepResultType())
                }
            } catch (e: Throwable) {
                // The exception text is logged only when DebugLog.isDebug() is true.
                if (DebugLog.isDebug()) {
                    DebugLog.log("=====" + e.toString())
                }
            }

            // When scope is null nothing is delivered, neither success nor error.
            scope?.launch {
                if (response?.isRequestOk() == true
                    && response.data != null
                ) {//response.data经过判空才进入的
                    // response is a captured var, so the compiler can't smart-cast it; let rereads
                    // data as non-null.
                    response.data?.let {
                        callback.onRequestSuccess(it, extra)
                    }
                } else {
                    scope?.launch {
                        // The empty string is sent when the body was missing, failed to parse, or
                        // carried no msg.
                        callback.onRequestErr(response?.msg ?: "")
                    }
                }
            }
        }

        /**
         * Transport errors pass the ErrorResponse's toString() as the message.
         */
        override fun onTaskError(taskName: String, error: ErrorResponse, extra: Any?) {
            scope?.launch {
                callback.onRequestErr(error.toString())
            }
        }
    }

    /**
     * The callback may be null here, and then results are dropped without notice.
     */
    inner class StarTaskCallback(private val callback: WeakResultCallback?) :
        BaseTask<RequestResult<StarTaskBean>>() {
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

            scope?.launch {
                if (response?.isRequestOk() == true &&
                    response.data != null
                ) {//response.data经过判空才进入的
                    response.data?.let {
                        callback?.onRequestSuccess(it, extra)
                    }
                } else {
                    scope?.launch {
                        callback?.onRequestErr(response?.msg ?: "")
                    }
                }
            }
        }

        override fun onTaskError(taskName: String, error: ErrorResponse, extra: Any?) {
            scope?.launch {
                callback?.onRequestErr(error.toString())
            }
        }
    }

    /**
     * 获取历史提现
     */
    inner class WithdrawCallback(private val callback: WeakResultCallback) :
        BaseTask<RequestResult<HistoryWithdrawItemList>>() {
        override fun onTaskResult(taskName: String, result: Result<String>, extra: Any?) {
            var response: RequestResult<HistoryWithdrawItemList>? = null
            try {
                val data = result.data
                if (data != null) {
                    response = JSON.parseObject(data, WithdrawTypeRef())
                }
            } catch (e: Throwable) {
                if (DebugLog.isDebug()) {
                    DebugLog.log("=====" + e.toString())
                }
            }

            // The reply counts as success only if isRequestOk() is true and data is non-null; an
            // OK reply with no data goes to onRequestErr.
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
            scope?.launch {
                callback?.onRequestErr(error.toString())
            }
        }
    }
}
