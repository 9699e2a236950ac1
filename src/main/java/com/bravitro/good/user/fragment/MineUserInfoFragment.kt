/*
 * Shows the signed-in user's profile rows, a bind-phone reward hint and a native ad below them.
 * onViewCreated picks one of two row sets through isAccountMode, attaches click listeners only to
 * the visible rows, asks the presenter to load user info and sizes and loads the ad.
 * showUserBasic, the UserView callback, fills the rows from a UserBasic. It uses view tags to skip
 * rows whose state has not changed. Row clicks go to UserManager2 dialogs or to NavRouter, and
 * each is reported to StatManager. The lazily created ad callback links the ad's resume and
 * destroy calls to the fragment's lifecycle.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import ad.AdManager
import ad.base.AdCallbackBase
import app.config.NavRouter
import app.stat.StatManager
import app.config3.GlobalModel
import app.mvp.view.UserView
import app.user.UserManager2
import app.util.AppContext
import app.util.DimenUtils
import com.bravitro.good.common.SettingItemView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.home.presenter.UserInfoPresenter
import com.bravitro.good.ui.base.BaseFragmentWithPresenterV2
import com.bravitro.good.ui.view.CommonNavUI
import java.text.SimpleDateFormat
import kotlin.math.roundToInt

/**
 * The fragment is open so that a subclass can override isAccountMode and get the account layout
 * instead of the profile layout.
 */
open class MineUserInfoFragment : BaseFragmentWithPresenterV2<UserInfoPresenter>(), UserView, View.OnClickListener {


    /**
     * This field is created on first use by getAdController, so loadNativeAd and the lifecycle
     * methods share one callback instance.
     */
    private var adController: AdCallbackBase? = null


    override fun getLayoutId(): Int = R.layout.cw_home_fragment_mine_userinfo_ui

    /**
     * Attaching this fragment as the view lets the presenter deliver results to showUserBasic and
     * the other UserView methods.
     */
    override fun initPresenter(presenter: UserInfoPresenter?) {
        presenter?.attachView(this)
    }

    override fun createPresenter(savedInstanceState: Bundle?): UserInfoPresenter =
        UserInfoPresenter()

    override fun showLoginPrompt() {

    }

    override fun showUserDetail(userDetail: UserBallnfo) {

    }

