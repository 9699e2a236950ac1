/*
 * Fetches the seven-ball task list from UriCenter.TASK_7Ball_LIST and parses the JSON body through
 * SevenBallTypeReference. Each config then gets a state: 0 rewarded, 2 claimable, 1 finished but
 * blocked, -1 unfinished. A finished task is claimable only when every earlier task in list order
 * is finished, which canClaim checks by walking back recursively. Success and error callbacks are
 * both posted to the main thread.
 */
package app.ball.request

import android.util.Log
import app.callback.BaseTask
import app.callback.RequestCallback
import app.callback.WeakResultCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.ui.key.RewardSource
import app.util.MainThreadHandler
import com.alibaba.fastjson.JSON

import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.StarSevenBallCfg
import com.bravitro.good.task.bean.StarSevenBallCfgList

class SevenBallTaskLoader : RewardSource {
    @JvmField
    var sevenBallCfgList: StarSevenBallCfgList? = null

    override fun loadConfig(callback: RequestCallback<StarSevenBallCfgList>) {
        val weakCallback = WeakResultCallback(callback)
        val task: BaseTask<RequestResult<StarSevenBallCfgList>> =
            object : BaseTask<RequestResult<StarSevenBallCfgList>>() {

                override fun onTaskResult(
                    tag: String,
                    result: Result<String?>,
                    extra: Any?
                ) {
                    // A null body ends the handler with no callback at all.
                    val jsonStr = result.getData()
                    if (jsonStr != null) {
                        val parsed: RequestResult<StarSevenBallCfgList>? = try {
                            JSON.parseObject(
                                jsonStr,
                                SevenBallTypeReference()
                            )
                        } catch (t: Throwable) {
                            // A parse failure is logged and becomes null, so it is reported below
                            // as an error with an empty message.
                            Log.d("========", "parseData:$t")
                            null
                        }
                        if (parsed?.data != null) {
                            val list = parsed.data?.list
                            if (list != null) {
                                for (astroCfg in list) {
                                    // States are set in place on the parsed objects, so the list
                                    // passed to onRequestSuccess already carries them.
                                    refreshCfg(astroCfg, list)
                                }
                            }

                            MainThreadHandler.getInstance().post {
                                weakCallback?.onRequestSuccess(parsed.data!!, extra)
                            }
                        } else {
                            MainThreadHandler.getInstance().post {
                                weakCallback?.onRequestErr(
                                    parsed?.msg ?: ""
                                )
                            }
                        }
                    }
                }

                override fun onTaskError(
                    tag: String,
                    error: ErrorResponse,
                    extra: Any?
                ) {
                    MainThreadHandler.getInstance()
                        .post { weakCallback?.onRequestErr(error.message ?: "") }
                }
            }
        task.cancelTask("TASK_7Ball_LIST")
        task.executeTask("TASK_7Ball_LIST", UriCenter.TASK_7Ball_LIST)
    }

    fun refreshCfg(starBean: StarSevenBallCfg, list: List<StarSevenBallCfg>) {
        if (starBean.finish && starBean.rewarded) {
            //已领取
            starBean.state = 0
        } else if (starBean.finish && !starBean.rewarded) {
            if (canClaim(starBean, list)) {
                starBean.state = 2
            } else {
                starBean.state = 1
            }
        } else if (!starBean.finish && !starBean.rewarded) {
            // A task that is rewarded but not finished matches no branch and keeps the state it
            // was parsed with.
            starBean.state = -1
        }
    }

    /**
     * Returns true on null so the first task in the list, having no predecessor, can be claimed.
     * For [A finished and rewarded, B finished, C finished], C recurses to B and B to A, which
     * returns true, so B and C both get state 2; with B unfinished, C would get 1.
     */
    fun canClaim(starBean: StarSevenBallCfg?, startBeanList: List<StarSevenBallCfg>): Boolean {
        //前面的任务都已完成才可领取
        if (starBean == null || starBean.finish && starBean.rewarded) return true
        if (!starBean.finish && !starBean.rewarded) return false
        if (starBean.finish && !starBean.rewarded) {
            var lastStarBean: StarSevenBallCfg? = null
            // Stops at the entry whose taskId matches, leaving lastStarBean as the entry just
            // before it.
            for (starBeanItem in startBeanList) {
                if (starBeanItem.taskId != starBean.taskId) {
                    lastStarBean = starBeanItem
                } else {
                    break
                }
            }
            return canClaim(lastStarBean, startBeanList)
        }
        return false
    }
}
