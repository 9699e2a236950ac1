/*
 * Drives the user's "mine" page through a presenter. createPresenter builds a UserInfoPresenter,
 * and initPresenter attaches this fragment to it as the UserView. onViewCreated wires the click
 * targets and swipe-to-refresh, then calls onRetry to request user info. The presenter answers
 * through the view callbacks, which fill the header, ball and money counters and the phone-binding
 * hint. Every callback checks MainThreadHandler.isAlive(this) before it touches views. One native
 * ad is loaded per showUserBasic cycle, gated by adShown, and its controller follows the
 * fragment's hidden, resume and destroy events.
 */
package com.bravitro.good.home.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.home.presenter.UserInfoPresenter
import com.bravitro.good.ui.base.BaseFragmentWithPresenterV2
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import ad.AdManager
import ad.base.AdCallbackBase
import app.config.NavRouter
import app.stat.StatManager
import app.config3.GlobalModel
import app.mvp.view.UserView
import app.device.info.DeviceInfo
import app.feedback.FeedbackHelper
import app.glide.ImageLoaderSingleton
import app.ui.tips.CloseableView
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import app.util.StringUtils
import app.util.activity.ActivityUtils
import kotlinx.android.synthetic.main.cw_home_fragment_mine_ui_v2.*
import kotlin.math.roundToInt

