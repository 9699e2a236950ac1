package app.ball.request

import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.task.model.RedpacketResult
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.bravitro.good.home.bean.HistoryBallItemList
import com.bravitro.good.home.bean.HistoryStepItemList
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.BallExchangeResult
import com.bravitro.good.task.bean.ReceiveBall
import com.bravitro.good.task.bean.SignResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RewardRepository {

    // Scope on which request results are delivered to the callbacks
    private var scope: CoroutineScope? = null

    private inner class ReportTaskStateCallback(private val callback: RequestCallback?) :
        BaseTask<RequestResult<RedpacketResult>>() {
        override fun onTaskResult(
            taskName: String,
            result: Result<String>,
            tag: Any?
        ) {
            // Stays null when the body is absent or parsing throws, which sends the call to the
            // error branch with an empty message.
            var resp: RequestResult<RedpacketResult>? = null
            try {
                val json = result.data
                if (json != null) {
                    // The check avoids building the log string when logging is off.
                    if (DebugLog.isEnabled) {
                        DebugLog.log("reportTaskState resp:" + json.toString())
                    }
                    resp = JSON.parseObject(
                        json,
                        ReportTaskResultType()
                    )
                }
            } catch (exp: Throwable) {
                if (DebugLog.isEnabled) {
                    DebugLog.log("=====" + exp.toString())
                }
            }
            // With no scope set, nothing is delivered: neither callback method runs.
            scope?.launch {
                if (null != resp && resp.isRequestOk) {
                    callback?.onRequestSuccess(resp, tag)
                } else {
                    scope?.launch {
                        val msg = resp?.msg ?: ""
                        // The code is passed as a string, or null when there is no parsed response
                        // or it has no code.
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

    private inner class HistoryCallback(private val listener: WeakResultCallback?) {

        fun onHistoryStepError(error: ErrorResponse) {
            scope?.launch {
                listener?.onRequestErr(error.toString())
            }

        }

    }

    /**
     * Unlike the report callback, the listener here is required, so results are never dropped for
     * want of one.
     */
    private inner class HistoryBallCallback(private val listener: WeakResultCallback) :
        BaseTask<RequestResult<HistoryBallItemList>>() {


        override fun onTaskResult(
            taskName: String,
            result: Result<String>,
            tag: Any?
        ) {
            var resp: RequestResult<HistoryBallItemList>? = null
            try {
                val json = result.data
                if (json != null) {
                    resp =
                        JSON.parseObject(json, HistoryBallResultType())
                }
            } catch (exp: Throwable) {
                if (DebugLog.isEnabled) {
                    DebugLog.log("=====" + exp.toString())
                }
            }
            scope?.launch {
                // A response marked ok but with null data still counts as an error.
                if (null != resp && resp.isRequestOk && resp?.data != null) {
                    (resp.data)?.let { listener.onRequestSuccess(it, tag) }
                } else {
                    scope?.launch {
                        val msg = resp?.msg ?: ""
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
            scope?.launch {
                listener?.onRequestErr(error.toString())
            }

        }
    }

    /**
     * Each subclass keeps the full generic type at runtime, which fastjson needs to build the
     * nested data object; a plain class token would lose it to erasure.
     */
    internal class ReportTaskResultType : TypeReference<RequestResult<RedpacketResult>>()

    internal class HistoryBallResultType : TypeReference<RequestResult<HistoryBallItemList>>()

    internal class HistoryStepResultType : TypeReference<RequestResult<HistoryStepItemList>>()

    internal class ExchangeResultType : TypeReference<RequestResult<BallExchangeResult>>()

    internal class ReceiveBallResultType : TypeReference<RequestResult<ReceiveBall>>()

    internal class ObjectResultType : TypeReference<RequestResult<Any>>()

    internal class SignResultType : TypeReference<RequestResult<SignResult>>()

}
