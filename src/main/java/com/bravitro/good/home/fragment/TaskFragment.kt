/*
 * Shows the task page: a header with the user's cash and a ball-exchange button, over a
 * pull-to-refresh list stacked from vlayout sections. Once the view exists, a loading cover is
 * shown and onRetry runs 200 ms later to ask TaskPresenter for data; results come back through the
 * StarTaskView callbacks onUpdateUserResult, onLoadDataResult and onBallConfigResult.
 * updateTaskSections builds one DelegateAdapter per view and adds a CardAdapter per section the
 * first time that section has items, then reuses it. The dataLoaded flag, set by the first
 * successful load, decides whether a failure shows the full error cover or only a toast, and
 * whether lifecycle changes reach the presenter. Seven-ball config may arrive before or after the
 * task data, and is cached so either order puts that section at the front.
 */
package com.bravitro.good.home.fragment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.BaseLayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.MarginLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.presenter.TaskPresenter
import com.bravitro.good.task.bean.StarSevenBallCfg
import com.bravitro.good.task.bean.StarSevenBallCfgList
import com.bravitro.good.task.bean.StarTaskBean
import com.bravitro.good.task.bean.StarTaskItem
import com.bravitro.good.ui.base.BaseFragmentWithPresenter
import com.bravitro.good.ui.view.FixRecyclerView
import app.glide.GlideRequestOptions
import app.util.log.DebugLog
import ad.base.AdBeanHolder
import app.config.NavRouter
import app.debug.ToastHelper
import app.glide.ImageLoaderSingleton
import app.mvp.view.LoadingView
import app.mvp.view.StarTaskView
import app.nav.bind.BindingViewHolder
import app.nav.bind.ItemViewFactory
import app.stat.StatManager
import app.task2.TaskTimerManager
import app.ui.list.BaseItemAdapter
import app.ui.list.Bindable
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import app.ui.list.ItemView
import app.ui.tips.CloseableView
import app.ui.tips.showTips
import app.util.AppContext
import app.util.DimenUtils
import app.util.MainThreadHandler
import java.util.ArrayList
import java.util.HashMap

