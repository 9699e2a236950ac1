/*
 * Shows the withdrawal rules in a task dialog with no ad and an acknowledge button. On view
 * creation, a web view is built with the application context, placed into the FrameLayout
 * container and pointed at the configured rule URL. On view destruction, it is destroyed and
 * removed before the view cache is cleared.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.config3.GlobalModel
import app.util.AppContext
import com.bravitro.good.home.R
import com.bravitro.good.task.fragment.TaskCommonDialogFragment
import com.bravitro.good.web.XWebView

class WithdrawRuleDialogFragment : TaskCommonDialogFragment() {


    override fun getCloseTextId(): Int {
        return R.string.cw_home_i_know
    }

    override fun getTipsLayoutId(): Int {
        return R.layout.cw_home_task_withdraw_rule_ui
    }

    override fun shouldShowAd(): Boolean {
        return false
    }

    var ruleWebView: XWebView? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new web view is created each time the view is created, replacing the earlier
        // reference.
        ruleWebView = XWebView(AppContext.getAppContext())
        (findCachedView(R.id.withdrawRuleTxt) as FrameLayout).addView(ruleWebView)
        ruleWebView?.loadUrl(GlobalModel.getInstance().cfg.policys.ruleUrl)
    }


    override fun getTaskType(): Int {
        return TYPE_13
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup reaches the container through the cache before clearViewCache runs, and the
        // nullable cast tolerates a missing container.
        ruleWebView?.destroy()
        (findCachedView(R.id.withdrawRuleTxt) as FrameLayout?)?.removeAllViews()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Finds a view under the fragment's root view and caches it by id.
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            val rootView = getView()
            if (rootView == null) {
                return null
            } else {
                view = rootView.findViewById(id)
                viewCache!![id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }


}