class MineFragmentV2: BaseFragmentWithPresenterV2<UserInfoPresenter>(), UserView,
    CloseableView, View.OnClickListener {
    /**
     * Acts as the failure path of a load: it posts a toast and stops the refresh spinner.
     */
    override fun hideUserLoading() {
        if(MainThreadHandler.isAlive(this)){
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(),"更新数据失败")
            swipeRefreshLy.isRefreshing=false
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.cw_home_fragment_mine_ui_v2
    }

    override fun showUserBasic(mUserBasic: UserBasic) {
        if(MainThreadHandler.isAlive(this)){
            tipsView.showTips(CommTipsView.STATE_HIDDEN)
            // Reloads the avatar only when the URL changed; lastIconUrl is null before the first
            // call, which forces the first load.
            if(lastIconUrl==null || !TextUtils.equals(mUserBasic.icon,lastIconUrl)){
                // The circle-crop options are built once and reused for later icon loads.
                if(userIconOptions==null){
                    userIconOptions= RequestOptions().transform(CircleCrop()).error(R.mipmap.cw_home_user_degault_icon).useAnimationPool(true)
                }
                ImageLoaderSingleton.getImageLoader().load(this,userIconImg,mUserBasic.icon,userIconOptions)
                lastIconUrl=mUserBasic.icon
            }
            userNickNameTxt.text=StringUtils.nullToEmpty(mUserBasic.name)
            // A bound phone clears the account subtitle; otherwise the subtitle shows the
            // spannable hint built in showBindPhoneHint.
            if(mUserBasic.bindPhone) {
                mineAccountItem.setSubTitle("")
            }else{
                showBindPhoneHint()
            }
            // "%.0f" prints no decimals and rounds half up, so 12.5 shows as "13". The value must
            // be a floating type, or the format call throws.
            todayBallGetBallTxt.text=String.format("%.0f",mUserBasic.userBallnfo.today)
            myBallTxt.text=String.format("%.0f",mUserBasic.userBallnfo.glod)
            myMoneyTxt.text=mUserBasic.userBallnfo.money.toString()+"元"

            // The red packet badge is hidden for zero or negative amounts and shown with the raw
            // amount otherwise.
            if(mUserBasic.userBallnfo.redpacket<=0){
                userRedpackAmountTxt.visibility=View.GONE
            }else{
                userRedpackAmountTxt.visibility=View.VISIBLE
                userRedpackAmountTxt.text=mUserBasic.userBallnfo.redpacket.toString()
            }
            val activity=this.getActivity()
            // The ad loads only once until a pull-to-refresh resets adShown, and only while the
            // fragment has an activity.
            if(activity!=null&&!adShown){
                val frameLayoutParams=adContainerFl.layoutParams
                // The ad box is the screen width less 30dp, at a 15:9 ratio. For example, a 1080px
                // screen at density 3 gives 1080 − 90 = 990 wide and 990 × 9 / 15 = 594 tall.
                frameLayoutParams.width=DimenUtils.getScreenWidth(AppContext.getAppContext())-DimenUtils.dpToPx(AppContext.getAppContext(),30)
                frameLayoutParams.height=(frameLayoutParams.width*9/15f).roundToInt()
                adContainerFl.layoutParams=frameLayoutParams
                adShown=true
                // The !! cannot fail, because getAdListener creates the listener on demand.
                AdManager.instance.loadNativeAd(activity,adContainerFl,0,0, GlobalModel.getInstance().cfg.adsBidding.biddingIds,getAdListener()!!)
            }
        }
    }

    /**
     * Covers the page with the loading state rather than showing a login screen.
     */
    override fun showLoginPrompt() {
        if(MainThreadHandler.isAlive(this)){
            tipsView.setCoverMode(true)
            tipsView.showTips(CommTipsView.STATE_LOADING)
        }
    }

    /**
     * The detail data is not used; this callback only ends the refresh spinner.
     */
    override fun showUserDetail(mUserBallnfo: UserBallnfo) {
        if(MainThreadHandler.isAlive(this)){
            swipeRefreshLy.isRefreshing=false
        }
    }

    /**
     * The error text is dropped; only the generic error state is shown.
     */
    override fun showUserError(error: String) {
        if(MainThreadHandler.isAlive(this)){
            tipsView.showTips(CommTipsView.STATE_ERROR)
        }
    }

    override fun initPresenter(presenter: UserInfoPresenter?) {
        presenter?.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): UserInfoPresenter {
        return UserInfoPresenter()
    }
    /**
     * Dispatches by view id. Several branches also log "info_page_click" with source 3 and a
     * button index: 0 for the icon, 1 for the nickname, 10 for today's balls and 9 for the
     * exchange.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.userIconImg -> {
                val mInstance=UserManager2.getInstance()
                mInstance.showUserIconDialog(childFragmentManager)
                StatManager.getLazyInstance().trackEventSourceBtn("info_page_click",3,0)
            }
            R.id.userNickNameTxt -> {
                NavRouter.startCommonNav(getContext(),NavRouter.navEditNickname)
                StatManager.getLazyInstance().trackEventSourceBtn("info_page_click",3,1)
            }

            R.id.mineDataItem -> {
                NavRouter.startCommonNav(getContext(),NavRouter.navUserInfo)
            }

            R.id.moneyRecordItem ->{
                NavRouter.startCommonNav(getContext(),NavRouter.navAllHistory)
            }

            R.id.mineAccountItem ->{
                NavRouter.startCommonNav(getContext(),NavRouter.navUserAccount)
            }

            // Passes the user token, or "" when it is empty, along with the name held by
            // UserManager2 rather than the name last shown here.
            R.id.feedbackItem -> {
                FeedbackHelper.openFeedback(
                        AppContext.getApp(),
                        DeviceInfo.getUdid(AppContext.getApp()),
                        if (!TextUtils.isEmpty(AppContext.getUserToken()))
                            AppContext.getUserToken()
                        else
                            "",
                        UserManager2.getInstance().userBasic.name,
                        null
                )
            }

            R.id.mineStettingItem ->{
                NavRouter.startCommonNav(getContext(),NavRouter.navSetting)
            }

            R.id.redItemLy->{
                NavRouter.startCommonNav(getContext(),NavRouter.navRedpacket,null,NavRouter.navStyleOne)
            }
            R.id.todayGetItemLy ->{
                NavRouter.startCommonNav(getContext(),NavRouter.navBallHistory)
                StatManager.getLazyInstance().trackEventSourceBtn("info_page_click",3,10)
            }
            R.id.ballExchangeItemLy ->{
                NavRouter.startCommonNav(getContext(),NavRouter.navBallExchangeMoney)
                StatManager.getLazyInstance().trackEventSourceBtn("info_page_click",3,9)
            }

            // Logs the cash page show and a money_page_click with btn 0 and source 2 before
            // navigating.
            R.id.nowWithdrawItemLy ->{

                StatManager.getLazyInstance().trackEventSource("cash_page_show",2)
                val args=HashMap<String,Any>()
                args.put("btn",0)
                args.put("source",2)
                StatManager.getLazyInstance().trackEventWithParams("money_page_click",args)
                NavRouter.startCommonNav(getContext(),NavRouter.navWithdraw)
            }

        }
    }

    private var topBgOptions: RequestOptions?=null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Report pending is set before super and cleared in onDestroyView, so the two bracket the
        // view's lifetime.
        StatManager.getLazyInstance().setReportPending(true)
        super.onViewCreated(view, savedInstanceState)
        val mUserIconImgParams=userIconImg.layoutParams
        if(mUserIconImgParams is ViewGroup.MarginLayoutParams){
            // The avatar is pushed below the status bar by 30dp plus the bar height, but only when
            // its params support margins.
            mUserIconImgParams.topMargin= DimenUtils.dpToPx(AppContext.getAppContext(),30)+ActivityUtils.getStatusBarHeight(AppContext.getAppContext())
            userIconImg.layoutParams=mUserIconImgParams
        }
        tipsView.setMCall(this)
        userIconImg.setOnClickListener(this)
        userNickNameTxt.setOnClickListener(this)

        redItemLy.setOnClickListener(this)
        todayGetItemLy.setOnClickListener(this)
        ballExchangeItemLy.setOnClickListener(this)
        nowWithdrawItemLy.setOnClickListener(this)


        mineDataItem.setOnClickListener(this)
        moneyRecordItem.setOnClickListener(this)
        mineAccountItem.setOnClickListener(this)
        feedbackItem.setOnClickListener(this)
        mineStettingItem.setOnClickListener(this)
        swipeRefreshLy.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Clearing adShown lets the next showUserBasic reload the ad after the refresh.
                adShown=false
                presenter?.scheduleRefresh()
            }

        })
        // The first data load goes through the same onRetry path used for retries.
        onRetry()
        StatManager.getLazyInstance().trackEventSource("info_page_show",3)
        if(topBgOptions==null){
            topBgOptions=RequestOptions().useAnimationPool(true)        }
        ImageLoaderSingleton.getImageLoader().load(getContext(),cw_home_imageview,R.mipmap.cw_home_mine_top_bg,topBgOptions)

    }

    override fun onDestroyView() {
        StatManager.getLazyInstance().setReportPending(false)
        super.onDestroyView()
    }

    private var adShown:Boolean=false

    /**
     * Pauses the ad while hidden and resumes it when shown. The safe calls cover a missing
     * controller.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden)getAdListener()?.controller?.pause() else getAdListener()?.controller?.resume()
    }

    override fun onResume() {
        getAdListener()?.controller?.resume()
        super.onResume()
    }

    override fun onDestroy() {
        getAdListener()?.controller?.destroy()
        super.onDestroy()
    }

    private var adListener: AdCallbackBase?=null
    /**
     * Creates the adapter lazily on first use, so in practice this never returns null despite its
     * nullable type.
     */
    fun getAdListener(): AdCallbackBase?{
        if(adListener==null){
            adListener= AdListenerAdapter()
        }
        return adListener
    }

    override fun onRetry() {
        presenter?.loadUserInfo()
    }
    private var userIconOptions:RequestOptions?=null
    /**
     * Stays null until the first avatar load, which makes showUserBasic load the icon at least
     * once.
     */
    private var lastIconUrl:String?=null

    fun showBindPhoneHint(){
        // Joins the two strings and puts the red packet drawable over the first character of the
        // second string, from index currNick.length to currNick.length + 1. ALIGN_BOTTOM places it
        // on the text's bottom line.
        val currNick = resources.getString(R.string.cw_home_bind_phone_obtain_5money)
        val sb= SpannableString(currNick+ resources.getString(R.string.cw_home_bind_5money))

        val drawable = resources.getDrawable(R.mipmap.cw_home_user_red_packet_icon)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
        sb.setSpan(imageSpan, currNick.length , currNick.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        mineAccountItem.setSubTitle(sb)
    }

    /**
     * Leaves onAction empty and serves as the holder through which the fragment reaches the ad
     * controller.
     */
    class AdListenerAdapter : AdCallbackBase() {
        override fun onAction() {
        }
    }
}