class TaskFragment : BaseFragmentWithPresenter<StarTaskView, TaskPresenter>(), StarTaskView,
    View.OnClickListener, CloseableView, SwipeRefreshLayout.OnRefreshListener, LoadingView {

    /**
     * Each section adapter stays null until its section first has items. It is then appended to
     * delegateAdapter once and refilled on later loads.
     */
    private var bannerGridAdapter: CardAdapter<StarTaskItem, CardItemData<StarTaskItem>>? = null
    private var starGridAdapter: CardAdapter<StarTaskItem, CardItemData<StarTaskItem>>? = null
    private var dailyTaskAdapter: CardAdapter<StarTaskItem, CardItemData<StarTaskItem>>? = null
    /**
     * Holds a single AdBeanHolder item, shown with the ad banner view type at the position it was
     * appended.
     */
    private var footerAdapter: CardAdapter<AdBeanHolder<Any>, CardItemData<AdBeanHolder<Any>>>? = null
    private var sevenBallAdapter: CardAdapter<StarSevenBallCfgList, CardItemData<StarSevenBallCfgList>>? = null
    private var bannerTitleAdapter: CardAdapter<String, CardItemData<String>>? = null
    private var starGameTitleAdapter: CardAdapter<String, CardItemData<String>>? = null
    private var dailyTaskTitleAdapter: CardAdapter<String, CardItemData<String>>? = null
    private var sevenBallTitleAdapter: CardAdapter<String, CardItemData<String>>? = null
    /**
     * Parent of every section adapter, in the order they were added. Null means no list has been
     * built for the current view; updateTaskSections and onBallConfigResult both test for that.
     */
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Set to true by the first successful onLoadDataResult. No code here sets it back to false
     * once true, not even onDestroyView.
     */
    private var dataLoaded = false
    /**
     * The last successful seven-ball config, kept so that updateTaskSections can add that section
     * when the config arrived before the DelegateAdapter existed.
     */
    private var sevenBallCfgList: StarSevenBallCfgList? = null
    /**
     * Built once and shared by all four header image loads.
     */
    private var imageOptions: GlideRequestOptions? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.taskBallExchangeImg).setOnClickListener(this)
        // Cover mode lets the tips view sit over the list. setMCall receives this fragment, whose
        // onRetry restarts the load.
        requireView().findViewById<CommTipsView>(R.id.taskTipsView).setCoverMode(true)
        requireView().findViewById<CommTipsView>(R.id.taskTipsView).setMCall(this)
        requireView().findViewById<CommTipsView>(R.id.taskTipsView)?.let {
            it.showTips(CommTipsView.STATE_LOADING)
        }
        if (null == imageOptions) {
            imageOptions = GlideRequestOptions().useAnimationPool(true)
        }
        ImageLoaderSingleton.getImageLoader().load(
            context, requireView().findViewById(R.id.topBg),
            R.drawable.cw_home_monet_top_bg, imageOptions
        )
        ImageLoaderSingleton.getImageLoader().load(
            context, requireView().findViewById(R.id.taskBallExchangeImg),
            R.mipmap.cw_home_task_exchange_ball, imageOptions
        )
        ImageLoaderSingleton.getImageLoader().load(
            context, requireView().findViewById(R.id.taskBallExchangeCircleImg),
            R.mipmap.cw_home_task_ball_exchange_circle_icon, imageOptions
        )
        ImageLoaderSingleton.getImageLoader().load(
            context, requireView().findViewById(R.id.taskBallExchangeTxtImg),
            R.mipmap.cw_home_task_ball_exchange_txt, imageOptions
        )

        val content = resources.getString(R.string.cw_home_task_my_cash)
        val spanableInfo = SpannableString(content)
        // The UnderlineSpan runs from 0 to content.length with flags 0, so the whole label is
        // underlined.
        spanableInfo.setSpan(UnderlineSpan(), 0, content.length, 0)
        requireView().findViewById<TextView>(R.id.taskMyCashTxt)
            .text = spanableInfo
        requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView)
            .setOnRefreshListener(this)
        // Pull-to-refresh stays off until onLoadDataResult succeeds, so no refresh can start while
        // the loading or error cover is up.
        requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView).isEnabled = false
        // The first load waits 200 ms and runs only if MainThreadHandler.isAlive returns true for
        // this fragment by then.
        rootView?.postDelayed({
            if (MainThreadHandler.isAlive(this@TaskFragment)) {
                onRetry()
            }
        }, 200)

        // Page-view event with source 2. The exchange click in onClick uses the same source value.
        val statMap = HashMap<String, Any>();
        statMap.put("source", 2)
        StatManager.instance()
            .trackEventWithParams("money_page_show", statMap)
    }

    override fun onResume() {
        super.onResume()
        // Before the first successful load, nothing is sent to the presenter. Afterwards it gets
        // false, the same value onHiddenChanged passes when the page becomes visible.
        if (dataLoaded) {
            presenter?.releaseListenersIfIdle(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the page becomes visible after data has loaded and TaskTimerManager reports a
        // finished sync, setLoading(true) rebinds the list. setLoading also clears that flag, so
        // each finished sync causes one refresh.
        if (!hidden) {
            if (dataLoaded) {
                if (TaskTimerManager.instance.isWxSyncCompleted()) {
                    setLoading(true)
                }
            }
        }
        // The presenter is told the new hidden state only after the first successful load, as in
        // onResume.
        if (dataLoaded) {
            presenter?.releaseListenersIfIdle(hidden)
        }
    }

    override fun onClick(v: View?) {
        var id = v?.id
        // Only the exchange image is handled. It logs magic_page_show, opens the ball-exchange
        // page with navStyleOne and no extra data, then logs money_page_click with btn 2 and
        // source 2.
        if (id == R.id.taskBallExchangeImg) {
            StatManager.instance()
                .trackEventSource("magic_page_show", 2)
            NavRouter.startCommonNav(context, NavRouter.navBallExchange, null, NavRouter.navStyleOne)

            val statMap = HashMap<String, Any>();
            statMap.put("btn", 2)
            statMap.put("source", 2)
            StatManager.instance()
                .trackEventWithParams("money_page_click", statMap)
        }
    }

    /**
     * The nullable view lookup means a call with no view skips the loading cover but still starts
     * loadUserData.
     */
    override fun onRetry() {
        view?.findViewById<CommTipsView>(R.id.taskTipsView)?.let {
            it.showTips(CommTipsView.STATE_LOADING)
        }
        presenter?.loadUserData()
    }

    override fun createPresenter(savedState: Bundle?): TaskPresenter {
        return TaskPresenter()
    }

    override fun createView(): StarTaskView {
        // The fragment is its own StarTaskView, so every presenter callback lands in the overrides
        // below.
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_fragment_money_ui
    }

    /**
     * Shared by the banner, star-game and daily-task adapters. Whenever onBind runs, it passes the
     * item's StarTaskItem to presenter.onTaskClick, but only while the fragment still has a
     * context.
     */
    private val itemClickListener: BindingViewHolder<StarTaskItem> =
        object : BindingViewHolder<StarTaskItem>() {
            override fun onBind(
                item: CardItemData<StarTaskItem>,
                adapter: BaseItemAdapter<StarTaskItem, ItemView<StarTaskItem>>
            ) {
                var taskItem = item.data;
                val ctx = this@TaskFragment.context
                if (null != ctx) {
                    presenter?.onTaskClick(ctx, taskItem)
                }
            }
        }
    /**
     * Used by the seven-ball adapter. It reads the adapter's own data instead of the item passed
     * in, and calls claimSevenBallReward only when that data is a StarSevenBallCfg and a context
     * exists.
     */
    private val sevenBallClickListener: Bindable<StarSevenBallCfgList> =
        object : Bindable<StarSevenBallCfgList> {
            override fun onBind(
                item: CardItemData<StarSevenBallCfgList>,
                adapter: BaseItemAdapter<StarSevenBallCfgList, ItemView<StarSevenBallCfgList>>
            ) {
                val ctx = this@TaskFragment.context
                if (null != ctx) {
                    val itemData = adapter.getData()
                    if (itemData != null && itemData is StarSevenBallCfg) {
                        presenter?.claimSevenBallReward(ctx, itemData)
                    }
                }
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the timer view held by TaskTimerManager before the adapter references are
        // dropped.
        TaskTimerManager.instance.clearTimerView()
        // The list adapters belong to the destroyed view; a new view rebuilds them on its first load.
        delegateAdapter = null
        bannerGridAdapter = null
        starGridAdapter = null
        dailyTaskAdapter = null
        footerAdapter = null
        sevenBallAdapter = null
        bannerTitleAdapter = null
        starGameTitleAdapter = null
        dailyTaskTitleAdapter = null
        sevenBallTitleAdapter = null
    }

    override fun dismissDialog() {

    }

    /**
     * The debug log under the WxSyncTask tag is written only when DebugLog is enabled.
     */
    override fun setLoading(show: Boolean) {
        if (DebugLog.isEnabled()) {
            Log.d("WxSyncTask", "onEndSyncStep:" + show)
        }
        // The sync-completed flag is cleared on every call, even when the list is gone or show is
        // false. That is why onHiddenChanged fires at most once per sync.
        TaskTimerManager.instance.setWxSyncCompleted(false)
        if (null == view?.findViewById<FixRecyclerView>(R.id.taskRecyclerView)) {
            return
        }
        // The list rebinds only when show is true and the adapter holds at least one row. For
        // example, a count of 0 leaves the list untouched.
        if (show) {
            if (null != requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter) {
                val count = requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter
                    ?.getItemCount() ?: 0
                if (count > 0) {
                    requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter
                        ?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Pull-to-refresh starts the same load as onRetry, but without the loading cover. The spinner
     * is stopped by a successful onLoadDataResult, or by either result callback on failure.
     */
    override fun onRefresh() {
        presenter?.loadUserData()
    }

    override fun onUpdateUserResult(ok: Boolean, result: UserBallnfo?) {
        // On success, result.money goes straight into the amount text. This path leaves the
        // refresh spinner and the tips cover alone.
        if (ok) {
            var money = result?.money
            requireView().findViewById<TextView>(R.id.taskMyCashAmountTxt)
                .text = money
        } else {
            // Before any successful load, a failure keeps refresh disabled and shows the error
            // cover. After one, it stops the spinner and posts a retry toast, keeping the list
            // already shown.
            if (!dataLoaded) {
                dataLoaded = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView)
                    .isEnabled = false
                requireView().findViewById<CommTipsView>(R.id.taskTipsView)?.let {
                    it.showTips(CommTipsView.STATE_ERROR)
                }
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView)
                    .setRefreshing(false)
                ToastHelper.instance()
                    .postStringRes(AppContext.appContext, R.string.cw_home_retry_error_tips)
            }
        }
    }

    override fun onBallConfigResult(ok: Boolean, result: StarSevenBallCfgList?) {
        // A failure is ignored, so an earlier cached config stays. On success the result is cached
        // even if it is null.
        if (ok) {
            var context = this@TaskFragment.context
            sevenBallCfgList = result
            // The section is redrawn at once, with force true, only when a list already exists.
            // Otherwise updateTaskSections adds it on the next successful load.
            if (null != delegateAdapter && null != context && null != result) {
                updateSevenBallSection(context, result, true)
            }
        }
    }

    // The seven-ball title and list are always placed at the top of the list (positions 0 and 1)
    private fun updateSevenBallSection(
        context: Context,
        result: StarSevenBallCfgList?,
        force: Boolean
    ) {
        // Created at most once per DelegateAdapter. Index 0 puts it ahead of every section added
        // later.
        if (sevenBallTitleAdapter == null) {
            val sevenBallTitleHelper = SingleLayoutHelper()
            sevenBallTitleHelper.setItemCount(1)
            // 16dp above the title and 4dp below it.
            sevenBallTitleHelper.setMarginTop(DimenUtils.dp2px(AppContext.appContext, 16))
            sevenBallTitleHelper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 4))
            sevenBallTitleAdapter = CardAdapter(
                context,
                sevenBallTitleHelper,
                ItemViewFactory.instance
            )
            delegateAdapter?.addAdapter(0, sevenBallTitleAdapter)
        }
        val sevenBallList = result?.list
        // The title is cleared only when both the result and its list are non-null and the list is
        // empty. For example, a list of size 0 clears it, while a null list still shows the title.
        if (null != result && null != sevenBallList && true == sevenBallList.isEmpty()) {
            sevenBallTitleAdapter?.clearItems()
        } else {
            sevenBallTitleAdapter?.setSingleItem(
                CardItemData.wrap(
                    resources.getString(R.string.cw_home_task_7ball_task)
                    , ItemViewFactory.viewTypeTaskTitle
                )
            )
            // force is true when called from onBallConfigResult and false from updateTaskSections,
            // which calls this on every successful load.
            if (force) {
                sevenBallTitleAdapter?.notifyDataSetChanged()
            }
        }
        if (sevenBallAdapter == null) {
            val sevenBallHelper: MarginLayoutHelper = SingleLayoutHelper()
            sevenBallHelper.setMarginLeft(DimenUtils.dp2px(AppContext.appContext, 16))
            // The right margin copies the left one, so both are 16dp.
            sevenBallHelper.setMarginRight(sevenBallHelper.getMarginLeft())
            sevenBallHelper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 17))
            sevenBallAdapter = CardAdapter(
                context,
                sevenBallHelper,
                ItemViewFactory.instance,
                sevenBallClickListener
            )
            // Index 1 places the seven-ball body right after its title, which was inserted at 0 in
            // the same call.
            sevenBallAdapter?.let { delegateAdapter?.addAdapter(1, it) }
        }
        // Uses the same emptiness test as the title, so title and body are shown or cleared
        // together.
        if (null != result && null != result.list && true == result.list?.isEmpty()) {
            sevenBallAdapter?.clearItems()
        } else {
            // The whole config list is wrapped as one item, so this section always shows a single
            // row.
            sevenBallAdapter?.setSingleItem(
                CardItemData.wrap(
                    result,
                    ItemViewFactory.viewTypeSevenBall
                )
            )
            if (force) {
                sevenBallAdapter?.notifyDataSetChanged()
            }
        }
    }


    override fun onLoadDataResult(ok: Boolean, result: StarTaskBean?, msg: String?) {
        if (ok) {
            // dataLoaded is set before anything else, so later failures take the toast path
            // instead of the error cover.
            dataLoaded = true
            requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView).setRefreshing(false)
            // Pull-to-refresh is enabled only from here, after the first successful load.
            requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView).isEnabled = true
            requireView().findViewById<CommTipsView>(R.id.taskTipsView)?.let {
                it.showTips(CommTipsView.STATE_HIDDEN)
            }
            updateTaskSections(result)
        } else {
            // Same failure handling as in onUpdateUserResult.
            if (!dataLoaded) {
                dataLoaded = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView)
                    .isEnabled = false
                requireView().findViewById<CommTipsView>(R.id.taskTipsView)?.let {
                    it.showTips(CommTipsView.STATE_ERROR)
                }
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.taskRefreshView)
                    .setRefreshing(false)
                ToastHelper.instance()
                    .postStringRes(AppContext.appContext, R.string.cw_home_retry_error_tips)
            }
        }
    }

    private fun updateTaskSections(result: StarTaskBean?) {
        val context = this@TaskFragment.context
        // With no context or a null result, nothing is built or changed.
        if (null == context || null == result) return
        // The layout manager and DelegateAdapter are built once per view, on its first successful load.
        // With true, sub-adapters share view types directly, which fits since every section takes
        // its type from ItemViewFactory.
        if (delegateAdapter == null) {
            val layoutManager =
                VirtualLayoutManager(context)
            // The layout manager is set here, but the DelegateAdapter is attached to the
            // RecyclerView only at the end of this method, after the first sections are added.
            requireView().findViewById<RecyclerView>(R.id.taskRecyclerView)
                .setLayoutManager(layoutManager)
            delegateAdapter =
                DelegateAdapter(layoutManager, true)
        }

        // Adds the cached seven-ball section at indices 0 and 1, ahead of every other section,
        // without forcing a rebind.
        sevenBallCfgList?.let { sevenBall ->
            updateSevenBallSection(context, sevenBall, false)
        }
        // Each of the three task sections follows the same pattern: when its list has at least one
        // item, its title and body are appended on first sight and refilled afterwards. A list
        // that is later empty or null leaves the section as it was. Order follows first
        // appearance: if the first load has only daily tasks and a later one adds banners, the
        // banners go after the daily tasks and the footer.
        if ((result.bannerList?.size ?: 0) > 0) {
            if (bannerTitleAdapter == null) {
                val title1Helper = SingleLayoutHelper()
                title1Helper.setItemCount(1)
                title1Helper.setMarginTop(DimenUtils.dp2px(AppContext.appContext, 3))
                bannerTitleAdapter = CardAdapter(
                    context,
                    title1Helper,
                    ItemViewFactory.instance
                )
                delegateAdapter?.addAdapter(bannerTitleAdapter)
                // The banner title item carries an empty string and its own view type,
                // viewTypeTaskBannerTitle.
                bannerTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        ""
                        , ItemViewFactory.viewTypeTaskBannerTitle
                    )
                )
            } else {
                bannerTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        ""
                        , ItemViewFactory.viewTypeTaskBannerTitle
                    )
                )
            }
            if (bannerGridAdapter == null) {
                // A two-column grid with 16dp side margins and a 10dp horizontal gap between
                // columns.
                val bannerGridHelper =
                    GridLayoutHelper(2)
                bannerGridHelper.setMarginTop(DimenUtils.dp2px(AppContext.appContext, 7))
                bannerGridHelper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 16))
                bannerGridHelper.setHGap(DimenUtils.dp2px(AppContext.appContext, 10))
                bannerGridHelper.setMarginLeft(DimenUtils.dp2px(AppContext.appContext, 16))
                bannerGridHelper.setMarginRight(bannerGridHelper.getMarginLeft())
                // The helper's item count is taken from the size of this first banner list.
                bannerGridHelper.setItemCount(result.bannerList?.size ?: 0)
                // With autoExpand off, a row that is not full keeps column-width items instead of
                // stretching them.
                bannerGridHelper.setAutoExpand(false)
                bannerGridAdapter = CardAdapter(
                    context,
                    bannerGridHelper,
                    ItemViewFactory.instance,
                    itemClickListener
                )
                delegateAdapter?.addAdapter(bannerGridAdapter)
                CardItemData.wrapList(
                    result.bannerList,
                    ItemViewFactory.viewTypeTaskBanner
                )?.let {
                    bannerGridAdapter?.setCardItems(it)
                }
            } else {
                CardItemData.wrapList(result.bannerList, ItemViewFactory.viewTypeTaskBanner)?.let {
                    bannerGridAdapter?.setCardItems(it)
                }
            }
        }

        if ((result.starGames?.size ?: 0) > 0) {
            if (starGameTitleAdapter == null) {
                val title2Helper = SingleLayoutHelper()
                title2Helper.setItemCount(1)
                title2Helper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 10))
                starGameTitleAdapter = CardAdapter(
                    context,
                    title2Helper,
                    ItemViewFactory.instance
                )
                delegateAdapter?.addAdapter(starGameTitleAdapter)
                starGameTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        resources.getString(R.string.cw_home_task_star_game)
                        , ItemViewFactory.viewTypeTaskTitle
                    )
                )
            } else {
                starGameTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        resources.getString(R.string.cw_home_task_star_game)
                        , ItemViewFactory.viewTypeTaskTitle
                    )
                )
            }
            if (starGridAdapter == null) {
                // A five-column grid with 12dp between rows and no side margins. Its item count
                // comes from the first star-game list.
                val starGridHelper = GridLayoutHelper(5)
                starGridHelper.setVGap(DimenUtils.dp2px(AppContext.appContext, 12))
                starGridHelper.setItemCount(result.starGames?.size ?: 0)
                starGridHelper.setAutoExpand(false)
                starGridAdapter = CardAdapter(
                    context,
                    starGridHelper,
                    ItemViewFactory.instance,
                    itemClickListener
                )
                delegateAdapter?.addAdapter(starGridAdapter)
                CardItemData.wrapList(
                    result.starGames,
                    ItemViewFactory.viewTypeGameTask
                )?.let {
                    starGridAdapter?.setCardItems(it)
                }
            } else {
                CardItemData.wrapList(result.starGames, ItemViewFactory.viewTypeGameTask)?.let {
                    starGridAdapter?.setCardItems(it)
                }
            }
        }

        if ((result.dailyTaskList?.size ?: 0) > 0) {
            if (dailyTaskTitleAdapter == null) {
                val title3Helper = SingleLayoutHelper()
                title3Helper.setItemCount(1)
                // The top margin is 0dp when this load has no star games, otherwise 16dp. For
                // example, a null starGames gives 0. It is set only when the title is created.
                title3Helper.setMarginTop(
                    DimenUtils.dp2px(
                        AppContext.appContext,
                        if ((result.starGames?.size
                                ?: 0) == 0
                        ) 0 else 16
                    )
                )
                title3Helper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 4))
                dailyTaskTitleAdapter = CardAdapter(
                    context,
                    title3Helper,
                    ItemViewFactory.instance
                )
                delegateAdapter?.addAdapter(dailyTaskTitleAdapter)
                dailyTaskTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        resources.getString(R.string.cw_home_task_daily_task)
                        , ItemViewFactory.viewTypeTaskTitle
                    )
                )
            } else {
                dailyTaskTitleAdapter?.setSingleItem(
                    CardItemData.wrap(
                        resources.getString(R.string.cw_home_task_daily_task)
                        , ItemViewFactory.viewTypeTaskTitle
                    )
                )
            }
            if (dailyTaskAdapter == null) {
                val dailyHelper: BaseLayoutHelper =
                    LinearLayoutHelper()
                dailyHelper.setItemCount(result.dailyTaskList?.size ?: 0)
                dailyTaskAdapter = CardAdapter(
                    context,
                    dailyHelper,
                    ItemViewFactory.instance,
                    itemClickListener
                )
                delegateAdapter?.addAdapter(dailyTaskAdapter)
                CardItemData.wrapList(
                    result.dailyTaskList,
                    ItemViewFactory.viewTypeDailyTask
                )?.let {
                    dailyTaskAdapter?.setCardItems(it)
                }
            } else {
                CardItemData.wrapList(result.dailyTaskList, ItemViewFactory.viewTypeDailyTask)
                    ?.let {
                        dailyTaskAdapter?.setCardItems(it)
                    }
            }
        }

        // The footer is created on the first successful load and placed after whichever sections
        // existed then.
        if (footerAdapter == null) {
            val footerHelper = LinearLayoutHelper()
            footerHelper.setItemCount(1)
            footerHelper.setMarginLeft(DimenUtils.dp2px(AppContext.appContext, 16))
            footerHelper.setMarginRight(footerHelper.getMarginLeft())
            footerHelper.setMarginTop(DimenUtils.dp2px(AppContext.appContext, 16))
            footerHelper.setMarginBottom(DimenUtils.dp2px(AppContext.appContext, 4))
            val tempList: MutableList<String> = ArrayList()
            tempList.add(SystemClock.elapsedRealtime().toString())
            footerAdapter = CardAdapter(
                context,
                footerHelper,
                ItemViewFactory.instance
            )
            delegateAdapter?.addAdapter(footerAdapter)
            footerAdapter?.setSingleItem(
                CardItemData.wrap(
                    AdBeanHolder<Any>(),
                    ItemViewFactory.viewTypeAdBanner
                )
            )
        } else {
            // Each later load replaces the footer's single item with a new, empty AdBeanHolder.
            footerAdapter?.setSingleItem(
                CardItemData.wrap(
                    AdBeanHolder<Any>(),
                    ItemViewFactory.viewTypeAdBanner
                )
            )
        }
        // The DelegateAdapter is attached once per view. Later loads only change sub-adapters it
        // already holds, plus any appended to it.
        if (null == requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter) {
            requireView().findViewById<RecyclerView>(R.id.taskRecyclerView)
                .setAdapter(delegateAdapter)
        }
    }
}
