/*
 * Runs a tree-watering task page. A loading cover shows while the presenter fetches the watering
 * config, then the tree size, progress text and reward line are filled in. Tapping the watering
 * button asks the presenter for task info, which opens a reward dialog. onRefresh and
 * onWateringStop switch the watering can between a larger animated GIF and a smaller static image.
 * Most presenter callbacks check MainThreadHandler.isAlive before touching views. One GIF drawable
 * is reused across refreshes and recycled when the view is destroyed.
 */
package com.bravitro.good.task.fragment

import ad.AdManager
import ad.base.AdCallbackBase
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.config3.GlobalModel
import app.glide.ImageLoaderSingleton
import app.task.model.RedpacketResult
import app.task2.TaskManager
import app.ui.tips.CloseableView
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import app.util.StringUtils
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.BallTreeCfg
import com.bravitro.good.task.bean.BallTreeCfgItem
import com.bravitro.good.task.bean.TreeWateringCfg
import com.bravitro.good.ui.base.BaseFragmentWithPresenter
import com.bravitro.good.ui.view.CommonNavUI
import app.base.core.task.listener.RewardDialogListener
import pl.droidsonroids.gif.GifDrawable
import kotlin.math.roundToInt
import pl.droidsonroids.gif.GifImageView
import unnamed.TreeTaskCallback
import unnamed.TreeTaskPresenter

/**
 * Serves as its own presenter view (createView returns this), so the presenter's TreeTaskCallback
 * calls land on the methods below.
 */
