/*
 * Presents the scratch-card list. Each load asks the scratch task's card repository for the card
 * list and the user's ball info at once, and sends the results to two callback objects that update
 * a ScratchListView. After a list arrives, it counts down to the next three-hour boundary of the
 * server timestamp and reloads through refresh when that reaches zero. Binding a card opens the
 * scratch result screen and registers this presenter with the scratch task, so onScratched later
 * lowers the stored remaining count. destroy cancels the timer and removes both listeners.
 */
package com.bravitro.good.home.presenter

import android.os.Bundle
import app.callback.RequestCallback
import app.mvp.view.CountdownTask
import app.mvp.view.ScratchListView
import app.config.NavRouter
import app.nav.bind.ItemViewFactory
import app.task2.TaskManager
import app.task.holder.ScratchTaskListener
import app.ui.list.BaseItemAdapter
import app.ui.list.Bindable
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import app.ui.list.ItemView
import app.debug.ToastHelper
import app.user.UserManager2
import app.user.UserSelectListener
import app.util.AppContext
import app.util.DateUtils
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bravitro.good.home.bean.ScratchItemBean
import com.bravitro.good.home.bean.ScratchItemBeanList
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.ui.list.common.BaseListViewPresenter
import java.util.Calendar

class ScratchPresenter : BaseListViewPresenter<ScratchItemBean, List<ScratchItemBean>>(), Bindable<ScratchItemBean>, UserSelectListener, ScratchTaskListener {

    /**
     * Holds the last list response and stays null until the first successful load; onScratched
     * decrements its left count in place.
     */
    private var scratchItems: ScratchItemBeanList? = null
    /**
     * Set only by refresh and cleared on a list success or a refresh error, so an error during a
     * manual refresh shows the empty state instead of the generic error view.
     */
    private var busy = false
    /**
     * Created on the first successful load and reused afterwards; each later load restarts it with
     * a fresh remaining time.
     */
    private var timer: CountdownTask? = null

    override fun getItemType(): Int {
        return ItemViewFactory.viewTypeScratch
    }

    override fun createAdapter(): CardAdapter<ScratchItemBean, CardItemData<ScratchItemBean>>? {
        // With no context the presenter is detached, so no adapter is built.
        val ctx = context ?: return null
        val helper = LinearLayoutHelper()
        return CardAdapter(ctx, helper, ItemViewFactory.instance, this)
    }

    override fun requestLoadData(isRefresh: Boolean, isLoadMore: Boolean) {
        //每次都刷新user 信息
        UserManager2.getInstance().addListener(this)
        // Adds this as a user listener on every load so a user selection keeps updating the
        // header; destroy removes it.
        TaskManager.getInstance().scratchTask.cardRepository.loadScratchItemList(listListener, userInfoListener)
    }

    override fun resetPaging() {

    }

    override fun destroy() {
        super.destroy()
        // Cancelling the timer stops its tick callback from calling refresh after teardown.
        timer?.cancel()
        UserManager2.getInstance().removeListener(this)
        TaskManager.getInstance().scratchTask.removeListener(this)
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // Marks this as a user-driven reload so the error branch of listListener shows the empty
        // state.
        busy = true
        (view as ScratchListView)?.refreshList()
        //每次都刷新user 信息
        UserManager2.getInstance().addListener(this)
        TaskManager.getInstance().scratchTask.cardRepository.loadScratchItemList(listListener, userInfoListener)
    }

