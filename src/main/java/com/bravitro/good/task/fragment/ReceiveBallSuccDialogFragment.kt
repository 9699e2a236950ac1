/*
 * Shows the dialog after a ball is received. onCreate reads the amount, fallback text, user name,
 * icon and remaining count from the arguments. getTaskType fixes the task type, which picks the
 * layout in getTipsLayoutId and the images, visibility and texts set in onViewCreated, so a
 * subclass that overrides it changes every branch taken. The double button starts a reward video
 * through TaskManager and the more button opens the money tab; both dismiss the dialog and log a
 * click. onDestroyView clears image loads before the parent teardown, then empties the view cache.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bravitro.good.home.R

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import app.task.model.TaskConfig
import app.config.NavRouter
import app.stat.StatManager
import app.config3.GlobalModel

/**
 * 领宝球成功弹框
 */
open class ReceiveBallSuccDialogFragment : TaskCommonCompleteDialogFragment() {

    /**
     * A value of 0 or less makes the reward-task branch hide the double button and ball image and
     * show defaultAmountText instead.
     */
    private var ballAmount = 0f
    private var defaultAmountText:String? = null
    private var userIcon:String = ""
    private var userName:String = ""
    /**
     * Used only for TYPE_19, where it is formatted into the rule text.
     */
    private var remainingCount:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments every field keeps its default (0, null, empty strings, 0), so the
        // reward-task branch shows a null amount text.
        if (bundle != null) {
            ballAmount = bundle.getFloat(TaskManager.extreaKey, 0f)
            defaultAmountText = bundle.getString(TaskManager.contentKey, "")
            userName = bundle.getString(TaskManager.extreaUserKey, "")
            userIcon = bundle.getString(TaskManager.extreaIconKey, "")
            remainingCount = bundle.getInt(TaskManager.extreaLastAmountKey, 0)
        }
    }

    private var bgImg: ImageView? = null
    private var txtImg: ImageView? = null
    private var centerBgImg: ImageView? = null
    private var ruleTxtImg: ImageView? = null
    private var amountTxt: TextView? = null
    private var doubleTxt: TextView? = null
    private var ruleTxt: TextView? = null

    private var ballImgTop: ImageView? = null
    private var limitInfoTxt:TextView? = null

    private var ballLayout:View? = null
    private var moreTxt:TextView? = null
    private var ballImg:ImageView? = null
    private var nameTxt:TextView? = null

    override fun onDestroyView() {
        // Cancels pending image loads into these views before the parent tears the view down.
        ImageLoaderSingleton.imageLoader.clear(bgImg)
        ImageLoaderSingleton.imageLoader.clear(txtImg)
        ImageLoaderSingleton.imageLoader.clear(ruleTxtImg)
        super.onDestroyView()
        // Drops the cached view references so that a later view never reuses views from the
        // destroyed one.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerBgImg = view.findViewById(R.id.userCommonDialogCenterBg)
        bgImg = view.findViewById(R.id.userCommonDialogBg)
        amountTxt = view.findViewById(R.id.taskAmountTxt)
        txtImg = view.findViewById(R.id.taskTxtImg)
        doubleTxt = view.findViewById(R.id.taskDoubleTxt)
        ruleTxt = view.findViewById(R.id.taskRuleTxt)
        ruleTxtImg = view.findViewById(R.id.taskRuleTxtImg)
        ballImgTop = view.findViewById(R.id.taskBallImgTop)
        limitInfoTxt = view.findViewById(R.id.taskLimitiInfoTxt)
        ballLayout = view.findViewById(R.id.taskBallLy)
        moreTxt = view.findViewById(R.id.taskMoreTxt)
        ballImg = view.findViewById(R.id.taskBallImg)
        nameTxt = view.findViewById(R.id.taskNamTxt)

        // TYPE_21 also matches the TYPE_4 branch below, so it gets both the purple background and
        // the double icon.
        if (TYPE_8 == getTaskType() || TYPE_9 == getTaskType() || TYPE_21 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, centerBgImg,R.mipmap.cw_home_task_task_complete_purple_bg)
        } else {
            ImageLoaderSingleton.imageLoader.loadRes(context, centerBgImg,R.mipmap.cw_home_task_task_complete_bg)
        }

        // Types that match none of the branches below keep the layout's own defaults for txtImg,
        // ruleTxt and doubleTxt.
        if (TYPE_7 == getTaskType() || TYPE_19 == getTaskType() || TYPE_20 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_coplete_text)
            if (TYPE_7 == getTaskType()) {
                doubleTxt?.visibility = View.GONE
                ruleTxt?.visibility = View.INVISIBLE
            } else if (TYPE_19 == getTaskType()) {
                doubleTxt?.visibility = View.VISIBLE
                val layoutParams = doubleTxt?.layoutParams
                // The left margin is reset only when the params are MarginLayoutParams; otherwise
                // the button keeps its layout position.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams: ViewGroup.MarginLayoutParams = layoutParams
                    marginLayoutParams.leftMargin = 0
                    doubleTxt?.layoutParams = marginLayoutParams
                }
                moreTxt?.visibility = View.GONE
                // For example, remainingCount 3 is passed to the format resource as the string
                // "3".
                ruleTxt?.text = getString(R.string.cw_home_scraping_card_amount_remaining, remainingCount.toString())
            } else {
                doubleTxt?.visibility = View.GONE
                ruleTxt?.visibility = View.INVISIBLE
            }
            if (TYPE_19 == getTaskType()) {
                nameTxt?.visibility = View.INVISIBLE
            }
        } else if (TYPE_3 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_coplete_text)
        } else if (TYPE_8 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_ball_twice_icon)
            ruleTxt?.visibility = View.INVISIBLE
            doubleTxt?.visibility = View.GONE
        } else if (TYPE_9 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_ball_half_icon)
            ruleTxt?.visibility = View.INVISIBLE
            doubleTxt?.visibility = View.GONE
        } else if (TYPE_10 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_ball_change_icon)
            doubleTxt?.visibility = View.GONE
            ruleTxt?.visibility = View.VISIBLE
            ruleTxt?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            ruleTxtImg?.visibility = View.VISIBLE
            ruleTxt?.text = resources.getString(R.string.cw_home_task_current_user_name, userName)
            // The user icon is circle-cropped, and the default user icon is shown if the load
            // fails.
            ImageLoaderSingleton.imageLoader.load(this@ReceiveBallSuccDialogFragment, ruleTxtImg,userIcon,RequestOptions().transform(CircleCrop()).error(R.mipmap.cw_home_user_degault_icon))
        } else if (getTaskType() == TYPE_11 ) {
            // TYPE_11 shows the top ball image and limit info and hides the ball row, the text
            // image, both rule views and the double button.
            ballImgTop?.visibility = View.VISIBLE
            limitInfoTxt?.visibility = View.VISIBLE

            ballLayout?.visibility = View.GONE
            txtImg?.visibility = View.GONE
            ruleTxt?.visibility = View.GONE
            ruleTxtImg?.visibility = View.GONE
            doubleTxt?.visibility = View.GONE

        } else if (TYPE_4 == getTaskType() || TYPE_21 == getTaskType()) {
            ImageLoaderSingleton.imageLoader.loadRes(context, txtImg,R.mipmap.cw_home_task_ball_double_icon)
            doubleTxt?.visibility = View.GONE
        }



        moreTxt?.setOnClickListener {
            NavRouter.startMain(context, NavRouter.navSwitchTab, NavRouter.pageMoney)
            dismissDialog()
            // Logs source 7 with button 2; the double button below logs button 1.
            StatManager.instance.trackEventSourceBtn("earnings_page_click", 7,2)
        }

        doubleTxt?.setOnClickListener {
            // The task id comes from the configured ball-double video task, or is empty when none
            // is configured, with bizStatus 1; TYPE_19 replaces these with task id "29" and
            // bizStatus 2.
            var taskId = GlobalModel.instance.cfg.task.mBallDoubleReVideoTask?.taskID ?: ""
            var bizStatus = 1
            if (getTaskType() == TYPE_19) {
                taskId = "29"
                bizStatus = 2
            }
            // ballAmount read in onCreate is passed into the reward video config.
            val config = TaskConfig(GlobalModel.instance.cfg.adsBidding.id, bizStatus,taskId, true, ballAmount)
            TaskManager.instance.showRewardVideo(context, config)
            // The dialog closes right after the video is requested, not after it finishes.
            dismissDialog()
            StatManager.instance.trackEventSourceBtn("earnings_page_click", 7,1)
        }


        // TYPE_8, 9 and 10 use the current-amount format. The reward-task types use the step
        // format only for a positive amount. Every other type always uses the step format.
        if (TYPE_8 == getTaskType() || TYPE_9 == getTaskType() || TYPE_10 == getTaskType()) {
            amountTxt?.text = resources.getString(R.string.cw_home_task_current_ball_amount, ballAmount)
        } else if (TYPE_3 == getTaskType() || TYPE_4 == getTaskType() || TYPE_21 == getTaskType() || TYPE_7 == getTaskType()) {
            if(nameTxt != null) {
                if (TYPE_3 == getTaskType()) {
                    nameTxt?.text = "奖励任务：随机泡泡"
                } else if (TYPE_4 == getTaskType() || TYPE_21 == getTaskType()) {
                    nameTxt?.text = "奖励任务：宝球翻倍"
                    if(TYPE_21 == getTaskType()) {
                        ruleTxt?.visibility = View.INVISIBLE
                    }
                } else if (TYPE_7 == getTaskType()) {
                    nameTxt?.text = "奖励任务：兑换宝球"
                }
            }

            // For example, an amount of 0.0 takes the else branch: no sound, the double button and
            // ball image are hidden, and the fallback text is shown.
            if (ballAmount > 0) {
                TaskManager.instance.playSound()
                amountTxt?.text = resources.getString(R.string.cw_home_task_step2ball_amount, ballAmount)
            } else {
                doubleTxt?.visibility = View.GONE
                ballImg?.visibility = View.GONE
                amountTxt?.text = defaultAmountText
            }
        } else {
            amountTxt?.text = resources.getString(R.string.cw_home_task_step2ball_amount, ballAmount)
        }
    }

    override fun getTipsLayoutId(): Int {
        // findViewById resolves the ids in onViewCreated against whichever layout is returned
        // here; an id that is absent yields null, which the safe calls then skip.
        if(TYPE_3 == getTaskType() || TYPE_4 == getTaskType() || TYPE_21 == getTaskType() || TYPE_7 == getTaskType() || TYPE_19 == getTaskType()) {
            return R.layout.cw_home_task_receive_ball_ui_v2
        }
        return R.layout.cw_home_task_receive_ball_ui
    }

    override fun getTaskType(): Int {
        // Overridden by subclasses; every type check in this class reads this value.
        return TYPE_3
    }

    override fun getCloseTextId(): Int {
        return R.string.cw_home_user_confirm_ime
    }

    /** 倒计时剩1秒时自动触发翻倍按钮 **/
    override fun onCountDown(leftSeconds: Int) {
        // Clicking only when the button is visible means a GONE or INVISIBLE double button never
        // starts a video automatically.
        if (leftSeconds == 1 && doubleTxt?.visibility == View.VISIBLE) {
            doubleTxt?.performClick()
        }
    }

    /**
     * Created lazily. It maps view ids to found views and can also hold null results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        // On a missing key or a stored null, the id is looked up in the current view and the
        // result is stored. If the fragment has no view, it returns null without caching.
        var cacheView: View? = viewCache!![id] ?: return run {
            val value: View? = (view ?: return null).findViewById(id)
            viewCache!![id] = value
            value
        }
        return cacheView
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
