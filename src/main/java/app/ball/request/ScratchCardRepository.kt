/*
 * Drives the scratch-card flow: load the card list, request one card's number configuration, then
 * settle its reward. Each call starts a BaseTask subclass with a task name, a UriCenter address
 * and, for the last two, the card's TaskID. The task parses the JSON reply with fastjson and posts
 * success or error to the main thread. Settling also updates shared state before reporting: the
 * card is marked complete, the user's balances grow by the reward and the scratch task in
 * TaskManager is told.
 */
package app.ball.request

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.parser.ParserConfig
import com.bravitro.good.home.bean.ScratchCardNumsCfg
import com.bravitro.good.home.bean.ScratchItemBean
import com.bravitro.good.home.bean.ScratchItemBeanList
import com.bravitro.good.home.bean.ScratchRewardResultBean
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.net.RequestResult
import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.task2.TaskManager
import app.ui.key.RewardSource
import app.user.UserManager2
import app.util.MainThreadHandler

class ScratchCardRepository : RewardSource {

    /**
     * Starts the list request and the user-info fetch side by side; neither waits for the other,
     * so the two callbacks may arrive in either order.
     */
    fun loadScratchItemList(callback: RequestCallback<ScratchItemBeanList>, userCallback: RequestCallback<UserBallnfo>) {
        ScratchItemListCallback(WeakResultCallback(callback)).executeTask(
            "TASK_GGZ_LIST", UriCenter.TASK_GGZ_LIST)
        UserManager2.instance.fetchUserInfo(userCallback)
    }

    fun requestScratchCard(callback: RequestCallback<ScratchCardNumsCfg>, bean: ScratchItemBean) {
        ScratchCardCallback(WeakResultCallback(callback)).executeTask(
            "TASK_GGZ",
            UriCenter.TASK_GGZ,
            mapOf("TaskID" to bean.taskID))
    }

    /**
     * Same TaskID payload as requestScratchCard, but the bean is kept so the result can mark it
     * complete.
     */
    fun settleScratchReward(callback: RequestCallback<ScratchRewardResultBean>, bean: ScratchItemBean) {
        ScratchRewardCallback(bean, WeakResultCallback(callback)).executeTask(
            "TASK_GGZ_DO",
            UriCenter.TASK_GGZ_DO,
            mapOf("TaskID" to bean.taskID))
    }

    class ScratchItemListCallback(
        private val callback: WeakResultCallback<ScratchItemBeanList>
    ) : BaseTask<RequestResult<ScratchItemBeanList>>() {

        private class ScratchItemListType : TypeReference<RequestResult<ScratchItemBeanList>>()

        override fun onTaskResult(taskID: String, taskResult: Result<String>, `object`: Any?) {
            /**
             * A missing body reports an empty error message; the let below then does nothing, so
             * exactly one callback fires.
             */
            if (taskResult.data == null) {
                MainThreadHandler.getInstance().post { callback?.onRequestErr("") }
            }
            taskResult.data?.let { data ->
                ParserConfig.getGlobalInstance().isAutoTypeSupport = false
                // Any parse failure is logged and treated as a null response, which leads to the
                // error branch with an empty message.
                val response: RequestResult<ScratchItemBeanList>? = try {
                    JSON.parseObject(data, ScratchItemListType())
                } catch (e: Throwable) {
                    Log.d("========", "parseData:$e")
                    null
                }
                // Success needs a non-null list; the top-level ts of the reply is copied onto the
                // list object so the caller gets it with the items.
                if (response?.data?.list != null) {
                    response.data!!.ts = response.ts
                    MainThreadHandler.getInstance().post { callback?.onRequestSuccess(response.data!!, `object`) }
                } else {
                    MainThreadHandler.getInstance().post { callback?.onRequestErr(response?.msg ?: "") }
                }
            }
        }

        override fun onTaskError(taskID: String, err: ErrorResponse, `object`: Any?) {
            MainThreadHandler.getInstance().post { callback?.onRequestErr(err?.message ?: "") }
        }
    }

    class ScratchCardCallback(
        private val callback: WeakResultCallback<ScratchCardNumsCfg>
    ) : BaseTask<RequestResult<ScratchCardNumsCfg>>() {

        private class ScratchCardNumsType : TypeReference<RequestResult<ScratchCardNumsCfg>>()

        override fun onTaskResult(taskID: String, taskResult: Result<String>, `object`: Any?) {
            if (taskResult.data == null) {
                MainThreadHandler.getInstance().post { callback?.onRequestErr("") }
            }
            taskResult.data?.let { data ->
                ParserConfig.getGlobalInstance().isAutoTypeSupport = false
                val response: RequestResult<ScratchCardNumsCfg>? = try {
                    JSON.parseObject(data, ScratchCardNumsType())
                } catch (e: Throwable) {
                    Log.d("========", "parseData:$e")
                    null
                }
                // Only data must be present here; otherwise msg from the reply, or an empty
                // string, is the error text.
                if (response?.data != null) {
                    MainThreadHandler.getInstance().post { callback?.onRequestSuccess(response.data!!, `object`) }
                } else {
                    MainThreadHandler.getInstance().post { callback?.onRequestErr(response?.msg ?: "") }
                }
            }
        }

        override fun onTaskError(taskID: String, err: ErrorResponse, `object`: Any?) {
            MainThreadHandler.getInstance().post { callback?.onRequestErr(err?.message ?: "") }
        }
    }

    class ScratchRewardCallback(
        private val bean: ScratchItemBean,
        private val callback: WeakResultCallback<ScratchRewardResultBean>
    ) : BaseTask<RequestResult<ScratchRewardResultBean>>() {

        private class ScratchRewardType : TypeReference<RequestResult<ScratchRewardResultBean>>()

        override fun onTaskResult(taskID: String, taskResult: Result<String>, `object`: Any?) {
            if (taskResult.data == null) {
                MainThreadHandler.getInstance().post { callback?.onRequestErr("") }
            }
            taskResult.data?.let { data ->
                ParserConfig.getGlobalInstance().isAutoTypeSupport = false
                val response: RequestResult<ScratchRewardResultBean>? = try {
                    JSON.parseObject(data, ScratchRewardType())
                } catch (e: Throwable) {
                    Log.d("========", "parseData:$e")
                    null
                }
                if (response?.data != null) {
                    // All side effects run on the main thread, and before the callback, so the
                    // receiver already sees the completed card and new balances.
                    MainThreadHandler.getInstance().post {
                        bean.isComplte = true
                        val userBasic = UserManager2.instance.userBasic
                        // Without a cached userBasic the balances are left alone, but the card is
                        // still marked and dispatched.
                        if (userBasic != null) {
                            // The reward is added to both glod and today; a null reward adds 0.
                            // For example, glod 100 and reward 5 give 105.
                            userBasic.userBallnfo.glod += response.data?.reward ?: 0f
                            userBasic.userBallnfo.today += response?.data?.reward ?: 0f
                            UserManager2.instance.updateUserInfo(userBasic, false, true)
                        }
                        TaskManager.getInstance().scratchTask.dispatchResult(bean)
                        callback?.onRequestSuccess(response.data!!, `object`)
                    }
                } else {
                    MainThreadHandler.getInstance().post { callback?.onRequestErr(response?.msg ?: "") }
                }
            }
        }

        /**
         * Transport errors pass the ErrorResponse message, or an empty string, to the callback.
         */
        override fun onTaskError(taskID: String, err: ErrorResponse, `object`: Any?) {
            MainThreadHandler.getInstance().post { callback?.onRequestErr(err?.message ?: "") }
        }
    }
}
