package app.nav.bind

import android.content.Context
import app.home.taskcard.AdBannerItemView
import app.home.taskcard.DailyTaskItemView
import app.home.taskcard.GameTaskItemView
import app.home.taskcard.HistoryBallItemView
import app.home.taskcard.RedPacketItemView
import app.home.taskcard.RedPacketRightItemView
import app.home.taskcard.ScratchItemView
import app.home.taskcard.SevenBallView
import app.home.taskcard.StepHistoryItemView
import app.home.taskcard.TaskBannerItemView
import app.home.taskcard.TaskBannerTitleView
import app.home.taskcard.TaskTitleItemView
import app.home.taskcard.WithdrawHistoryItemView
import app.ui.list.AsyncLayoutItemViewFactory
import app.ui.list.ItemView

class ItemViewFactory : AsyncLayoutItemViewFactory  {

    companion object {

        /**
         * Each value must be unique and have its own branch in createView, or that type cannot be
         * built.
         */
        val viewTypeOne = 0x01
        val viewTypeTwo = 0x02
        val viewTypeThree = 0x03
        val viewTypeFour = 0x04
        val viewTypeFive = 0x05
        val viewTypeSix = 0x06
        val viewTypeSeven = 0x07
        val viewTypeEight = 0x08
        val viewTypeNine = 0x09
        val viewTypeTen = 0x0A
        val viewTypeEleven = 0x0B
        val viewTypeTwelve = 0x0C
        val viewTypeThirteen = 0x0D

        /**
         * One shared factory, created on first access under a lock so concurrent callers get the
         * same instance.
         */
        val instance: ItemViewFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ItemViewFactory()
        }
    }

    /**
     * Every call returns a new view for the given type; nothing is cached or reused here.
     */
    override fun createView(context: Context, viewType: Int): ItemView<*> {
        when(viewType) {
            viewTypeOne -> return HistoryBallItemView(context)
            viewTypeTwo -> return StepHistoryItemView(context)
            viewTypeThree -> return WithdrawHistoryItemView(context)
            viewTypeFour -> return ScratchItemView(context)
            viewTypeFive -> return DailyTaskItemView(context)
            viewTypeSix -> return TaskTitleItemView(context)
            viewTypeSeven -> return TaskBannerItemView(context)
            viewTypeEight -> return TaskBannerTitleView(context)
            viewTypeNine -> return GameTaskItemView(context)
            viewTypeTen -> return AdBannerItemView(context)
            viewTypeEleven -> return SevenBallView(context)
            viewTypeTwelve -> return RedPacketItemView(context)
            viewTypeThirteen -> return RedPacketRightItemView(context)
            else -> {
                // Any view type without a branch fails here, so each type the data can produce
                // needs a matching case.
                throw Exception("no support view type:$viewType")
            }
        }
    }

}
