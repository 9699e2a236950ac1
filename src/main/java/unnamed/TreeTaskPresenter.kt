package unnamed

import android.os.Handler
import android.os.Message
import app.callback.RequestCallback
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.task.model.RedpacketResult
import app.task2.TaskManager
import app.util.AppContext
import app.util.MainThreadHandler
import app.util.StringUtils
import app.util.WeakHandler
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.BallTreeCfgItem
import com.bravitro.good.task.bean.TreeWateringCfg
import com.bravitro.good.ui.base.BasePresenter

/**
 * Acts as its own Handler.Callback, so delayed messages posted on handler come back to
 * handleMessage. Every view update is guarded by isDestroyed.
 */
class TreeTaskPresenter : BasePresenter<TreeTaskCallback>(),
        MainThreadHandler.Validatable,
        Handler.Callback {

    /**
     * Message code shared by the delayed sends in waterCallback and the removal in fetchTaskInfo.
     * handleMessage never checks it, so any message reaching it triggers onWateringStop.
     */
    private val refreshWhat: Int = 100
    /**
     * Replaced on each config response and may be null. waterCallback lowers its targetLeft
     * locally, and fetchTaskInfo reads its targetTaskID.
     */
    var treeWateringCfg: TreeWateringCfg? = null
    val handler: Handler = WeakHandler(this, this)

    val treeCfgCallback = object : RequestCallback<RequestResult<TreeWateringCfg>> {
        override fun onRequestSuccess(result: RequestResult<TreeWateringCfg>, extra: Any?) {
            // Stored even after destroy, so a later fetchTaskInfo still sees the latest response.
            treeWateringCfg = result.data
            if (!isDestroyed) {
                if (treeWateringCfg == null
                        || StringUtils.isEmpty(treeWateringCfg?.targetTaskID)) {
                    // No target task: show the default ball tree config
                    view?.onBallTreeCfg(GlobalModel.getInstance()
                            .getCfg().treeBallCfg)
                } else {
                    view?.onTreeWateringCfg(treeWateringCfg!!)
                }
            }
        }

        override fun onRequestErr(message: String, code: String?) {
            if (!isDestroyed) {
                // A failed config load makes the view finish rather than show the fallback ball
                // config.
                view?.onFinish()
            }
        }
    }

    val waterCallback = object : RequestCallback<RequestResult<RedpacketResult>> {
        override fun onRequestSuccess(result: RequestResult<RedpacketResult>, extra: Any?) {
            if (!isDestroyed && treeWateringCfg != null) {
                if (treeWateringCfg?.targetLeft ?: 0 <= 1) {
                    //请求任务信息
                    val param = mapOf("taskId" to "27")
                    // Separate request with a fixed task id; its answer goes to taskInfoCallback,
                    // not back here.
                    TaskManager.getInstance().getTaskCenter()
                            ?.mDataModel?.fetchTree(param, taskInfoCallback)
                }
                // Counts down locally without refetching the config, then clamps at zero. For
                // example, 0 becomes -1 and then 0, while 3 becomes 2.
                treeWateringCfg?.targetLeft =
                        (treeWateringCfg?.targetLeft ?: 0) - 1
                if ((treeWateringCfg?.targetLeft ?: 0) < 0) {
                    treeWateringCfg?.targetLeft = 0
                }
                // The view receives the same mutated object each time, not a copy made here.
                view?.onTreeWateringCfg(treeWateringCfg!!)
                // After 2 s the refresh message reaches handleMessage, which calls view.onWateringStop();
                // fetchTaskInfo cancels any pending one when a new watering starts.
                handler.sendEmptyMessageDelayed(refreshWhat, 2000)
                TaskManager.getInstance()
                        .notifyListenerIfIncomplete(31)
            }
        }

        override fun onRequestErr(message: String, code: String?) {
            // The failure toast is posted even after destroy; only the delayed stop is skipped
            // then.
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "浇水失败:$message")
            if (!isDestroyed) {
                // Failure also schedules the 2 s stop, so onWateringStop follows both outcomes.
                handler.sendEmptyMessageDelayed(refreshWhat, 2000)
            }
        }
    }

    val taskInfoCallback = object : RequestCallback<RequestResult<RedpacketResult>> {
        override fun onRequestSuccess(result: RequestResult<RedpacketResult>, extra: Any?) {
            // Null data is dropped without a message, while errors toast the server text whether
            // or not the presenter is destroyed.
            if (!isDestroyed && result.data != null) {
                view?.onTaskInfo(result.data!!)
            }
        }

        override fun onRequestErr(message: String, code: String?) {
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), message)
        }
    }

    /**
     * Does nothing unless the current config has a non-empty targetTaskID, including before any
     * config has loaded. Otherwise it shows onRefresh first, then sends the watering request
     * answered by waterCallback.
     */
    fun fetchTaskInfo() {
        var taskID = treeWateringCfg?.targetTaskID ?: ""
        if (!StringUtils.isEmpty(taskID)) {
            if (handler.hasMessages(refreshWhat)) {
                handler.removeMessages(refreshWhat)
            }
            view?.onRefresh()
            val param = mapOf("taskId" to taskID)
            TaskManager.getInstance().getTaskCenter()?.mDataModel?.fetchTree(param, waterCallback)
        }
    }

    /**
     * The answer goes to treeCfgCallback, which chooses between the watering config and the
     * default ball config.
     */
    fun loadWateringCfg() {
        TaskManager.getInstance().getTaskCenter()?.mDataModel?.requestWatering(treeCfgCallback)
    }

    /**
     * On success, planCallback reloads the watering config, so the view moves on through
     * treeCfgCallback.
     */
    fun requestPlan(treeBallCfgItem: BallTreeCfgItem) {
        TaskManager.getInstance().getTaskCenter()
                ?.mDataModel?.requestPlan(treeBallCfgItem.taskId, planCallback)
    }

    private val planCallback = object : RequestCallback<RequestResult<Any>> {
        override fun onRequestSuccess(result: RequestResult<Any>, extra: Any?) {
            if (!isDestroyed) {
                loadWateringCfg()
            }
            // Runs even after destroy, unlike the reload above.
            TaskManager.getInstance().notifyListener(1001)
        }

        override fun onRequestErr(message: String, code: String?) {
            if (!isDestroyed) {
                // On failure the view falls back to the default ball config. Code "-2005" shows
                // the server message; any other code shows a fixed text.
                view?.onBallTreeCfg(
                        GlobalModel.getInstance().getCfg().treeBallCfg)
                if ("-2005" == code) {
                    ToastHelper.getInstance().postMessage(AppContext.getAppContext(), message)
                } else {
                    ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "设置养育计划失败!")
                }
            }
        }
    }


    /**
     * Returns false, which under Handler.Callback lets the handler's own handleMessage run as
     * well.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (!isDestroyed) {
            view?.onWateringStop()
        }
        return false
    }

    override fun isValid(): Boolean {
        return !isDestroyed
    }

}
