/*
 * Fetches the red-packet list and submits a red-packet claim, handing results back through
 * RequestCallback. The list path runs RedPacketListCallback as a BaseTask: its raw JSON reply is
 * parsed, turned into TaskEntry items and posted to the main thread. The claim path hands off to
 * RewardRepository.reportTask.
 */
package app.ball.request

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.parser.ParserConfig
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.RedPacketList
import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.task.model.RedpacketResult
import app.task.model.TaskEntry
import app.ui.key.RewardSource
import app.util.MainThreadHandler

// ---- 红包 ----

class RedPacketRepository : RewardSource {

    fun loadRedPacketList(callback: RequestCallback<List<TaskEntry>>) {
        RedPacketListCallback(WeakResultCallback(callback)).executeTask(
            "TASK_REDPACKET_LIST", UriCenter.TASK_REDPACKET_LIST)
    }

    /**
     * The claim goes through the shared reward report with a fixed taskId of "23" and the entry's
     * id as redpacketid; the entry itself is passed along too.
     */
    fun receiveRedPacket(task: TaskEntry, callback: RequestCallback<RequestResult<RedpacketResult>>) {
        RewardRepository().reportTask(
            mapOf("taskId" to "23", "redpacketid" to task.id),
            WeakResultCallback(callback),
            task
        )
    }

    class RedPacketListCallback(
        private val callback: WeakResultCallback<List<TaskEntry>>
    ) : BaseTask<RequestResult<RedPacketList>>() {

        private class RedPacketListType : TypeReference<RequestResult<RedPacketList>>()

        override fun onTaskResult(taskID: String, taskResult: Result<String>, `object`: Any?) {
            if (taskResult.data == null) {
                MainThreadHandler.getInstance().post { callback?.onRequestErr("数据异常") }
            }
            taskResult.data?.let { json ->
                ParserConfig.getGlobalInstance().isAutoTypeSupport = false
                val result: RequestResult<RedPacketList>? =
                    JSON.parseObject(json, RedPacketListType(), Feature.OrderedField)
                if (result?.isRequestOk() == true && result.data != null) {
                    val listMap = result.data?.listMap
                    val taskList = mutableListOf<TaskEntry>()
                    listMap?.let { map ->
                        map.iterator()?.forEach { entry: MutableMap.MutableEntry<String, Boolean> ->
                            taskList.add(TaskEntry(entry.key, entry.value))
                        }
                    }
                    MainThreadHandler.getInstance().post { callback?.onRequestSuccess(taskList) }
                } else {
                    // Covers a failed request flag and a missing data block alike.
                    MainThreadHandler.getInstance().post { callback?.onRequestErr("数据异常") }
                }
            }
        }

        override fun onTaskError(taskID: String, err: ErrorResponse, `object`: Any?) {
            MainThreadHandler.getInstance().post { callback?.onRequestErr(err?.message ?: "") }
        }
    }
}
