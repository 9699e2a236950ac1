/*
 * Fetches the user's step info and hands the parsed Step2BallResult to a caller's callback on the
 * main dispatcher. Each call wraps the callback in a WeakResultCallback and builds a new
 * StepInfoCallback. That callback parses the body with fastjson and reports success only when the
 * inner data is non-null. A missing body, a parse failure or null data all report "empty data",
 * and task errors forward their text. The singleton is created lazily under a lock.
 */
package app.config3

import android.util.Log
import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.ui.key.RewardSource
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.Step2BallResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepModel : RewardSource {

    companion object {
        val instance: StepModel by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            StepModel()
        }
    }

    fun requestStepInfo(resultCallback: RequestCallback<Step2BallResult>) {
        // A new main-thread scope per request, so both success and error callbacks run on the main
        // thread.
        val scope = CoroutineScope(Dispatchers.Main)
        val listener = WeakResultCallback(resultCallback)
        val callback = StepInfoCallback(scope, listener)
        callback.executeTask("SyncStep", UriCenter.GET_USER_STEP_INFO)
    }

    private class StepInfoCallback(
        private val scope: CoroutineScope,
        private val listener: RequestCallback<Step2BallResult>
    ) : BaseTask<RequestResult<Step2BallResult>>() {

        override fun onTaskResult(tag: String, response: Result<String>, any: Any?) {
            val data: RequestResult<Step2BallResult>? = response.data?.let { body ->
                return@let try {
                    JSON.parseObject<RequestResult<Step2BallResult>?>(
                        body,
                        object : TypeReference<RequestResult<Step2BallResult?>?>() {}.type
                    )
                } catch (e: Throwable) {
                    Log.d("========", "parseData:$e")
                    null
                }
            }
            val model = data?.data
            scope.launch {
                if (model != null) {
                    listener.onRequestSuccess(model)
                } else {
                    listener.onRequestErr("empty data")
                }
            }
        }

        override fun onTaskError(tag: String, error: ErrorResponse, any: Any?) {
            // The fallback message is used only when error is null.
            val msg = error?.toString() ?: "数据请求失败"
            scope.launch {
                listener.onRequestErr(msg)
            }
        }
    }

}
