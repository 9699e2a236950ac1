/*
 * Runs a withdrawal screen that loads a cash config, shows the balance and a two-column grid of
 * amounts, and sends a chosen amount through a confirm dialog before submitting it. onViewCreated
 * wires the click handlers and calls onRetry. onRetry shows a loading state and asks the presenter
 * for the config. The fragment is the PayCallback that createView returns, and results come back
 * through onLoadDataResult, onWithdrawResult and onBindPayResult. Those three share mWithdrawCfg
 * and cashAdapter and redraw the screen with updateWithdrawView.
 */
package com.bravitro.good.user.fragment

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.BindPayInfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.pay.bean.AuthInfo
import com.bravitro.good.ui.base.BaseDialogFragment
import com.bravitro.good.ui.base.BaseFragmentWithPresenter
import com.bravitro.good.ui.view.CommonNavUI
import com.bravitro.good.user.bean.WithdrawCashCfg
import com.bravitro.good.user.bean.WithdrawCfg
import com.bravitro.good.user.presenter.WithdrawPresenter

import app.config.NavRouter
import app.stat.StatManager
import app.task2.TaskManager
import app.ui.key.DialogCallback
import app.ui.tips.CloseableView
import app.ui.tips.showTips
import app.debug.ToastHelper
import app.user.UserManager2
import app.callback.item.OnItemClickListener
import app.callback.item.WithdrawCashAdapter
import app.account.callback.PayCallback
import app.util.AppContext
import app.util.DimenUtils
import app.util.log.DebugLog

/**
 * Acts as its own PayCallback, click listener for buttons and grid items, dialog callback and
 * CloseableView, so every handler for the screen is a member of this one class.
 */
