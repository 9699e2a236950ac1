/*
 * Drives the scratch result screen in two steps. requestCardNums fetches how many winning numbers
 * a card holds and turns that into an AmountConfig of reward amounts and digit lists for the view.
 * requestReward settles the card's reward. Both go through the scratch task's card repository,
 * with callbacks held as fields, and the pending flag blocks a second settle request until the
 * first one answers.
 */
package com.bravitro.good.home.presenter

import app.callback.RequestCallback
import app.bean.AmountConfig
import app.config3.GlobalModel
import app.mvp.view.ScratchView
import app.task2.TaskManager
import com.bravitro.good.home.bean.ScratchCardNumsCfg
import com.bravitro.good.home.bean.ScratchItemBean
import com.bravitro.good.home.bean.ScratchRewardResultBean
import com.bravitro.good.ui.base.BasePresenter
import java.util.Random

class ScratchResultPresenter : BasePresenter<ScratchView>() {

    /**
     * Set before settleScratchReward is called and cleared in either reply, unless the presenter
     * was destroyed first.
     */
    private var pending = false //处理中

    /**
     * 请求卡片数据
     */
    fun requestCardNums(itemBean: ScratchItemBean?) {
        if (itemBean != null) {
            TaskManager.getInstance().scratchTask.cardRepository.requestScratchCard(cardNumsListener, itemBean)
        }
    }

    private val cardNumsListener = object : RequestCallback<ScratchCardNumsCfg> {
        override fun onRequestSuccess(data: ScratchCardNumsCfg, obj: Any?) {
            if (isDestroyed) {
                return
            }
            val amountCfg = AmountConfig()
            amountCfg.firstAmount = GlobalModel.getInstance().cfg.scratchCardCfg.num1Reward
            amountCfg.secondAmount = GlobalModel.getInstance().cfg.scratchCardCfg.num2Reward
            amountCfg.thirdAmount = GlobalModel.getInstance().cfg.scratchCardCfg.num3Reward

            // These four winning digits fill secondList, and the first data.nums of them end
            // firstList.
            val nums = listOf("4", "5", "3", "2")
            val firstEmptys = listOf("0", "1", "6", "7", "8", "9")
            amountCfg.secondList = ArrayList()
            amountCfg.secondList.addAll(nums)

            amountCfg.firstList = ArrayList()
            // Seeded with the current time, so the filler digits differ between calls.
            val random = Random(System.currentTimeMillis())
            // Negative nums count as 0; the inclusive loop adds emptyCount + 1 filler digits, so
            // nums 1 gives three fillers, nums 0 gives four, and nums above 3 makes the range
            // empty.
            val emptyCount = 3 - (if (data.nums < 0) 0 else data.nums)
            for (i in 0..emptyCount) {
                amountCfg.firstList.add(firstEmptys[random.nextInt(firstEmptys.size)])
            }
            
            if (data.nums > 0) {
                // Capped at the four winning digits, so nums 6 adds all of 4, 5, 3 and 2.
                amountCfg.firstList.addAll(nums.subList(0, if (data.nums > nums.size) nums.size else data.nums))
            }
            view?.showScratchResult(amountCfg)
        }

        override fun onRequestErr(error: String, detail: String?) {
            view?.showErrorMessage(error)
        }
    }

    /**
     * 请求奖励
     */
    fun requestReward(itemBean: ScratchItemBean?) {
        // Completed items and calls made while a settle is in flight are ignored.
        if (itemBean == null || itemBean.isComplte || pending) {
            return
        }
        pending = true
        TaskManager.getInstance().scratchTask.cardRepository.settleScratchReward(rewardListener, itemBean)
    }

    /**
     * 奖励监听
     */
    private val rewardListener = object : RequestCallback<ScratchRewardResultBean> {
        override fun onRequestSuccess(data: ScratchRewardResultBean, obj: Any?) {
            //返回奖励金额
            if (isDestroyed) {
                return
            }
            pending = false
            view?.showRewardResult(data)
            // Notifies the task manager after a successful settle, with a fixed argument.
            TaskManager.getInstance().notifyListenerIfIncomplete(32)
        }

        override fun onRequestErr(error: String, detail: String?) {
            if (isDestroyed) {
                return
            }
            pending = false
            // The request's error text is passed to showWinMessage.
            view?.showWinMessage(error)
        }
    }
}