    private val listListener = object : RequestCallback<ScratchItemBeanList> {
        override fun onRequestSuccess(data: ScratchItemBeanList, obj: Any?) {
            // Cleared before the destroyed check, so the flag does not stay set after a late
            // response.
            busy = false
            if (isDestroyed) {
                return
            }
            scratchItems = data
            val list = data.list
            // A null list leaves the view, the timer and the remaining count untouched.
            if (list != null) {
                view?.onDataLoaded(list)
                //倒计时
                val calendar = DateUtils.getCalendar(data.ts * 1000)
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val min = calendar.get(Calendar.MINUTE)
                val sec = calendar.get(Calendar.SECOND)
                // hour - hour / 3 * 3 is the hour modulo 3, so totalSeconds is the time elapsed in
                // the current three-hour block; for 14:20:05 that is 2*3600 + 20*60 + 5 = 8405.
                val totalSeconds = (hour - hour / 3 * 3).toLong() * 60 * 60 + min.toLong() * 60 + sec.toLong()
                // Time left until the block ends: 10800 - 8405 = 2395 for the example above, and
                // the full 10800 at exactly 12:00:00.
                val scratchCd = (60 * 60 * 3 - totalSeconds).toInt()
                if (timer == null) {
                    // The tick callback shows each remaining time as a prompt and calls refresh
                    // when it reaches 0, which reloads the list and restarts the countdown,
                    // repeating the cycle every block.
                    timer = CountdownTask { milliseconds: Long ->
                        if (!isDestroyed) {
                            val ret = DateUtils.formatDuration(milliseconds, true)
                            (view as ScratchListView)?.showPrompt(ret)
                            if (milliseconds == 0L) {
                                //刷卡
                                refresh()
                            }
                        }
                    }
                }
                timer?.startCountdown(scratchCd.toLong())
                // Shares the server's remaining scratch count with the scratch task through
                // scratchLeft.
                TaskManager.getInstance().scratchTask.scratchLeft = data.left
                (view as ScratchListView)?.showRemainingCount(data.left)
            }
        }

        override fun onRequestErr(error: String, detail: String?) {
            if (isDestroyed) {
                return
            }
            // When busy is unset the failure came from a normal load, so the generic list error is
            // shown.
            if (!busy) {
                view?.onError()
            } else {
                busy = false
                (view as ScratchListView)?.showEmpty()
            }
        }
    }

    /**
     * 用户宝球信息数据
     */
    private val userInfoListener = object : RequestCallback<UserBallnfo> {
        override fun onRequestSuccess(data: UserBallnfo, obj: Any?) {
            if (isDestroyed) {
                return
            }
            (view as ScratchListView)?.showUserInfo(data)
        }

        override fun onRequestErr(error: String, detail: String?) {
            if (isDestroyed) {
                return
            }
            // A ball info failure only shows a toast; the list load is unaffected.
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(),"获取宝球信息失败")
        }
    }

    override fun onUserSelected(userBasic: UserBasic) {
        if (isDestroyed) {
            return
        }
        (view as ScratchListView)?.showUserInfo(userBasic.userBallnfo)
    }

    override fun onScratched(item: ScratchItemBean) {
        //刮完了
        if (isDestroyed) {
            return
        }
        // If scratchItems is null the safe-call assignment is skipped and the view shows 0;
        // otherwise left is decremented and written back, for example 3 becomes 2.
        scratchItems?.left = scratchItems?.let {
            it.left--
            it.left
        } ?: 0
        (view as ScratchListView)?.showRemainingCount(scratchItems?.left ?: 0)
        (view as ScratchListView)?.showScratchItem(item)
    }

    override fun onBind(cardItemData: CardItemData<ScratchItemBean>, adapter: BaseItemAdapter<ScratchItemBean, ItemView<ScratchItemBean>>) {
        val data = cardItemData.data
        var bundle: Bundle? = null
        // An item without data navigates with a null bundle.
        if (data != null) {
            bundle = Bundle()
            bundle.putParcelable(NavRouter.keyDataParam, data)
        }
        NavRouter.startCommonNav(AppContext.getAppContext(), NavRouter.navScratchResult, bundle, NavRouter.navStyleOne)
        // Registers for onScratched after opening the result screen; destroy removes the
        // registration.
        TaskManager.getInstance().scratchTask.addListener(this)
    }

}
