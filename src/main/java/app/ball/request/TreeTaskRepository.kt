/*
 * Sends the tree-planting and watering-list requests and returns the results through callbacks.
 * requestPlan and requestWatering first create a shared Main-dispatcher scope if there is none,
 * then wrap the caller's callback and start a BaseTask subclass with executeTask. The inner task
 * classes parse the response body with fastjson and post either success or error onto that scope.
 * fetchTree does not use the scope: it forwards to the RewardRepository passed to setService.
 */
package app.ball.request

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.BallTreeCfg
import com.bravitro.good.task.bean.TreeWateringCfg

import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.network.UriCenter
import app.net.response.ErrorResponse
import app.net.response.Result
import app.task.model.RedpacketResult
import app.ui.key.RewardSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 水滴树 任务服务
 */
class TreeTaskRepository : RewardSource {

    /**
     * Only fetchTree uses this; while it is null, fetchTree sends no report and the callback is
     * never invoked.
     */
    private var mService: RewardRepository? = null
    /**
     * Created on the first plan or watering request and then reused; the inner callbacks post
     * their results onto it, so delivery happens on the main dispatcher.
     */
    private var mScope: CoroutineScope? = null

    fun setService(service: RewardRepository?) {
        mService = service
    }

    //开始种树
    fun requestPlan(taskId: String, callback: RequestCallback<RequestResult<Any>>) {
        // This lazy creation must run before executeTask, because the inner callbacks skip
        // delivery entirely when mScope is null.
        if (mScope == null)
            mScope = CoroutineScope(Dispatchers.Main)

        val weakCallback = WeakResultCallback<RequestResult<Any>>(callback)
        val plainTree = PlanCallback(weakCallback)
        //种树
        plainTree.executeTask("TASK_Tree_Plan", UriCenter.TASK_Tree_Plan, mapOf("TaskID" to taskId))
    }

    //浇水数据
    fun requestWatering(callback: RequestCallback<RequestResult<TreeWateringCfg>>) {
        if (mScope == null)
            mScope = CoroutineScope(Dispatchers.Main)
        val weakCallback = WeakResultCallback<RequestResult<TreeWateringCfg>>(callback)
        val wateringTree = WateringCallback(weakCallback)
        wateringTree.executeTask("TASK_Tree_WATERING_LIST", UriCenter.TASK_Tree_WATERING_LIST)
    }

    //浇水
    fun fetchTree(taskMap: Map<String, Any>, callback: RequestCallback<RequestResult<RedpacketResult>>?) {
        // Both outcomes are forwarded unchanged; with a null callback the listener does nothing.
        val listener = DelegatingListener(callback)
        mService?.reportTask(taskMap, listener)
    }

    /**
     *浇水 回调 封装
     */
    private class DelegatingListener(private val listener: RequestCallback<RequestResult<RedpacketResult>>?) : RequestCallback<RequestResult<RedpacketResult>> {

        override fun onRequestSuccess(result: RequestResult<RedpacketResult>, tag: Any?) {
            listener?.onRequestSuccess(result, tag)
        }

        override fun onRequestErr(message: String, code: String?) {
            listener?.onRequestErr(message, code)
        }
    }

    /**
     * 种树回调
     */
    inner class PlanCallback(private val callback: WeakResultCallback<RequestResult<Any>>?) : BaseTask<RequestResult<BallTreeCfg>>() {

        override fun onTaskResult(taskName: String, response: Result<String>, tag: Any?) {
            // If parsing throws, data stays null and the exception is only logged; the caller then
            // gets an error with an empty message and a null code.
            var data: RequestResult<Any>? = null
            val result: String = response.body
            try {
                data = JSON.parseObject(result, object : TypeReference<RequestResult<Any>>() {})
            } catch (throwable: Throwable) {
                Log.d("========", "parseData:$throwable");
            }
            mScope?.launch {
                if (data != null && data.isRequestOk()) {
                    callback?.onRequestSuccess(data, tag)
                } else {
                    // The error is delivered from a second coroutine launched on the same scope,
                    // not inline within the outer one.
                    mScope?.launch {
                        // The message falls back to an empty string when data or its msg is null,
                        // and the code is null when data is null.
                        val msg = data?.msg?.let { it } ?: ""
                        val code = data?.code?.toString()
                        callback?.onRequestErr(msg, code)
                    }
                }
            }
        }

        override fun onTaskError(taskName: String, error: ErrorResponse, tag: Any?) {
            mScope?.launch {
                // Transport failures pass only the error's string form and supply no code.
                callback?.onRequestErr(error.toString())
            }
        }
    }


    /**
     * 浇水回调
     */
    inner class WateringCallback(private val callback: WeakResultCallback<RequestResult<TreeWateringCfg>>?) : BaseTask<RequestResult<TreeWateringCfg>>() {

        override fun onTaskResult(taskName: String, response: Result<String>, tag: Any?) {
            // As in PlanCallback, a parse failure leaves data null and ends in onRequestErr with
            // an empty message and a null code.
            var data: RequestResult<TreeWateringCfg>? = null
            val result: String = response.body
            try {
                data = JSON.parseObject(result, object : TypeReference<RequestResult<TreeWateringCfg>>() {})
            } catch (throwable: Throwable) {
                Log.d("========", "parseData:$throwable");
            }
            mScope?.launch {
                // codes -2002 and -1 are delivered as success even without data
                if (data != null && (data.code == -2002 || data.code == -1 || (data.isRequestOk() && data?.data != null))) {
                    // A response that passes isRequestOk but has null data is routed to
                    // onRequestErr, so callers can rely on data being present unless the code is
                    // one of the two listed values.
                    callback?.onRequestSuccess(data, tag)
                } else {
                    mScope?.launch {
                        val msg = data?.msg?.let { it } ?: ""
                        val code = data?.code?.toString()
                        callback?.onRequestErr(msg, code)
                    }
                }
            }
        }

        override fun onTaskError(taskName: String, error: ErrorResponse, tag: Any?) {
            mScope?.launch {
                // Same as the plan path: only the string form of the error is passed, and it is
                // posted on the shared scope.
                callback?.onRequestErr(error.toString())
            }
        }
    }
}