class WithdrawFragment : BaseFragmentWithPresenter<PayCallback, WithdrawPresenter>(), PayCallback,
    View.OnClickListener, OnItemClickListener<WithdrawCashCfg>, DialogCallback, CloseableView {

    /**
     * Set only in onLoadDataResult, on a successful load with a non-null config. Handlers that
     * read it before then check isInitialized first, or catch the failure.
     */
    lateinit var mWithdrawCfg: WithdrawCfg
    /**
     * Stays null until a load returns a non-empty amount list. While it is null, the withdraw
     * button and onAgree do nothing.
     */
    var cashAdapter: WithdrawCashAdapter? = null
    /**
     * Built lazily on the first expand tap. It animates the height of withdrawWayLy from 0 to 90dp
     * when it runs.
     */
    var wayAnimator: ValueAnimator? = null

    override fun getLayoutId(): Int = R.layout.cw_home_task_withdraw_ui

    override fun createPresenter(args: Bundle?): WithdrawPresenter {
        return WithdrawPresenter()
    }

    override fun createView(): PayCallback {
        return this
    }

    /**
     * Sets up the view once. The nav bar's right title opens withdrawal history, and every other
     * tappable view routes to onClick through this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CommonNavUI>(R.id.withdrawNavViews)
            .setRightTitle(R.string.cw_home_task_withdraw_history)
        // setMCall(this) passes the fragment, a CloseableView, to the tips view that covers the
        // page during loading and error states.
        requireView().findViewById<CommTipsView>(R.id.withdrawTipsView).setCoverMode(true)
        requireView().findViewById<CommTipsView>(R.id.withdrawTipsView).setMCall(this)

        val text = SpannableString(resources.getString(R.string.cw_home_task_withdraw_rule))
        // The underline spans the whole rule string. Flags 0 are passed, so no span-inclusion flag
        // is set.
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        requireView().findViewById<TextView>(R.id.withdrawRuleTxt).text = text
        requireView().findViewById<CommonNavUI>(R.id.withdrawNavViews)
            .setRightOnClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 提现记录
                    val params = HashMap<String, Any>().apply {
                        put("source", 5)
                        put("btn", 1)
                    }
                    // Every click event on this page reports source 5. The btn value tells the
                    // buttons apart: 1 for history, 3 for rules, 4 for a channel, 0 for withdraw
                    // now.
                    StatManager.instance.trackEventWithParams("cash_page_click", params)
                    NavRouter.startCommonNav(context, NavRouter.navWithdrawHistory)
                }

            })
        requireView().findViewById<TextView>(R.id.withdrawRuleTxt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.withdrawSelectTxt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.withdrawSelectImg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.withdrawAliPayTxt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.withdrawWechatTxt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.withdrawNowTxt).setOnClickListener(this)
        // Starts the first config load as soon as the views are wired.
        onRetry()

        // The test row appears only in debug builds. Its two buttons open the same presenter
        // dialogs as the channel buttons, with 2 and 1, but send no stats.
        if (DebugLog.isDebug()) {
            requireView().findViewById<LinearLayout>(R.id.testLy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wxTxt).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.apayTxt).setOnClickListener(this)
        }
    }

    /**
     * Dispatches on view id. A null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wxTxt -> {
                presenter?.showWithdrawDialog(childFragmentManager, 2)
            }
            R.id.apayTxt -> {
                presenter?.showWithdrawDialog(childFragmentManager, 1)
            }
            R.id.withdrawRuleTxt -> {
                // 提现规则
                val params = HashMap<String, Any>().apply {
                    put("source", 5)
                    put("btn", 3)
                }
                StatManager.instance.trackEventWithParams("cash_page_click", params)
                TaskManager.instance.showWithdrawRuleDialog(childFragmentManager)
            }
            // The three selector views share one toggle. It only works when the user has a bound
            // phone; otherwise taps are ignored.
            R.id.withdrawSelectTxt, R.id.withdrawSelectTxt2, R.id.withdrawSelectImg -> {
                if (UserManager2.getInstance().getRemote().bindPhone) {
                    if (wayAnimator == null) {
                        wayAnimator = ValueAnimator.ofInt(
                            0, DimenUtils.dip2px(AppContext.getAppContext(), 90)
                        )
                        wayAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                            override fun onAnimationUpdate(animation: ValueAnimator?) {
                                // animatedValue is read as Any and falls back to 0. Only an Int is
                                // applied as the layout height.
                                val value = animation?.animatedValue ?: 0
                                if (value != null && value is Int) {
                                    requireView().findViewById<LinearLayout>(R.id.withdrawWayLy).layoutParams.height =
                                        value
                                    requireView().findViewById<LinearLayout>(R.id.withdrawWayLy)
                                        .requestLayout()
                                }
                            }

                        })
                    }
                    val view = requireView().findViewById<LinearLayout>(R.id.withdrawWayLy)
                    // Opening makes the channel row visible and turns the arrow to -180 degrees.
                    // Closing hides the row and turns the arrow back to 0.
                    if (view.visibility == View.GONE) {
                        requireView().findViewById<ImageView>(R.id.withdrawSelectImg).animate().rotation(-180f)
                        view.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.withdrawSelectImg).animate().rotation(0f)
                        view.visibility = View.GONE
                    }

                }
            }
            R.id.withdrawAliPayTxt -> {
                // 提现
                val params = HashMap<String, Any>().apply {
                    put("source", 5)
                    put("btn", 4)
                    put("way", "alipay")
                }
                StatManager.instance.trackEventWithParams("cash_page_click", params)
                presenter?.showWithdrawDialog(childFragmentManager, 1)
            }
            R.id.withdrawWechatTxt -> {
                // 提现
                val params = HashMap<String, Any>().apply {
                    put("source", 5)
                    put("btn", 4)
                    put("way", "wechat")
                }
                StatManager.instance.trackEventWithParams("cash_page_click", params)
                presenter?.showWithdrawDialog(childFragmentManager, 2)
            }
            // The checks run in order: no bound phone goes to the presenter's onPageShown, no
            // loaded config returns, and isUnBind shows a toast. Only after all three does a
            // selected amount lead to a dialog.
            R.id.withdrawNowTxt -> {
                // 提现
                if (!UserManager2.getInstance().getRemote().bindPhone) {
                    // 跳转到绑定页面
                    presenter?.onPageShown(childFragmentManager)
                    return
                }
                if (!::mWithdrawCfg.isInitialized) {
                    return
                }
                val cfg = mWithdrawCfg
                if (cfg.isUnBind()) {
                    ToastHelper.getInstance().postStringRes(context, R.string.cw_home_user_withdraw_unbind_tip)
                    return
                }

                // With no selected amount, nothing happens and no stat is sent.
                val selected = cashAdapter?.getFirstSelected()
                if (selected != null) {
                    val params = HashMap<String, Any>().apply {
                        put("source", 5)
                        put("btn", 0)
                    }
                    StatManager.instance.trackEventWithParams("cash_page_click", params)
                    try {
                        // A balance greater than or equal to the selected amount reaches the
                        // confirm dialog; a smaller one falls to the mode-2 dialog. For example,
                        // "10.00" against "5" and "5" against "5" confirm. If either
                        // string fails to parse, the catch below swallows it and nothing is shown.
                        if (java.lang.Float.parseFloat(mWithdrawCfg?.validMoney)
                            >= java.lang.Float.parseFloat(selected.amount)
                        ) {
                            // 确认提现 (1 支付宝, 2 微信)
                            var desc = ""
                            // When auth.wechat is true, type 2 is written onto the selected item;
                            // otherwise type 1. submitWithdraw later receives that same item, and
                            // onWithdrawResult picks its text from it.
                            if (mWithdrawCfg.auth?.wechat == true) {
                                selected.type = 2
                                desc = resources.getString(
                                    R.string.cw_home_withdraw_to_wechat,
                                    selected.amount
                                )
                            } else {
                                selected.type = 1
                                desc = resources.getString(
                                    R.string.cw_home_withdraw_to_alipay,
                                    selected.amount
                                )
                            }
                            // Only this mode-0 dialog gets the fragment as its dialogCallback, so
                            // onAgree answers this confirmation.
                            UserManager2.getInstance().showWithdrawConfirmDialog(
                                childFragmentManager,
                                0,
                                desc
                            )?.dialogCallback = this
                        } else {
                            // 显示金额不足
                            UserManager2.getInstance().showWithdrawConfirmDialog(
                                childFragmentManager,
                                2
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Shows the loading state, then requests the config again. It runs at startup and whenever
     * onRetry is called as an override.
     */
    override fun onRetry() {
        requireView().findViewById<CommTipsView>(R.id.withdrawTipsView).showTips(CommTipsView.STATE_LOADING)
        presenter?.loadWithdrawCfg()
    }

    /**
     * On failure, the error state is shown and the config and grid stay as they were. On success,
     * the tips view hides even if cfg is null; in that case nothing else changes.
     */
    override fun onLoadDataResult(success: Boolean, cfg: WithdrawCfg?, err: String?) {
        if (success) {
            requireView().findViewById<CommTipsView>(R.id.withdrawTipsView).showTips(CommTipsView.STATE_HIDDEN)
            if (cfg != null) {
                mWithdrawCfg = cfg
                // 设置余额
                requireView().findViewById<TextView>(R.id.withdrawBalanceTxt).text =
                    cfg?.validMoney ?: "0"
                val items = cfg?.cashConf
                val context = context
                // The grid is rebuilt from scratch with a new layout manager, delegate adapter and
                // cashAdapter only when there is a context and a non-empty list. An empty list
                // leaves any earlier grid and adapter in place.
                if (context != null && items != null && items.isNotEmpty()) {
                    val layoutManager = VirtualLayoutManager(context)
                    requireView().findViewById<RecyclerView>(R.id.withdrawRecyclerView).layoutManager =
                        layoutManager
                    val delegateAdapter = DelegateAdapter(layoutManager, true)
                    // Two columns with an 8dp top margin, a 5dp gap both ways, and 10dp margins on
                    // the left and bottom.
                    val layoutHelper = GridLayoutHelper(2)
                    layoutHelper.setMarginTop(DimenUtils.dip2px(AppContext.getAppContext(), 8))
                    layoutHelper.setVGap(DimenUtils.dip2px(AppContext.getAppContext(), 5))
                    layoutHelper.setHGap(layoutHelper.vGap)
                    layoutHelper.setMarginLeft(DimenUtils.dip2px(AppContext.getAppContext(), 10))
                    layoutHelper.setMarginBottom(DimenUtils.dip2px(AppContext.getAppContext(), 10))
                    layoutHelper.setAutoExpand(false)
                    val adapter = WithdrawCashAdapter(
                        context,
                        layoutHelper
                    )
                    cashAdapter = adapter
                    cashAdapter?.setItems(items)
                    cashAdapter?.setListener(this)
                    delegateAdapter.addAdapter(cashAdapter)
                    requireView().findViewById<RecyclerView>(R.id.withdrawRecyclerView).adapter =
                        delegateAdapter
                    delegateAdapter.notifyDataSetChanged()
                }
                // Runs whether or not the grid was rebuilt, so the button and channel label always
                // match the new config.
                updateWithdrawView(mWithdrawCfg)
            }
        } else {
            requireView().findViewById<CommTipsView>(R.id.withdrawTipsView).showTips(CommTipsView.STATE_ERROR)
        }
    }

    /**
     * Chooses one of three layouts. Without a bound phone, the selector is disabled and the button
     * reads as a bind action. With a phone and isUnBind true, the channel selector is shown and
     * enabled. Otherwise the selector is hidden and the label names the bound channel.
     */
    fun updateWithdrawView(cfg: WithdrawCfg) {
        if (!UserManager2.getInstance().getRemote().bindPhone) {
            requireView().findViewById<LinearLayout>(R.id.withdrawWayLy).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.withdrawSelectTxt).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.withdrawSelectImg).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).apply {
                isEnabled = false
                isClickable = false
            }
            // In the no-phone state only the text colour and labels change. The button background
            // is left as it is, unlike the other two states.
            requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                .setTextColor(Color.WHITE)
            requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                .setText(R.string.cw_home_user_go_bind)
            requireView().findViewById<TextView>(R.id.withdrawSelectTxt2)
                .setText(R.string.cw_home_user_withdraw_bind_phone_tip)
        } else {
            if (cfg.isUnBind()) {
                requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                    .setBackgroundResource(R.drawable.cw_home_red_bg)
                requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                    .setText(R.string.cw_home_task_now_withdraw)
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt2)
                    .setText(R.string.cw_home_task_select_withdraw_way)
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.withdrawSelectImg).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).apply {
                    isEnabled = true
                    isClickable = true
                }
                // A new default LayoutTransition is installed on withdrawWayLy each time this
                // branch runs.
                var transition = LayoutTransition()
                requireView().findViewById<LinearLayout>(R.id.withdrawWayLy)
                    .layoutTransition = transition
            } else {
                requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                    .setBackgroundResource(R.drawable.cw_home_red_bg)
                requireView().findViewById<TextView>(R.id.withdrawNowTxt)
                    .setText(R.string.cw_home_task_now_withdraw)
                requireView().findViewById<LinearLayout>(R.id.withdrawWayLy).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.withdrawSelectImg).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).apply {
                    isEnabled = false
                    isClickable = false
                }
                requireView().findViewById<TextView>(R.id.withdrawSelectTxt2)
                    .setTextColor(resources.getColor(R.color.cw_home_color_FF333333))

                // Both checks can pass. The WeChat block runs second, so when both channels are
                // bound its icon and text are what remain.
                if (cfg.isBindAliPay() == true) {
                    var drawable = resources.getDrawable(R.mipmap.cw_home_alipay_small_icon)
                    requireView().findViewById<TextView>(R.id.withdrawSelectTxt2)
                        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).setText(
                        resources.getString(R.string.cw_home_task_withdraws_to_alipay)
                    )
                }
                if (cfg.isBindWechat() == true) {
                    var drawable = resources.getDrawable(R.mipmap.cw_home_wechat_small_icon)
                    requireView().findViewById<TextView>(R.id.withdrawSelectTxt2)
                        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    requireView().findViewById<TextView>(R.id.withdrawSelectTxt2).setText(
                        resources.getString(R.string.cw_home_task_withdraw_to_wechat)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * On success, the balance label is updated locally, the config is reloaded, and a mode-1
     * dialog shows the amount. On failure, a server message goes to a mode-3 dialog; with no
     * message, a toast is shown.
     */
    override fun onWithdrawResult(success: Boolean, data: BindPayInfo?, err: String?) {
        if (success) {
            val selected = cashAdapter?.getFirstSelected()
            if (selected != null) {
                try {

                    // The new balance is computed locally and clamped at zero. For example, "10.5"
                    // minus "3" shows "7.50", and "10" minus "15" shows "0.00". The label
                    // changes at once, and the config is then reloaded for the real balance.
                    var amount = java.lang.Float.parseFloat(mWithdrawCfg?.validMoney) - java.lang.Float.parseFloat(selected.amount)
                    // Float.compare treats -0.0 as less than 0.0, so a result of negative zero is
                    // also clamped to 0 here.
                    if (java.lang.Float.compare(amount, 0f) < 0) {
                        amount = 0f
                    }
                    requireView().findViewById<TextView>(R.id.withdrawBalanceTxt).text =
                        String.format("%.2f", amount)
                } catch (e: Throwable) {
                }
                // The reload goes through onLoadDataResult, which replaces mWithdrawCfg and
                // rebuilds the grid when the list is non-empty.
                presenter?.loadWithdrawCfg()
                var desc = ""
                // The text here follows the channel written onto the selected item when
                // confirming.
                if (selected.type != 2) {
                    desc = resources.getString(
                        R.string.cw_home_withdraw_to_alipay,
                        selected.amount
                    )
                } else {
                    desc = resources.getString(
                        R.string.cw_home_withdraw_to_wechat,
                        selected.amount
                    )
                }
                UserManager2.getInstance().showWithdrawConfirmDialog(
                    childFragmentManager,
                    1,
                    desc
                )
            }
        } else {
            if (err != null) {
                UserManager2.getInstance().showWithdrawConfirmDialog(
                    childFragmentManager,
                    3,
                    err
                )
            } else {
                ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "提现失败")
            }
        }
    }

    /**
     * Does nothing until a config has loaded. A successful bind result copies the Alipay and
     * WeChat flags into the config's auth, creating an AuthInfo if there is none, and redraws.
     */
    override fun onBindPayResult(success: Boolean, data: BindPayInfo?, basic: UserBasic?) {
        if (!::mWithdrawCfg.isInitialized) {
            return
        }
        if (success && data != null) {
            var authInfo = mWithdrawCfg.auth
            if (authInfo == null) {
                mWithdrawCfg.auth = AuthInfo()
                authInfo = mWithdrawCfg.auth
            }
            authInfo?.alipay = data.bindAlipay()
            authInfo?.wechat = data.bindWechat()

            updateWithdrawView(mWithdrawCfg)
        }

        // A non-null basic also triggers a redraw. When data and basic are both present,
        // updateWithdrawView runs twice.
        if (success && basic != null) {
            updateWithdrawView(mWithdrawCfg)
        }
    }

    /**
     * The fragment keeps no selection of its own. It reads cashAdapter.getFirstSelected() when it
     * needs one, and here it only redraws every item.
     */
    override fun onItemClick(view: View, position: Int, item: WithdrawCashCfg?) {
        cashAdapter?.notifyDataSetChanged()
    }

    /**
     * Submits whatever item is selected when the user agrees, including the type written on it in
     * the withdraw-now branch. With no selection, nothing is sent.
     */
    override fun onAgree(dialog: BaseDialogFragment) {
        // 提现
        val selected = cashAdapter?.getFirstSelected()
        if (selected != null)
            presenter?.submitWithdraw(selected)
    }

    /**
     * Refusing the confirm dialog leaves the selection and balance unchanged.
     */
    override fun onRefuse(dialog: BaseDialogFragment) {
    }
}
