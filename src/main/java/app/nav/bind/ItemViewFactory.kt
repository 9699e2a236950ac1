/*
 * Maps an integer view type to a newly built list item view, for use by the list adapters.
 * Thirteen types are defined, numbered consecutively from 0x01 to 0x0D, and each one maps to
 * exactly one view class. The single shared instance is created lazily on first access.
 */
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
         * These are plain vals rather than const, but the when below still matches them by
         * equality, so each must stay unique or a later branch becomes unreachable.
         */
        val viewTypeBallHistory = 0x01
        val viewTypeStepHistory = 0x02
        val viewTypeWithdrawHistory = 0x03
        val viewTypeScratch = 0x04
        val viewTypeDailyTask = 0x05
        val viewTypeTaskTitle = 0x06
        val viewTypeTaskBanner = 0x07
        val viewTypeTaskBannerTitle = 0x08
        val viewTypeGameTask = 0x09
        val viewTypeAdBanner = 0x0A
        val viewTypeSevenBall = 0x0B
        val viewTypeRedPacket = 0x0C
        val viewTypeRedPacketRight = 0x0D

        /**
         * Creation is synchronized, so concurrent first calls still produce one factory.
         */
        val instance: ItemViewFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ItemViewFactory()
        }
    }

    /**
     * Every call returns a new view bound to the given context, so views are not reused. For
     * example, viewType 0x0B yields a SevenBallView.
     */
    override fun createView(context: Context, viewType: Int): ItemView<*> {
        when(viewType) {
            viewTypeBallHistory -> return HistoryBallItemView(context)
            viewTypeStepHistory -> return StepHistoryItemView(context)
            viewTypeWithdrawHistory -> return WithdrawHistoryItemView(context)
            viewTypeScratch -> return ScratchItemView(context)
            viewTypeDailyTask -> return DailyTaskItemView(context)
            viewTypeTaskTitle -> return TaskTitleItemView(context)
            viewTypeTaskBanner -> return TaskBannerItemView(context)
            viewTypeTaskBannerTitle -> return TaskBannerTitleView(context)
            viewTypeGameTask -> return GameTaskItemView(context)
            viewTypeAdBanner -> return AdBannerItemView(context)
            viewTypeSevenBall -> return SevenBallView(context)
            viewTypeRedPacket -> return RedPacketItemView(context)
            viewTypeRedPacketRight -> return RedPacketRightItemView(context)
            else -> {
                // Any value outside 0x01 to 0x0D, such as 0 or 0x0E, fails loudly instead of
                // returning a placeholder view.
                throw Exception("no support view type:$viewType")
            }
        }
    }

}
