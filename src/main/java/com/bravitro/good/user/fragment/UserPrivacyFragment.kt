/*
 * Shows the privacy policy screen. On view creation it titles the nav bar, makes the privacy text
 * finish the hosting activity when tapped, and loads the configured privacy URL into a web view.
 * Views are looked up through an id-keyed cache that is filled on first use and cleared when the
 * view is destroyed.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config3.GlobalModel
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI
import com.bravitro.good.web.XWebView

open class UserPrivacyFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.cw_home_user_privacy_ui
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view is destroyed while its cached reference is still available, before the
        // cache is cleared below.
        findCachedView<XWebView>(R.id.privacyWebview)!!.destroy()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ui = findCachedView<CommonNavUI>(
            R.id.privacyNavViews
        )
        val intro = resources.getString(R.string.cw_home_user_privacy_intro)
        ui!!.setTitle(intro)
        findCachedView<TextView>(R.id.privacyTxt)!!.setOnClickListener {
            activity?.finish()
        }

        findCachedView<XWebView>(R.id.privacyWebview)!!.loadUrl(GlobalModel.getInstance().cfg.policys.privacyUrl)

    }


    private var viewCache: HashMap<Int, View?>? = null

    // Finds a view under the fragment's root view and caches it by id.
    open fun <T : View?> findCachedView(id: Int): T? {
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
        return view as T?
    }

    override fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

}