class TreeTaskFragment : BaseFragmentWithPresenter<TreeTaskCallback, TreeTaskPresenter>(), View.OnClickListener,
    TreeTaskCallback, CloseableView, RewardDialogListener {


    /**
     * Decoded lazily by onRefresh and reused on later refreshes; onDestroyView recycles it and
     * sets it to null, so the next view decodes a fresh one.
     */
    private var gifDrawable: GifDrawable? = null

    override fun onClick(v: View?) {
        val vid = v?.id
        // Only the watering button is registered with this listener, so all other ids are ignored.
        if (vid == R.id.wateringBtnTxt) {
            presenter?.fetchTaskInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onDestroyView() {
        // Cancels the image loader's pending loads on the three images while the view can still be
        // looked up, before super tears it down.
        ImageLoaderSingleton.getImageLoader().clear(requireView().findViewById(R.id.treeImg))
        ImageLoaderSingleton.getImageLoader().clear(requireView().findViewById(R.id.treeBgImg))
        ImageLoaderSingleton.getImageLoader().clear(requireView().findViewById(R.id.waterCanImg))
        // Recycling frees the GIF's native frame memory; nulling the field makes onRefresh decode
        // again rather than use a recycled drawable.
        gifDrawable?.recycle()
        gifDrawable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CommonNavUI>(R.id.commonNavUI)
            .setLineVisible(false)
        requireView().findViewById<CommTipsView>(R.id.commonTips)
            .setMCall(this)
        requireView().findViewById<CommTipsView>(R.id.commonTips)
            .setCoverMode(true)
        requireView().findViewById<TextView>(R.id.wateringBtnTxt)
            .setOnClickListener(this)
        // Runs after the tips view is wired, so the loading cover is set up and the first config
        // request goes out.
        onRetry()
        val context = context
        if (null != context) {
            ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById(R.id.treeBgImg), R.mipmap.cw_home_tree_watering_bg)
            ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById(R.id.waterCanImg), R.mipmap.cw_home_tree_water_can)
        }
        val lp = requireView().findViewById<ImageView>(R.id.treeImg).layoutParams
        // The tree is a square sized to 60% of the screen width, e.g. 1080 px gives 648 × 648.
        lp.width = (DimenUtils.getScreenWidth(AppContext.getAppContext()) * 0.6f).roundToInt()
        lp.height = lp.width
        requireView().findViewById<ImageView>(R.id.treeImg).layoutParams = lp
        val canLp = requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams as ConstraintLayout.LayoutParams
        // The resting can is 12% of the screen width, e.g. 1080 × 0.12 = 129.6, rounded to 130.
        // onWateringStop restores exactly these values.
        canLp.width = (DimenUtils.getScreenWidth(AppContext.getAppContext()) * 0.12f).roundToInt()
        canLp.height = canLp.width
        canLp.verticalBias = 0.469f
        requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams = canLp
        AdManager.getInstance()
            .loadNativeAd(
                context as Activity, requireView().findViewById<FrameLayout>(R.id.adContainerFl)!!, 0, 2,
                GlobalModel.getCfg().getCurrentConfig().adsBidding.treeTaskAd, TreeTaskAdCallback()
            )
    }

    /**
     * Ad action events are ignored.
     */
    class TreeTaskAdCallback : AdCallbackBase() {
        override fun onAction() {}
    }

    override fun onRefresh() {
        // Skips all view work once the fragment is no longer alive, since requireView would fail
        // without a view.
        if (MainThreadHandler.isAlive(this)) {
            if (gifDrawable == null) {
                try {
                    val `is` = AppContext.getAppContext()
                        .assets
                        .open("cw_home_tree_water.gif")
                    gifDrawable = GifDrawable(`is`)
                    // The animation keeps looping until onWateringStop stops it.
                    gifDrawable?.setLoopCount(65535)
                } catch (e: Throwable) {
                    // without the GIF the static watering can stays in place
                }
            }
            // If the asset failed to open, the field stays null, the static can is kept, and the
            // next refresh tries to decode again.
            if (null != gifDrawable) {
                val canLp = requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams as ConstraintLayout.LayoutParams
                // While watering, the can grows to 22% of the screen width (1080 gives 238) and
                // moves up to a bias of 0.269.
                canLp.width = (DimenUtils.getScreenWidth(AppContext.getAppContext()) * 0.22f).roundToInt()
                canLp.height = canLp.width
                canLp.verticalBias = 0.269f
                requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams = canLp
                requireView().findViewById<GifImageView>(R.id.waterCanImg).setImageDrawable(gifDrawable)
                gifDrawable?.start()
            }
        }
    }

    /**
     * Reverses onRefresh. Setting the static resource replaces the GIF in the view, but the
     * drawable is kept for the next refresh.
     */
    override fun onWateringStop() {
        if (MainThreadHandler.isAlive(this)) {
            gifDrawable?.stop()
            requireView().findViewById<GifImageView>(R.id.waterCanImg).setImageResource(R.mipmap.cw_home_tree_water_can)
            val canLp = requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams as ConstraintLayout.LayoutParams
            canLp.width = (DimenUtils.getScreenWidth(AppContext.getAppContext()) * 0.12f).roundToInt()
            canLp.height = canLp.width
            canLp.verticalBias = 0.469f
            requireView().findViewById<GifImageView>(R.id.waterCanImg).layoutParams = canLp
        }
    }

    /**
     * Shows the error state of the tips view, which offers a retry that leads back to onRetry.
     */
    override fun onFinish() {
        if (MainThreadHandler.isAlive(this)) {
            requireView().findViewById<CommTipsView>(R.id.commonTips)
                .showTips(CommTipsView.STATE_ERROR)
        }
    }

    /**
     * Not guarded by isAlive, so it must only run while the view exists.
     */
    override fun onRetry() {
        requireView().findViewById<CommTipsView>(R.id.commonTips)
            .showTips(CommTipsView.STATE_LOADING)
        presenter?.loadWateringCfg()
    }

    override fun getLayoutId(): Int = R.layout.cw_home_tree_ui

    override fun onTreeWateringCfg(wCfg: TreeWateringCfg) {
        val context = context
        if (null == context || !MainThreadHandler.isAlive(this)) {
            return
        }
        requireView().findViewById<TextView>(R.id.wateringBtnTxt).visibility = View.VISIBLE
        requireView().findViewById<CommTipsView>(R.id.commonTips)
            .showTips(CommTipsView.STATE_HIDDEN)
        requireView().findViewById<TextView>(R.id.treePlanTipsTxt).text =
            context.getString(R.string.cw_home_tree_complete_task_last, wCfg.targetLeft)
        // Growth is split into thirds of the target by integer division. For example, need 30 and
        // left 12 give water 18 and range 10; 18 ≤ 20, so the middle tree is shown. With a need
        // below 3 the range is 0, so any watering shows the large tree.
        val curWater = wCfg.targetNeedNums - wCfg.targetLeft
        val wRange = wCfg.targetNeedNums / 3
        if (curWater <= wRange) {
            // small
            ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById(R.id.treeImg), R.mipmap.cw_home_tree_small)
        } else if (curWater <= wRange * 2) {
            // middle
            ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById(R.id.treeImg), R.mipmap.cw_home_tree_middle)
        } else {
            // large
            ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById(R.id.treeImg), R.mipmap.cw_home_tree_large)
        }
        // reward info
        val reward =
            GlobalModel.getCfg().getCurrentConfig().treeBallRewardCfg[wCfg.targetTaskID]
        // The reward text is looked up by task id and hidden when empty, although the formatted
        // text is still set.
        requireView().findViewById<TextView>(R.id.treePlanTotalInfoTxt).visibility =
            if (StringUtils.isEmpty(reward)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.treePlanTotalInfoTxt).text =
            getString(R.string.cw_home_tree_compelte_rewaedinfo, reward)
    }

    /**
     * A null selection means no plan was picked: the page offers to load (and choose) again.
     */
    private fun resetBallSelection() = onFinish()

    /**
     * A chosen plan is forwarded to the presenter; null falls back to the error/retry state.
     */
    override fun onBallItemSelected(ballInfo: BallTreeCfgItem?) {
        if (null != ballInfo) {
            presenter?.requestPlan(ballInfo)
        } else {
            resetBallSelection()
        }
    }

    /**
     * Keeps a single plan dialog per tag. If one is already showing, only its listener is
     * re-pointed here.
     */
    override fun onBallTreeCfg(cfg: BallTreeCfg) {
        if (!MainThreadHandler.isAlive(this)) return
        val treePlanFM = childFragmentManager
        val dialogFragment = treePlanFM.findFragmentByTag(TaskManager.treePlanKey)
        if (null != dialogFragment && dialogFragment.isAdded) {
            if (dialogFragment is TreeTaskCompletedDialogFragment)
                dialogFragment.setListener(this)
            return
        }
        // Reuses a tagged dialog that is not yet added, or creates a new one. If the tag belongs
        // to a fragment of another type, this is null and nothing is shown.
        var treePlanDialog = if (null == dialogFragment) {
            TreeTaskCompletedDialogFragment()
        } else {
            if (dialogFragment is TreeTaskCompletedDialogFragment)
                dialogFragment
            else
                null
        }
        treePlanDialog?.setListener(this)
        // The dialog always gets an empty argument bundle.
        val bundle = Bundle()
        treePlanDialog?.arguments = bundle
        treePlanDialog?.showDialog(treePlanFM, TaskManager.treePlanKey)
    }

    override fun onTaskInfo(taskInfo: RedpacketResult) {
        if (!MainThreadHandler.isAlive(this)) return
        // The reward dialog is hosted by the child fragment manager, so it is tied to this
        // fragment's lifecycle.
        TaskManager.getInstance().showTreeRewardDialog(
            childFragmentManager, taskInfo.reward
        )
    }

    /**
     * Each call builds a fresh presenter and ignores the bundle.
     */
    override fun createPresenter(bundle: Bundle?): TreeTaskPresenter {
        return TreeTaskPresenter()
    }

    override fun createView(): TreeTaskCallback {
        return this
    }

}
