/*
 * Reuses the privacy fragment's layout to show the ball rules. It sets its own title on the
 * navigation bar and hides the plain text view. It then loads the URL held in GlobalModel's config
 * policys into the web view. onDestroyView only delegates to the superclass.
 */
package com.bravitro.good.task.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config3.GlobalModel
import com.bravitro.good.home.R
import com.bravitro.good.ui.view.CommonNavUI
import com.bravitro.good.user.fragment.UserPrivacyFragment
import com.bravitro.good.web.XWebView

class BallRuleFragment : UserPrivacyFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar =  view.findViewById<CommonNavUI>(R.id.privacyNavViews)
        actionBar.setTitle(resources.getString(R.string.cw_home_how_get_ball))
        val hintView: TextView = view.findViewById(R.id.privacyTxt)
        hintView.visibility = View.GONE
        val xWebView : XWebView = view.findViewById(R.id.privacyWebview)
        xWebView.loadUrl(GlobalModel.instance.cfg.policys.url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
