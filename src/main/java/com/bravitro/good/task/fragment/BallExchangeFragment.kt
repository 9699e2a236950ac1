/*
 * Shows the ball-exchange screen and sends one exchange request per tap on the exchange button.
 * onViewCreated loads six images, builds three two-line option labels and a scrollable HTML rule
 * text, and wires the button. A tap shows a loading dialog, saves the current ball count in
 * goldBefore and calls TaskManager.requestBallExchange with this fragment as the callback. On
 * success the callback hides the dialog, maps the result to a type from 1 to 4, logs a stat event
 * with the gain or loss and opens the result dialog; on failure it hides the dialog and toasts the
 * error. onDestroyView clears the same six images and hides the dialog.
 */
package com.bravitro.good.task.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callback.RequestCallback
import app.config.LoadingDialog
import app.stat.StatManager
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.BallExchangeResult
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI
import java.util.HashMap
import kotlin.math.abs

/**
 * 宝箱兑换
 */
class BallExchangeFragment : BaseFragment(), RequestCallback<BallExchangeResult> {

    /**
     * Created by the first tap on the exchange button and reused after that; dismissDialog only
     * hides it and never sets it back to null.
     */
    private var dialog: Dialog? = null
    // 兑换前的宝球数，用于统计得失
    private var goldBefore = 0f

    override fun getLayoutId(): Int {
        return R.layout.cw_home_task_ball_exchange_ui
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the host activity's window background transparent when this fragment is created,
        // before any view exists.
        activity?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Runs before super so requireView still returns the view. Each ImageView cleared here is one
     * that onViewCreated loaded, and the loading dialog is hidden so it does not stay on screen
     * after the view is gone.
     */
    override fun onDestroyView() {
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskBallExchangeBgImg))
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskBallTitleImg))
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskBallRegionImg))
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskWay1Img))
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskWay2Img))
        ImageLoaderSingleton.getImageLoader()
                .clear(requireView().findViewById<ImageView>(R.id.taskWay3Img))
        dismissDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CommonNavUI>(R.id.taskExchangeBallNav).resetBackImageColor()
        requireView().findViewById<CommonNavUI>(R.id.taskExchangeBallNav).setLineVisible(false)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskBallExchangeBgImg), R.mipmap.cw_home_ball_exchange_bg)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskBallTitleImg), R.mipmap.cw_home_task_ball_exchange_title_icon)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskBallRegionImg), R.mipmap.cw_home_ball_exchange_region_icon)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskWay1Img), R.mipmap.cw_home_task_ball_x2_icon)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskWay2Img), R.mipmap.cw_home_task_ball_exchange_icon)
        ImageLoaderSingleton.getImageLoader()
                .load(context, requireView().findViewById<ImageView>(R.id.taskWay3Img), R.mipmap.cw_home_task_ball_2x_icon)

        // Each tap re-shows the same dialog if one exists. If context is null, no dialog is shown,
        // but the request is still sent.
        requireView().findViewById<TextView>(R.id.taskBallExchangeTxt).setOnClickListener {
            context?.let {
                if (dialog == null) {
                    dialog = LoadingDialog.instance.show(it)
                } else {
                    dialog?.show()
                }
            }
            // Must be read before the request, because type 3 in onRequestSuccess measures the
            // gain or loss against this value. The !! throws when userBallnfo is null.
            goldBefore = UserManager2.instance.userBasic.userBallnfo?.glod!!
            TaskManager.getInstance().requestBallExchange(this@BallExchangeFragment)
        }
        requireView().findViewById<TextView>(R.id.taskWay1Txt).text =
                buildTwoLineTitle("宝球翻倍", "宝球数 x 2")
        requireView().findViewById<TextView>(R.id.taskWay2Txt).text =
                buildTwoLineTitle("交换宝球", "宝球数随机交换")
        requireView().findViewById<TextView>(R.id.taskWay3Txt).text =
                buildTwoLineTitle("宝球缩减", "宝球数 x 1/2")
        requireView().findViewById<TextView>(R.id.taskBallExchangeRuleTxt)
                .movementMethod = ScrollingMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.taskBallExchangeRuleTxt)
                .text = Html.fromHtml(this.resources.getString(R.string.cw_home_task_ball_exchange_rule))
    }

    /**
     * The size span runs from first.length to the end, so it covers the line break and the second
     * line, while the first line keeps the TextView size. For "宝球翻倍" the span starts at 4. The 9
     * sp size is converted to pixels with the application context.
     */
    fun buildTwoLineTitle(first: String, second: String): CharSequence {
        return SpannableStringBuilder().apply {
            append(first)
            append("\n").append(second)
            setSpan(AbsoluteSizeSpan(DimenUtils.spToPx(AppContext.getAppContext(), 9)),
                    first.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    override fun onRequestSuccess(t: BallExchangeResult, response: Any?) {
        val context = this.context ?: return
        if (!MainThreadHandler.isAlive(context)) {
            return
        }
        dismissDialog()
        // An already-played result overrides exchangeType with 4, so the when below records only
        // result 3, with no gain or loss.
        val type = if (t.isAlreadyPlay()) 4 else t.exchangeType
        val changeInfo = HashMap<String, Any>()
        when (type) {
            1 -> {
                // Each type from 1 to 4 maps to a result code one lower. Type 1 reports half of
                // t.after as the gain: after = 100 gives goldEarn 50.
                changeInfo["result"] = 0
                changeInfo["goldEarn"] = t.after / 2
            }
            2 -> {
                changeInfo["result"] = 1
                // Type 2 reports the whole new count as the loss.
                changeInfo["goldLoss"] = t.after
            }
            3 -> {
                changeInfo["result"] = 2
                // Type 3 compares against the count saved at tap time. Before 100 and after 60
                // gives num = -40, logged as goldLoss 40; after 130 would log goldEarn 30.
                val num = t.after - goldBefore
                if (num >= 0) {
                    changeInfo["goldEarn"] = num
                } else {
                    changeInfo["goldLoss"] = abs(num)
                }
            }
            4 -> {
                changeInfo["result"] = 3
            }
        }
        // Any other type leaves changeInfo empty, but the event is still tracked and the dialog is
        // still shown.
        StatManager.getInstance().trackEventWithParams("magic_popup_page_show", changeInfo)
        // The dialog goes on childFragmentManager, so it belongs to this fragment. It receives the
        // computed type, not the raw exchangeType.
        TaskManager.getInstance().showBallGameDialog(childFragmentManager, t.after, type
                , t.username, t.usericon)
    }

    /**
     * Unlike onRequestSuccess, this only checks that context is non-null; detail is not used.
     */
    override fun onRequestErr(error: String, detail: String?) {
        val context = this.context ?: return
        dismissDialog()
        // The toast shows the error message.
        ToastHelper.getInstance().postMessage(context, error)
    }

}
