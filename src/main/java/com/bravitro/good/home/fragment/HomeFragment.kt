/*
 * Drives a walking-step home screen. onViewCreated asks HomePresenter for step data, and its
 * callbacks fill in text, start the floating ball and add a web feed. Ball bounds are measured
 * once per view after layout, while ballMinY is -1, and then steer moveBall, which places the ball
 * from the current time. showRewardResult builds one looping scale animation per view whose
 * listener raises the shown ball count in quarters, and tapping the ball hands that count to the
 * presenter. Dialogs are queued through DialogManager with this fragment as listener and answered
 * by priority in onIndexSelected.
 */
package com.bravitro.good.home.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.home.presenter.HomePresenter
import com.bravitro.good.home.presenter.StepSyncPresenter
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.ui.base.BaseFragmentWithPresenter

import com.bumptech.glide.request.RequestOptions
import app.glide.ImageLoaderSingleton
import app.mvp.view.LoadingView
import app.mvp.view.SignView
import app.config2.DialogManager
import app.config2.SelectionListener
import app.config2.ValueBox
import app.bean.TimedConfig
import app.web.scroll.ParentScrollWebView
import app.config.NavRouter
import app.stat.StatManager
import app.task2.TaskManager
import app.task.model.RewardResult
import app.user.UserManager2
import app.util.AppContext
import app.util.DateUtils
import app.util.DimenUtils
import app.util.MainThreadHandler
import app.lifecycle.AppLifecycle
import app.util.log.DebugLog
import app.debug.ToastHelper
import app.ui.tips.CloseableView
import device.sysprop.ScreenSize

import kotlinx.android.synthetic.main.cw_home_fragment_home_ui.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.random.Random

/**
 * Acts as the view for two presenters: HomePresenter, made by createPresenter, and
 * StepSyncPresenter, made lazily in onCreate. It also listens for clicks and for DialogManager
 * selections.
 */