    override fun showUserBasic(userBasic: UserBasic) {
        // The body row is filled only when height, weight and sex are all positive, so a partial
        // profile keeps the row's existing text. A sex of 1 selects the first label and any other
        // positive value selects the second.
        userBasic.height.let { height ->
            if (height > 0 && userBasic.weight > 0 && userBasic.sex > 0) {
               requireView().findViewById<SettingItemView>(R.id.userBodyInfoTxt).setThirdTitle(
                   resources.getString(
                       R.string.cw_home_user_body_info_detail,
                       userBasic.height,
                       userBasic.weight,
                       if (userBasic.sex == 1) "男" else "女"
                   ),
                   R.color.cw_home_color_FFFF697E
               )
            }
        }

        // The formatter is created once per fragment and reused; the pattern is applied again on
        // every call before formatting.
        userBasic.birthday?.let { time ->
            if (null == birthdayFormat) {
                birthdayFormat = SimpleDateFormat()
            }
            birthdayFormat?.applyPattern("yyyy-MM-dd")
            val birthDateStr: String? = birthdayFormat?.format(time)
           requireView().findViewById<SettingItemView>(R.id.userBirthdayTxt).setThirdTitle(birthDateStr ?: "")
        }

        userBasic.goal.let { goal ->
            val txt = requireView().findViewById<SettingItemView>(R.id.userTargetStepTxt)

            // A tag that is not an Int casts to null, so the comparison is true and the text is
            // rebuilt.
            if (goal != (txt.tag as? Int)) {
                // A goal of 0 or less falls back to the unscheduled prompt instead of a step
                // count.
                val text = if (userBasic.goal > 0) {
                    resources.getString(R.string.cw_home_target_steps, userBasic.goal)
                } else {
                    resources.getString(R.string.cw_home_user_schedule)
                }
                val spannableString = SpannableString(text)
                resources.getDrawable(R.mipmap.cw_home_user_setting_plan)?.let { icon ->
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    // The span covers only character 0, so the icon is drawn in place of the first
                    // character of the string.
                    val iconSpan = ImageSpan(icon, ImageSpan.ALIGN_BOTTOM)
                    spannableString.setSpan(
                        iconSpan,
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
               requireView().findViewById<SettingItemView>(R.id.userTargetStepTxt).setThirdTitle(spannableString)

            }
        }

        // The phone row's tag records the last state drawn, which is true or false, and starts as
        // null. The first call therefore always draws, and later calls redraw only when bindPhone
        // flips.
        if (userBasic.bindPhone) {
            if (requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).tag != true) {
                requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).tag = true
                // Clearing the subtitle removes the reward hint that the unbound branch may have
                // set earlier.
                requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).setSubTitle("")
               requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).setThirdTitle(userBasic.safePhone)
            }
        } else {
            if (requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).tag != false) {
                requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).tag = false
                showBindPhoneReward()
               requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).setThirdTitle(resources.getString(R.string.cw_home_user_no_bind))
            }
        }


        // Not bound shows the generic title; otherwise the title is WeChat if bindWechat is true,
        // else Alipay. The bound branches show the bound account's nickname, or an empty string if
        // there is none.
        if (userBasic.unBindPay()) {
            requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setTitle(
                resources.getString(R.string.cw_home_user_withdraw_ways)
            )
            requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setThirdTitle(
                resources.getString(R.string.cw_home_user_no_bind)
            )
        } else {
            if (userBasic.bindWechat()) {
                requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setTitle(
                    resources.getString(R.string.cw_home_user_withdraw_bind_wechat)
                )
            } else {

                requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setTitle(
                    resources.getString(R.string.cw_home_user_withdraw_bind_alipay)
                )
            }
            requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setThirdTitle(
                userBasic.bindPay?.nickname ?: ""
            )
        }

    }

    override fun hideUserLoading() {

    }

    override fun showUserError(errMsg: String) {

    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.userBodyInfoTxt) {
            // This click opens the dialog and also reports the event to StatManager.
            UserManager2.getInstance().showBodyInfoDialog(childFragmentManager)

            StatManager.getInstance()
                .trackEventSourceBtn("info_page_click", 3, 2)

        } else if (id == R.id.userBirthdayTxt) {
            UserManager2.getInstance().showBirthdayDialog(childFragmentManager)

        } else if (id == R.id.userTargetStepTxt) {
            UserManager2.getInstance().showSetTargetDialog(childFragmentManager)

            StatManager.getInstance()
                .trackEventSourceBtn("info_page_click", 3, 3)

        } else if (id == R.id.userPhoneTxt) {
            // The bind dialog opens only when the remote profile says the phone is unbound, but
            // the info_page_click event below is sent on every click of this row.
            if (UserManager2.getInstance().remote?.bindPhone == false) {

                StatManager.getInstance()
                    .trackEventSource("phone_bind_page_show", 3)

                UserManager2.getInstance().showBindPhoneDialog(childFragmentManager)
            }


            StatManager.getInstance()
                .trackEventSourceBtn("info_page_click", 3, 5)

        } else if (id == R.id.userWithdrawWayTxt) {
            // Navigation and its stat event happen only while no payout account is bound. A click
            // on a bound row does nothing.
            if (UserManager2.getInstance().remote.unBindPay()) {
                NavRouter.startCommonNav(context, NavRouter.navWithdraw)
                StatManager.getInstance()
                    .trackEventSourceBtn("info_page_click", 3, 14)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SettingItemView>(R.id.userBodyInfoTxt).setOnClickListener(this)
        requireView().findViewById<SettingItemView>(R.id.userBirthdayTxt).setOnClickListener(this)
        requireView().findViewById<SettingItemView>(R.id.userTargetStepTxt).setOnClickListener(this)

        // In profile mode the phone and withdraw rows are hidden, and the target row's divider is
        // dropped because it is the last visible row. In account mode only the phone and withdraw
        // rows stay visible and clickable.
        if (isAccountMode().not()) {
            requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).visibility = View.GONE

            requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).visibility =
                View.GONE

            requireView().findViewById<CommonNavUI>(R.id.conmmonNavUI).setTitle(resources.getString(
                R.string.cw_home_user_info
            ))

           requireView().findViewById<SettingItemView>(R.id.userTargetStepTxt).setShowLine(false)

        } else {
            requireView().findViewById<SettingItemView>(R.id.userBodyInfoTxt).visibility = View.GONE

            requireView().findViewById<SettingItemView>(R.id.userBirthdayTxt).visibility = View.GONE

            requireView().findViewById<SettingItemView>(R.id.userTargetStepTxt).visibility =
                View.GONE

            requireView().findViewById<CommonNavUI>(R.id.conmmonNavUI).setTitle(
                resources.getString(R.string.cw_home_user_account))


            requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).setOnClickListener(this)

            requireView().findViewById<SettingItemView>(R.id.userWithdrawWayTxt).setOnClickListener(this)

        }


        // The result is not returned here. The rows are filled later when showUserBasic is called.
        presenter?.loadUserInfo(true)

        // The ad is loaded only while attached to an activity. Without one the container keeps its
        // layout size and no ad is requested.
        activity?.let { act ->
            val controller = AdManager.instance
            // 调整广告容器尺寸并加载广告
            val adWidth = DimenUtils.getScreenWidth(AppContext.getAppContext()) - DimenUtils.dp2px(
                AppContext.getAppContext(),
                30
            )
            // The ad keeps a 15:9 shape. For example, a 1080 px wide screen at density 3 gives a
            // width of 1080 − 90 = 990 and a height of 990 × 9 / 15 = 594.
            val adHeight = (adWidth * 9 / 15f).roundToInt()

            val layoutParams = requireView().findViewById<FrameLayout>(R.id.adContainerFl).layoutParams
            layoutParams.width = adWidth
            layoutParams.height = adHeight
            // The params are assigned back so the new size is applied to the container.
            requireView().findViewById<FrameLayout>(R.id.adContainerFl).layoutParams = layoutParams

            controller.loadNativeAd(
                act,
                 requireView().findViewById<FrameLayout>(R.id.adContainerFl),
                0,
                0,
                GlobalModel.getInstance().cfg.adsBidding.positions,
                getAdController()
            )
        }

    }


    /**
     * Returns the cached callback, or creates an EmptyAdController and stores it, so every caller
     * gets the same instance.
     */
    fun getAdController() =
        adController ?: EmptyAdController().also { adController = it }


    override fun onDestroy() {
        // The controller held by the callback is released before the fragment tears down. Nothing
        // happens if no ad has set it.
        getAdController().controller?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        getAdController().controller?.resume()
        super.onResume()
    }

    private var birthdayFormat: SimpleDateFormat? = null


    /**
     * Builds the hint text from two strings and places the red-packet icon over the first
     * character of the second string, at index tips.length.
     */
    public fun showBindPhoneReward() {
        val tips = resources.getString(R.string.cw_home_bind_phone_obtain_5money)
        val text =
            SpannableString(tips + resources.getString(R.string.cw_home_bind_5money))
        resources.getDrawable(R.mipmap.cw_home_user_red_packet_icon)?.let { icon ->
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            val iconSpan = ImageSpan(icon, ImageSpan.ALIGN_BOTTOM)
            text.setSpan(
                iconSpan,
                tips.length,
                tips.length + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        requireView().findViewById<SettingItemView>(R.id.userPhoneTxt).setSubTitle(text)
    }

    /**
     * The base class returns false, which gives the profile layout; subclasses can override it to
     * return true.
     */
    public open fun isAccountMode(): Boolean {
        var isAccountMode = false

        return isAccountMode
    }

    /**
     * This is a callback whose onAction does nothing. It lets the fragment load an ad without
     * handling ad actions.
     */
    class EmptyAdController : AdCallbackBase() {
        override fun onAction() {

        }
    }

}
