/*
 * A full-screen dialog that shows the privacy policy page in a web view and reports whether the
 * user agrees or refuses. onCreate sets the dialog style. onCreateView stretches the window to
 * fill the screen before the base class inflates the layout named by getLayoutId. onViewCreated
 * wires the two text buttons, then adds a web view to the privacyWebLy container and loads the
 * policy URL from the global config. onDestroyView destroys that web view and empties the
 * container.
 */
package com.bravitro.good.home.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.util.AppContext
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment
import com.bravitro.good.web.XWebView
import app.config3.GlobalModel

class UserPrivacyDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var webView: XWebView? = null

    /**
     * Agree notifies dialogCallback and then dismisses. Dismissing with state loss allowed means
     * it also works after the host has saved its state. Refuse only notifies, so the dialog stays
     * open unless the callback closes it. With no dialogCallback, agree still dismisses and refuse
     * does nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.privactAgressTxt) {
            dialogCallback?.onAgree(this)
            dismissAllowingStateLoss()
        } else if (v?.id == R.id.privactRefuseTxt) {
            dialogCallback?.onRefuse(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        // The dialog's window must already exist when the view is created; the !! throws if it
        // does not.
        val window = dialog.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        // A ColorDrawable with no color is transparent, so the default dialog frame does not show
        // behind the full-screen layout.
        window.setBackgroundDrawable(ColorDrawable())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (webView != null) {
            webView!!.destroy()
        }
        val contain = view?.findViewById<FrameLayout>(R.id.privacyWebLy)
        contain?.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refuseTxtView = requireView().findViewById<TextView>(R.id.privactRefuseTxt)
        val agreeTxtView = requireView().findViewById<TextView>(R.id.privactAgressTxt)
        refuseTxtView.setOnClickListener(this)
        agreeTxtView.setOnClickListener(this)
        // Built on the application context, so the web view holds no reference to the hosting
        // activity.
        webView = XWebView(AppContext.getAppContext())
        val contain = requireView().findViewById<FrameLayout>(R.id.privacyWebLy)
        contain.addView(webView)
        webView?.loadUrl(GlobalModel.getInstance().getCfg().policys.url)
    }

    override fun getLayoutId(): Int = R.layout.cw_home_user_privacy_dialog
}