class HomeFragment : BaseFragmentWithPresenter<SignView, HomePresenter>(), SignView,
    View.OnClickListener, Animator.AnimatorListener, LoadingView, SelectionListener {
    private val logTag = "HomeFragment"
    /**
     * Shared span instances sized once from the application context at construction: 12dp for
     * units and captions, 15dp for the exchangeable ball count.
     */
    private var smallSizeSpan =
        AbsoluteSizeSpan(DimenUtils.dp2px(AppContext.getAppContext(), 12))
    private var largeSizeSpan =
        AbsoluteSizeSpan(DimenUtils.dp2px(AppContext.getAppContext(), 15))
    private var targetSteps: Int = -1
    /**
     * Set by every moveBall call, including the one at each animation cycle restart; the ball tap
     * reports the whole seconds elapsed since it.
     */
    private var lastTapTime = 0L
    private var imageOptions: RequestOptions? = null
    /**
     * Set by a tap on todaySignTxt or by the first low-priority dialog selection. Once true, later
     * low-priority selections dismiss their entry instead of opening the sign dialog again.
     * onDestroyView does not reset it, so it lasts for the fragment instance.
     */
    private var hasShowSignDialog = false
    /**
     * At most one per view: created by the first positive reward, paused and resumed with
     * visibility and taps, and cancelled and cleared in onDestroyView.
     */
    private var ballAnimator: AnimatorSet? = null
    //用于移动鼎球结束后随机生成的鼎球个数
    private var oneQuarterValue = 0
    private var twoQuarterValue = 0
    private var threeQuarterValue = 0
    private var screenWidth: Int = 0
    private var ballWidth: Int = 0
    /**
     * Ball placement bounds in pixels, filled by computeBallBounds. ballMinX is the left edge of
     * stepInfoLy, so moveBall treats the space left of that block and the space right of it as two
     * lanes.
     */
    private var ballMinX: Int = -1
    private var stepInfoWidth: Int = -1
    /**
     * -1 marks the bounds as unmeasured. computeBallBounds and scheduleBallStart act only in that
     * state, and moveBall and onDestroyView set it back.
     */
    private var ballMinY: Int = -1;
    private var ballMaxY: Int = -1;
    /**
     * Left and top of the sync row; moveBall lifts the ball when it would overlap that corner.
     */
    private var syncMaxX: Int = -1
    private var syncMaxY: Int = -1
    private var feedView: ParentScrollWebView? = null
    private var feedTipsView: CommTipsView? = null
    /**
     * Latest step model from showTaskNotice, replayed to the presenter when the fragment is shown
     * again or stopped. It is null until the first callback.
     */
    private var walkStepInfo: TimedConfig? = null

    private var _infoBuilder: SpannableStringBuilder? = null
    /**
     * Reused for each caption in showTaskNotice and cleared before every new caption is built.
     */
    private val mInfoBuilder: SpannableStringBuilder
        get() {
            if (null == _infoBuilder) {
                _infoBuilder = SpannableStringBuilder()
            }
            return _infoBuilder!!
        }

    //根据微信同步步数 toggle
    private var _stepSyncPresenter: StepSyncPresenter? = null
    /**
     * Creates the presenter on first access. After onDestroy clears the backing field, the next
     * read of this getter would create a fresh one that was never attached.
     */
    private val stepSyncPresenter: StepSyncPresenter?
        get() {
            if (null == _stepSyncPresenter) {
                _stepSyncPresenter = StepSyncPresenter()
            }
            return _stepSyncPresenter
        }


    override fun createView(): SignView {
        return this
    }

    override fun createPresenter(bundle: Bundle?): HomePresenter {
        return HomePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_fragment_home_ui
    }

    /**
     * The sync presenter is attached only when a context exists, and its sync results go to
     * HomePresenter through setSyncListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            stepSyncPresenter?.attachContext(it,savedInstanceState)
            stepSyncPresenter?.syncMode = StepSyncPresenter.MODE_DEFAULT
            stepSyncPresenter?.attachView(this)
            stepSyncPresenter?.setSyncListener(presenter)
        }
    }

    override fun onDestroyView() {
        DialogManager.getInstance().removeListener(this)
        ballAnimator?.cancel()
        // A new view measures the ball again, builds its own animator and fills in the target.
        ballAnimator = null
        ballMinY = -1
        targetSteps = -1
        // Failures while destroying the web view are swallowed so super.onDestroyView still runs.
        try {
            feedView?.destroy()
        }catch (e:Throwable){}
        super.onDestroyView()
    }

    override fun onDestroy() {
        stepSyncPresenter?.destroy()
        _stepSyncPresenter = null
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Being shown resumes the looping animation and the paused ball animator and replays
        // walkStepInfo to the presenter. Being hidden pauses both and drops the feed's drawing
        // cache, ignoring any failure.
        if (!hidden && !isViewDestroyed()) {
            if (!animationView.isAnimating()) {
                animationView.resumeAnimation()
            }
            presenter?.showBallSteps(walkStepInfo)
            if (true == ballAnimator?.isPaused) {
                ballAnimator?.resume()
            }
        } else {
            if (true == ballAnimator?.isRunning) {
                ballAnimator?.pause()
            }
            animationView.pauseAnimation()
        }
        if (hidden) {
            try {
                feedView?.destroyDrawingCache()
            }catch (e:Throwable){}
        }
    }

    override fun onResume() {
        super.onResume()
        stepSyncPresenter?.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Replays the last step model only when AppLifecycle reports the app as foreground;
        // walkStepInfo may still be null here.
        if (AppLifecycle.getInstance().isAppForeground(AppContext.getAppContext())) {
            presenter?.showBallSteps(walkStepInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide options are built once per fragment and reused for both background images.
        if (null == imageOptions) {
            imageOptions = RequestOptions().useAnimationPool(true)
        }
        ImageLoaderSingleton.getImageLoader().load(
            context,
            bgImgView,
            R.mipmap.cw_home_circle_bg,
            imageOptions
        )
        ImageLoaderSingleton.getImageLoader().load(
            context,
            bgCircleImgView,
            R.mipmap.cw_home_circle,
            imageOptions
        )
        // The animation view becomes a square as wide as the screen, and its container is pulled
        // up by 8% of that size. With a 1080px screen the top margin becomes -86, since 86.4 is
        // truncated. The exchange button gets the same negative margin so it lines up with the
        // container.
        animationView.let {
            val params = it.layoutParams
            params.height = ScreenSize.getWidth(AppContext.getAppContext())
            params.width = params.height
            animationView.layoutParams = params
            val bgParams = animationViewLy.layoutParams
            if (bgParams is ViewGroup.MarginLayoutParams) {
                bgParams.topMargin = -(params.height * 0.08).toInt()
                animationViewLy.layoutParams = bgParams
                val getBallParams = stepExchangeBallTxt.layoutParams
                if (getBallParams is ViewGroup.MarginLayoutParams) {
                    getBallParams.topMargin = bgParams.topMargin
                    stepExchangeBallTxt.layoutParams = getBallParams
                }
            }
        }
        // Loops the loading.json animation on a hardware layer; onHiddenChanged and
        // setUserVisibleHint pause and resume it.
        animationView.loop(true)
        animationView.useHardwareAcceleration(true)
        animationView.setAnimation("loading.json")
        animationView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        todaySignTxt.setOnClickListener(this)
        getBallTxt.setOnClickListener(this)
        targetStepTxt.setOnClickListener(this)
        stepExchangeBallTxt.setOnClickListener(this)
        ballImg.setOnClickListener(this)
        // The loading cover stays until showTaskNotice or showToast hides it, or hideLoading
        // switches it to the error state. Retry from that state requests the data again.
        tipsView.setCoverMode(true)
        tipsView.showTips(CommTipsView.STATE_LOADING)
        tipsView.setMCall(object : CloseableView {
            override fun onRetry() {
                tipsView.showTips(CommTipsView.STATE_LOADING)
                presenter?.fetchStepData()
            }

        })
        syncWechatStepLy.setOnClickListener(this)
        // First data request of this view; the retry callback above repeats the same call.
        presenter?.fetchStepData()
        StatManager.getInstance().trackEventSource("walk_page_show", 1)
    }

    /**
     * Unlike onHiddenChanged, this only pauses or resumes the looping animation and leaves the
     * ball animator and feed untouched.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isViewDestroyed()) {
            if (!animationView.isAnimating()) {
                animationView.resumeAnimation()
            }
        } else if (!isViewDestroyed()) {
            animationView.pauseAnimation()
        }
    }

    override fun onClick(v: View?) {
        // Each button tracked with walk_page_click sends source 1 and a btn code: 0 for sign, 1
        // for the rule page, 2 for exchange and 3 for the target. The ball tap sends its own
        // event, and the sync row sends none.
        when (v?.id) {
            R.id.targetStepTxt -> {
                // The target dialog opens only while the fragment has a FragmentManager, but the
                // click is tracked either way.
                fragmentManager?.let {
                    UserManager2.getInstance().showSetTargetDialog(it)
                }
                val eventMap = HashMap<String, Any>()
                eventMap["source"] = 1
                eventMap["btn"] = 3
                StatManager.getInstance().trackEventWithParams("walk_page_click", eventMap)
            }
            R.id.todaySignTxt -> {
                // Marking the dialog as shown here makes a later PRIORITY_LOW selection in
                // onIndexSelected dismiss its queue entry instead of opening a second sign dialog.
                hasShowSignDialog = true
                TaskManager.getInstance().getSignListApi()?.showSignDialog(childFragmentManager)
                val eventMap = HashMap<String, Any>()
                eventMap["source"] = 1
                eventMap["btn"] = 0
                StatManager.getInstance().trackEventWithParams("walk_page_click", eventMap)

            }
            R.id.getBallTxt -> {
                NavRouter.startCommonNav(context, NavRouter.navBallRule)
                val eventMap = HashMap<String, Any>()
                eventMap["source"] = 1
                eventMap["btn"] = 1
                StatManager.getInstance().trackEventWithParams("walk_page_click", eventMap)
            }
            R.id.stepExchangeBallTxt -> {
                presenter?.showStepBall(context, childFragmentManager)
                val eventMap = HashMap<String, Any>()
                eventMap["source"] = 1
                eventMap["btn"] = 2
                StatManager.getInstance().trackEventWithParams("walk_page_click", eventMap)
            }
            R.id.ballImg -> {
                // Milliseconds since the ball last moved, from lastTapTime set in moveBall. It is
                // reported below in whole seconds, so 2500ms reports 2.
                val clickTime = System.currentTimeMillis() - lastTapTime
                if (true == ballAnimator?.isRunning) {
                    ballAnimator?.pause()
                }
                // The visible count is whatever the scale listener in showRewardResult last wrote.
                // It is parsed as an integer, and only a positive count is claimed, after which
                // the ball jumps to a new spot. A count of 0 only reports the tap.
                val ballCountTxtView = requireView().findViewById<TextView>(R.id.ballCountTxt)
                val str = ballCountTxtView.text
                context?.let {
                    val count = str.toString().trim().toInt()
                    if (count > 0) {
                        presenter?.showReceiveBall(it, childFragmentManager, count);
                        moveBall()
                    }
                }
                // The animator is paused for the read above and resumed here, whether or not a
                // count was claimed.
                if (true == ballAnimator?.isPaused) {
                    ballAnimator?.resume()
                }
                //上报
                val eventMap = HashMap<String, Any>()
                eventMap["clickTime"] = clickTime / 1000
                StatManager.getInstance().trackEventWithParams("walk_page_bubble_click", eventMap)
            }
            R.id.syncWechatStepLy -> {
                stepSyncPresenter?.startWxMiniProgram()
            }
        }
    }

    override fun dismissDialog() {

    }

    /**
     * Must run after layout, because it reads laid-out positions. The vertical range starts below
     * getBallTxtLy and ends one ball width above the exchange button's visible top. The horizontal
     * split comes from stepInfoLy's left edge and width.
     */
    private fun computeBallBounds() {
        //生成范围(x-y) 由于ball是50dp
        if (ballMinY == -1) {
            val stepRect = Rect()
            stepExchangeBallTxt.getGlobalVisibleRect(stepRect)
            ballWidth = DimenUtils.dp2px(AppContext.getAppContext(), 50)
            ballMinY = getBallTxtLy.bottom
            ballMaxY = stepRect.top - ballWidth
            ballMinX = stepInfoLy.left
            syncMaxY = syncWechatStepLy.top
            syncMaxX = syncWechatStepLy.left
            stepInfoWidth = stepInfoLy.width
            screenWidth = ScreenSize.getWidth(context)
        }
    }

    /**
     * Places ballLy by translation, using the current millisecond time for both axes. Take
     * ballMinX 200, stepInfoWidth 800, ballWidth 150 and screenWidth 1080. time % 400 = 120 lands
     * in the left lane and is pulled back by 70 to 50. A result of 350 lands in the right lane,
     * becomes 1150 and is pulled back by 220 to 930, so the ball ends flush with the screen edge.
     */
    private fun moveBall() {
        lastTapTime = System.currentTimeMillis()
        if (ballMinX > 0) {
            val time = System.currentTimeMillis()
            // Values below ballMinX choose the left lane; the rest are shifted past stepInfoLy
            // into the right lane.
            var newTranslationX = time % (ballMinX * 2)
            val overflowX: Long
            if (newTranslationX >= ballMinX) {
                newTranslationX += stepInfoWidth
                overflowX = newTranslationX + ballWidth - screenWidth
                if (overflowX > 0) {
                    newTranslationX -= overflowX
                }
            } else {
                overflowX = newTranslationX + ballWidth - ballMinX
                if (overflowX > 0) {
                    newTranslationX -= overflowX
                }
            }
            // The vertical position falls in [ballMinY, ballMaxY). With 300 and 900, time % 600 =
            // 420 gives 720.
            var newTranslationY = time % (ballMaxY - ballMinY) + ballMinY
            // keep the ball clear of the sync button
            if (newTranslationX + ballWidth > syncMaxX) {
                // The ball is raised only when it reaches into both the sync row's columns and its
                // rows, so that its bottom sits on syncMaxY.
                if (newTranslationY + ballWidth > syncMaxY) {
                    newTranslationY -= (newTranslationY + ballWidth - syncMaxY)
                }
            }
            // Pivots at the bottom center so the scale animation grows the ball upward from its
            // base.
            ballLy.translationX = newTranslationX.toFloat()
            ballLy.translationY = newTranslationY.toFloat()
            ballLy.pivotY = ballLy.height.toFloat()
            ballLy.pivotX = (ballLy.width / 2).toFloat()
        } else {
            ballMinY = -1
            computeBallBounds()
        }
    }

    /**
     * Called after each step update, but it acts only before the bounds are measured. It resumes
     * the looping animation and posts the measurement and presenter.showBallDialog to the root
     * view's queue, so they run after layout. Both are skipped if the view was destroyed
     * meanwhile.
     */
    private fun scheduleBallStart() {
        //生成范围(x-y) 由于ball是50dp
        if (ballMinY == -1) {
            if (!animationView.isAnimating()) {
                animationView.resumeAnimation()
            }
            rootView?.post(object : Runnable {
                override fun run() {
                    if (!isViewDestroyed()) {
                        computeBallBounds()
                        presenter?.showBallDialog()
                    }
                }
            })
        }
    }

    /**
     * Returns a value in [max/2, max-1] for a max of 2 or more, from the hash of the current time.
     * With max 10, a remainder of 3 is raised to 5 and 8 stays 8. With max 1 it returns 0.
     */
    private fun randomAboveHalf(max: Int): Int {
        val t = Math.abs(System.currentTimeMillis().hashCode())
        val i = max / 2
        val q = t % max
        return if (q < i) {
            i
        } else {
            q
        }
    }

    private fun setTargetSteps(steps: Int) {
        // targetSteps is -1 for each new view, so its first real value always renders. Repeated
        // equal values skip rebuilding the span.
        if (targetSteps != steps) {
            targetSteps = steps
            // This local shadows the field updated on the line above; from here targetSteps is the
            // formatted label text.
            val targetSteps =
                resources.getString(R.string.cw_home_target_steps, steps).trim()
            val targetStepStr = SpannableString(targetSteps)
            targetStepStr.setSpan(
                UnderlineSpan(),
                0,
                targetSteps.length,
                0
            )
            targetStepTxt.text = targetStepStr
        }
    }


    /**
     * Each call builds a new feed web view and a loading cover, stacks both in feedWebviewLy and
     * loads url once the scroll view has laid out. The fields keep only the newest pair, which the
     * retry callback and isConsumed use.
     */
    override fun showMessage(url: String) {
        if (MainThreadHandler.isAlive(this)) {
            if (DebugLog.isDebug()) {
                Log.d("Webview", "onShowBaiduFeed:${url}")
            }
            // The scope is kept in feedJob. The coroutine checks again for a destroyed view
            // because a Dispatchers.Main launch may start after this call returns.
            val feedScope = CoroutineScope(Dispatchers.Main)
            feedJob = feedScope
            feedScope?.launch {
                if (isViewDestroyed()) {
                    return@launch
                }
                feedView = ParentScrollWebView(AppContext.getAppContext(), null)
                feedView?.let {
                    it.minimumHeight = DimenUtils.dp2px(AppContext.getAppContext(), 360)
                }
                val feedParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // The web view gets the outer scroll view and the top info block. The tips view is
                // added after it so it draws on top, and it is then handed to the web view.
                feedView?.parentScrollView = mScrollView
                feedView?.topView = mTopStepInfoLy
                feedWebviewLy.addView(feedView, feedParams)
                feedTipsView = CommTipsView(AppContext.getAppContext(), null)
                feedTipsView?.let {
                    it.minimumHeight = DimenUtils.dp2px(AppContext.getAppContext(), 360)
                }
                val feedParams2 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                feedWebviewLy.addView(feedTipsView, feedParams2)
                feedTipsView?.setMCall(object : CloseableView {
                    override fun onRetry() {
                        feedTipsView?.showTips(CommTipsView.STATE_LOADING)
                        feedView?.loadUrl(url)
                    }

                })
                feedView?.tipsView = feedTipsView
                // Posting waits for the scroll view's next pass. Before the first load, the web
                // view then gets a fixed height equal to the screen height plus 45dp.
                mScrollView?.post(object : Runnable {
                    override fun run() {
                        if (MainThreadHandler.isAlive(this@HomeFragment)) {
                            feedView?.let {
                                val layout = it.layoutParams
                                layout?.height = DimenUtils.dp2px(AppContext.getAppContext(), 45)
                                    .plus(
                                        ScreenSize.getHeight(AppContext.getAppContext())
                                    )
                                it.layoutParams = layout
                            }
                            feedTipsView?.showTips(CommTipsView.STATE_LOADING)
                            feedView?.loadUrl(url)
                        }
                    }

                })
            }
        }
    }

    /**
     * Back presses first walk back through the feed's history and are consumed; only with no
     * history does the base class decide.
     */
    override fun isConsumed(): Boolean {
        return if (true == feedView?.canGoBack()) {
            feedView?.goBack()
            true
        } else {
            super.isConsumed()
        }
    }


    /**
     * Only logs and reports that app start finished; the user object itself is not read here.
     */
    override fun updateUserInfo(user: UserBasic?) {
        if (DebugLog.isDebug()) {
            Log.d(logTag, "onInitUserInfoSucc>> succ")
        }
        StatManager.getInstance().reportAppStartFinish()
    }

    /**
     * Refreshes the sign button from today's record. If today is not signed yet, it queues a
     * low-priority dialog entry with this fragment as listener, which onIndexSelected handles.
     * Nothing happens when no record is available.
     */
    override fun onShowSignUI(flag: Boolean) {
        if (MainThreadHandler.isAlive(this)) {
            val todaySignRecord = TaskManager.getInstance().getSignListApi()?.todaySignRecord
            if (DebugLog.isDebug()) {
                Log.d(logTag, "onShowSignUI>>todaySignRecord=${todaySignRecord}")
            }
            if (todaySignRecord !== null) {
                updateSignRecords(todaySignRecord, todaySignRecord.nextDaySignRecord)
            }
            todaySignRecord?.let {
                if (!it.isAlreadySign()) {
                    DialogManager.getInstance().enqueue(ValueBox(DialogManager.PRIORITY_LOW), this)
                }
            }
        }
    }

    /**
     * Signed today: shows tomorrow's reward when a next record exists, otherwise today's, with a
     * yellow square. Not signed: shows today's reward with a red square. The ball icon on the
     * right is the same in both cases.
     */
    override fun updateSignRecords(
        todaySignRecord: SignRecord,
        nextDaySignRecord: SignRecord?
    ) {
        if (todaySignRecord.isAlreadySign()) {
            if (DebugLog.isDebug()) {
                Log.d(logTag, "onShowSignUI>> already")
            }
            if (nextDaySignRecord != null) {
                todaySignTxt.text =
                    resources.getString(
                        R.string.cw_home_tomorrow_sign,
                        nextDaySignRecord.reward
                    )
            } else {
                todaySignTxt.text =
                    resources.getString(
                        R.string.cw_home_today_sign,
                        todaySignRecord.reward
                    )
            }
            todaySignTxt.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.cw_home_sign_yellow_square),
                null,
                resources.getDrawable(R.mipmap.cw_home_yellow_ball),
                null
            )
        } else {
            if (DebugLog.isDebug()) {
                Log.d(logTag, "onShowSignUI>> already?")
            }
            todaySignTxt.text =
                resources.getString(R.string.cw_home_today_sign, todaySignRecord.reward)
            todaySignTxt.setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.cw_home_sign_red_square),
                null,
                resources.getDrawable(R.mipmap.cw_home_yellow_ball),
                null
            )
        }
    }

    /**
     * Stores the model first, even when the view is gone, so later replays use it, then fills
     * every step label. The model's fields map as: timeoutMs to the target, startTime to the step
     * count, count to exchangeable balls, ratio to distance, endTime to duration and label to
     * calories.
     */
    override fun showTaskNotice(model: TimedConfig) {
        walkStepInfo = model
        if (DebugLog.isDebug()) {
            Log.d(logTag, "onStepChange>> succ")
        }
        if (MainThreadHandler.isAlive(this)) {
            tipsView.showTips(CommTipsView.STATE_HIDDEN)
            val startTimeStr = model.startTime.toString()
            setTargetSteps(model.timeoutMs)
            if (startTimeStr != todayStepAlreadyTxt.text) {
                // The 步 suffix is raised and shrunk; for 3456 both spans cover index 4 to 5.
                val stepSpan = SpannableString(startTimeStr + "步")
                stepSpan.setSpan(
                    SuperscriptSpan(),
                    startTimeStr.length,
                    stepSpan.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                stepSpan.setSpan(
                    smallSizeSpan,
                    startTimeStr.length,
                    stepSpan.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                todayStepAlreadyTxt.text = stepSpan
            }
            mInfoBuilder.clear()
            // Only the count is enlarged. For 12 balls the text is 可兑换12宝球, and the 15dp span
            // covers index 3 to 5.
            mInfoBuilder.append("可兑换")
            val start = mInfoBuilder.length
            val ballCount = model.count.toString()
            mInfoBuilder.append(ballCount).append("宝球")
            mInfoBuilder.setSpan(
                largeSizeSpan,
                start,
                start + ballCount.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            canExchangeBallTxt.text = mInfoBuilder
            mInfoBuilder.clear()
            // disStart is the length after the value and the newline, so the 12dp span covers just
            // the caption line. For ratio 2.34 the first line is 2.3km and the span starts at 6.
            val disStart =
                mInfoBuilder.append(String.format("%.1f", model.ratio)).append("km").append("\n")
                    .length
            mInfoBuilder.append(resources.getString(R.string.cw_home_walk_distance))
            mInfoBuilder.setSpan(
                smallSizeSpan,
                disStart,
                mInfoBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            walkDistanceTxt.text = mInfoBuilder
            mInfoBuilder.clear()
            // The duration and calorie captions follow the same layout: the value on the first
            // line and the smaller caption on the second.
            val timeStart = mInfoBuilder.append(
                DateUtils.formatDuration(model.endTime)
            )
                .append("\n").length
            mInfoBuilder.append(resources.getString(R.string.cw_home_walk_time))
            mInfoBuilder.setSpan(
                smallSizeSpan,
                timeStart,
                mInfoBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            walkTimeTxt.text = mInfoBuilder
            mInfoBuilder.clear()
            val caloryStart = mInfoBuilder.append(model.label).append("kcal").append("\n").length
            mInfoBuilder.append(resources.getString(R.string.cw_home_walk_take_calorie))
            mInfoBuilder.setSpan(
                smallSizeSpan,
                caloryStart,
                mInfoBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            walkCalorieTxt.text = mInfoBuilder
            scheduleBallStart()
        }
    }

    /**
     * Ignores rewards of 0 or less. Otherwise it shows and moves the ball, builds the animator
     * once per view and resets the shown count to 0. Later rewards reuse that animator, so its
     * counts keep following the amount captured by the first reward.
     */
    override fun showRewardResult(rewards: RewardResult) {
        if (rewards.amount <= 0) return
        ballLy.visibility = View.VISIBLE
        moveBall()
        if (ballAnimator == null) {
            val random = Random(System.currentTimeMillis())
            ballLy.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            ballAnimator = AnimatorSet()
            // half is the ceiling for the counts in one cycle and is drawn anew each time a cycle
            // restarts.
            var half = randomAboveHalf(rewards.amount)
            // the shown count climbs in steps as the ball grows
            val scaleX = ObjectAnimator.ofFloat(ballLy, "scaleX", 1.0f, 1.5f)
            scaleX.addUpdateListener { v ->
                val valueScale = v.animatedValue
                valueScale?.let {
                    val ballCountTxt = requireView().findViewById<TextView>(R.id.ballCountTxt)
                    val lastCount = ballCountTxt.text
                    if (valueScale is Float) {
                        // With the 4000ms linear cycle from 1.0 to 1.5, each quarter lasts about a
                        // second. Three draws follow, each above the previous and below a quarter,
                        // three quarters and all of half. With half 24: one from [1,6), two from
                        // [one+1,18), three from [two+1,24). nextInt throws on an empty range, as
                        // for half below 8 in the first draw, and the catch falls back to the
                        // previous value plus one.
                        when {
                            valueScale < 1.125 -> {
                                // The check against 0 makes the reset and move happen once per
                                // cycle rather than on every frame of the first quarter.
                                if ("0" != lastCount) {
                                    ballCountTxt.text = "0"
                                    oneQuarterValue = 0
                                    twoQuarterValue = 0
                                    threeQuarterValue = 0
                                    half = randomAboveHalf(rewards.amount)
                                    moveBall()
                                }
                            }
                            valueScale <= 1.250 -> {
                                if (oneQuarterValue == 0) {
                                    oneQuarterValue = try {
                                        random.nextInt(1, half / 4)
                                    } catch (e: Throwable) {
                                        1
                                    }
                                }
                                if (lastCount != oneQuarterValue.toString()) {
                                    ballCountTxt.text = oneQuarterValue.toString()
                                }
                            }
                            valueScale <= 1.375 -> {
                                if (twoQuarterValue == 0) {
                                    twoQuarterValue = try {
                                        random.nextInt(oneQuarterValue + 1, half * 3 / 4)
                                    } catch (e: Throwable) {
                                        oneQuarterValue + 1
                                    }
                                }
                                if (lastCount != twoQuarterValue.toString()) {
                                    ballCountTxt.text = twoQuarterValue.toString()
                                }
                            }
                            valueScale <= 1.5000 -> {
                                if (threeQuarterValue == 0) {
                                    threeQuarterValue = try {
                                        random.nextInt(twoQuarterValue + 1, half)
                                    } catch (e: Throwable) {
                                        twoQuarterValue + 1
                                    }
                                }
                                if (lastCount != threeQuarterValue.toString()) {
                                    ballCountTxt.text = threeQuarterValue.toString()
                                }
                            }
                        }
                    }
                }
            }
            // Both axes repeat forever from 1.0. The set's duration and interpolator below are
            // applied to each child animation.
            scaleX.repeatCount = ObjectAnimator.INFINITE
            scaleX.repeatMode = ObjectAnimator.RESTART
            val scaleY = ObjectAnimator.ofFloat(ballLy, "scaleY", 1.0f, 1.5f)
            scaleY.repeatCount = ObjectAnimator.INFINITE
            scaleY.repeatMode = ObjectAnimator.RESTART
            ballAnimator?.duration = 4000
            ballAnimator?.interpolator = LinearInterpolator()
            ballAnimator?.play(scaleX)?.with(scaleY)
            ballAnimator?.start()
        }
        //重置
        val ballCountTxt = requireView().findViewById<TextView>(R.id.ballCountTxt)
        // Runs on every positive reward, so the count restarts from 0 even when the animator
        // already exists.
        ballCountTxt.text = "0"


    }

    /**
     * Holds the scope of the latest showMessage launch.
     */
    private var feedJob: CoroutineScope? = null

    override fun onAnimationRepeat(p0: Animator?) {
    }

    override fun onAnimationEnd(p0: Animator?) {
    }

    override fun onAnimationCancel(p0: Animator?) {
    }

    override fun setLoading(flag: Boolean) {
    }

    /**
     * Switches the cover to the error state, whose retry from onViewCreated fetches the step data
     * again.
     */
    override fun hideLoading() {
        if (DebugLog.isDebug()) {
            Log.d(logTag, "onInitUserInfoErr>> err")
        }
        if (MainThreadHandler.isAlive(this)) {
            tipsView.showTips(CommTipsView.STATE_ERROR)
        }
    }

    /**
     * Queues the high-priority entry, which onIndexSelected answers with the welcome dialog.
     */
    override fun showNewUserWelcome() {
        DialogManager.getInstance().enqueue(ValueBox(DialogManager.PRIORITY_HIGH), this)
    }

    override fun onAnimationStart(p0: Animator?) {
    }

    /**
     * Answers the entries this fragment queued. PRIORITY_HIGH opens the welcome dialog.
     * PRIORITY_LOW opens the sign dialog only the first time and dismisses its entry afterward.
     * Other values are ignored.
     */
    override fun onIndexSelected(selectedIndex: Int) {
        if (MainThreadHandler.isAlive(this)) {
            if (DialogManager.PRIORITY_HIGH == selectedIndex) {
                TaskManager.getInstance().showWelcomeDialog(childFragmentManager)
            } else if (DialogManager.PRIORITY_LOW == selectedIndex) {
                if (!hasShowSignDialog) {
                    hasShowSignDialog = true
                    TaskManager.getInstance().getSignListApi()?.showSignDialog(childFragmentManager, true)
                } else {
                    DialogManager.getInstance().dismissDialog(DialogManager.PRIORITY_LOW)
                }
            }
        }
    }

    /**
     * After a successful sign, the target is redrawn from the user's goal; setTargetSteps skips it
     * if the value is unchanged.
     */
    override fun onSignStateChanged(isSignSuccess: Boolean) {
        if (MainThreadHandler.isAlive(this)) {
            if (isSignSuccess) {
                setTargetSteps(UserManager2.getInstance().userBasic.goal)
            }
        }
    }

    override fun showToast(sensorReady: Boolean, message:String?) {
        // The loading cover hides in both cases. The toast appears only when sensorReady is
        // false.
        tipsView.showTips(CommTipsView.STATE_HIDDEN)
        if(!sensorReady){
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(),"无法使用计步功能")
        }
    }


}
