/*
 * Shows a URL in an XWebView hosted inside a fragment. onCreate reads the URL and title from the
 * arguments; onViewCreated builds the web view, attaches both clients and loads the URL;
 * onDestroyView tears the view down. The two clients share hasError and tipsText with the
 * fragment: onPageStarted clears the flag, error callbacks or an "error" page title set it, and
 * onPageFinished reads it to choose between the error tips view and hiding the tips. Navigation
 * goes through handleUrl, and back presses walk the web history first.
 */
package com.bravitro.good.web

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.config.NavRouter
import app.ui.tips.CloseableView
import app.ui.tips.showTips
import app.util.IntentUtils
import app.util.MainThreadHandler
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment
import com.bravitro.good.ui.view.CommonNavUI
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.Locale

class WebviewFragment : BaseFragment(), CloseableView {
    private var webView: XWebView? = null
    /**
     * Reflects only the page currently loading, because it is reset in onPageStarted and read in
     * onPageFinished.
     */
    private var hasError = false
    private var url: String? = null
    /**
     * When non-empty, page titles never replace the nav bar title.
     */
    private var initialTitle: String? = null
    /**
     * Holds the description from the most recent error callback, which showTipsText displays.
     */
    private var tipsText = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        url = IntentUtils.getStringExtra(args, NavRouter.keyWebUrl)
        val from: String = IntentUtils.getStringExtra(args, NavRouter.keyWebFrom)
        initialTitle = IntentUtils.getStringExtra(args, NavRouter.keyTitle)
    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, progress: Int) {
            // Progress is forwarded only while MainThreadHandler.isAlive reports the fragment as
            // alive.
            if (MainThreadHandler.isAlive(this@WebviewFragment)) {
                this@WebviewFragment.onProgressUpdated(webView, progress)
            }
        }

        override fun onReceivedTitle(webView: WebView, title: String?) {
            if (MainThreadHandler.isAlive(this@WebviewFragment)) {
                if (title == null) return
                if (!TextUtils.isEmpty(title)) {
                    // The match ignores case, so a title like "404 Error" marks the page as failed
                    // and returns before the nav title is touched.
                    val t = title.toLowerCase()
                    if (t.contains("error")) {
                        hasError = true
                        return
                    }
                }
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(initialTitle) && !title.startsWith("http")) {
                    val nav: CommonNavUI = requireView().findViewById(R.id.webNavUI)
                    nav.setTitle(title)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The web view is destroyed before it is detached from its container, and both steps
        // happen before super tears down the view.
        webView?.destroy()
        val parent = view?.findViewById<FrameLayout>(R.id.webviewContainer)
        parent?.removeAllViews()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The page reloads on every resume, but only when getCurrentPkgName returns non-null. Any
        // reload failure is ignored.
        val currentPkgName = webView?.getCurrentPkgName()
        if (currentPkgName != null) {
            try {
                webView?.reload()
            } catch (t: Throwable) {
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val xWebView = XWebView(context)
        val parent = requireView().findViewById<FrameLayout>(R.id.webviewContainer)
        parent.addView(xWebView)
        webView = xWebView
        val webLoadPb = requireView().findViewById<ProgressBar>(R.id.webLoadPb)
        // WebChromeClient reports progress on a 0–100 scale, and onProgressUpdated hides the bar
        // once it reaches 100.
        webLoadPb.max = 100

        webView?.webViewClient = webViewClient
        webView?.webChromeClient = chromeClient
        val tipsView = requireView().findViewById<CommTipsView>(R.id.tipsView)
        tipsView.setCoverMode(true)
        // This registers the fragment, as a CloseableView, to receive onRetry from the tips view.
        tipsView.setMCall(this)
        webView?.loadUrl(url)
    }

    fun isExternalScheme(url: String): Boolean {
        val rawUri = Uri.parse(url)
        val scheme = rawUri.scheme
        return !TextUtils.isEmpty(scheme) && !scheme!!.startsWith("http") && !scheme.startsWith("https")
    }

    private fun showTipsText() {
        val tipsView = requireView().findViewById<CommTipsView>(R.id.tipsView)
        tipsView.showTips(CommTipsView.STATE_ERROR, tipsText)
    }

    private fun showLoadingTips() {
        val tipsView = requireView().findViewById<CommTipsView>(R.id.tipsView)
        // Hides the tips view; this is used after a page finishes without error.
        tipsView.showTips(CommTipsView.STATE_HIDDEN)
    }

    override fun onRetry() {
        // If the view is already gone, requireView throws and the exception is ignored, but the
        // reload still runs.
        try {
            val tipsView = requireView().findViewById<CommTipsView>(R.id.tipsView)
            tipsView.showTips(CommTipsView.STATE_HIDDEN)
        } catch (t: Throwable) {
        }

        webView?.reload()
    }

    fun onProgressUpdated(webView: WebView, progress: Int) {
        val webLoadPb = view?.findViewById<ProgressBar>(R.id.webLoadPb)
        if (webLoadPb != null) {
            webLoadPb.progress = progress
            // For example, progress 60 shows the bar at 60%, and 100 hides it.
            webLoadPb.visibility = if (progress < 100) View.VISIBLE else View.GONE
        }
    }

    private fun interceptResource(webView: WebView?, url: String): WebResourceResponse? {
        // Returning null makes both shouldInterceptRequest overloads fall back to default loading.
        return null
    }

    fun onPageLoaded(webView: WebView?, url: String) {}
    fun onErrorPage(webView: WebView) {}
    override fun getLayoutId() = R.layout.cw_home_webview

    override fun isConsumed(): Boolean {
        return if (webView == null) {
            super.isConsumed()
        } else if (true == webView?.goBackIfPossible()) {
            true
        } else {
            super.isConsumed()
        }
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onLoadResource(webView: WebView, s: String) {
            super.onLoadResource(webView, s)
        }

        override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
            hasError = false
            // Input is disabled while the page loads and re-enabled only when it finishes without
            // error.
            this@WebviewFragment.webView?.setEnabled(false)
        }

        override fun onPageFinished(webView: WebView?, url: String) {
            super.onPageFinished(webView, url)
            if (MainThreadHandler.isAlive(this@WebviewFragment)) {
                if (hasError) {
                    showTipsText()
                } else {
                    showLoadingTips()
                    this@WebviewFragment.webView?.setEnabled(true)
                }
                this@WebviewFragment.onPageLoaded(webView, url)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
            // A null request or request URL leaves url as "" when calling interceptResource.
            var url = ""
            if (request != null && request.url != null) {
                url = request.url.toString()
            }
            val response = this@WebviewFragment.interceptResource(view, url)
            return (response
                    ?: super.shouldInterceptRequest(view, request))
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failed subresources such as images or scripts are ignored, so they never replace the
            // whole page with the error view.
            if (!request.isForMainFrame) return
            hasError = true
            tipsText = error.description?.toString() ?: ""
            this@WebviewFragment.onErrorPage(view)
        }

        override fun shouldOverrideUrlLoading(webView: WebView, s: String): Boolean {
            return handleUrl(webView, s)
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return handleUrl(webView, url)
        }

        override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
            val response = this@WebviewFragment.interceptResource(webView, url)
            return (response
                    ?: super.shouldInterceptRequest(webView, url))
        }

        override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            // This older overload has no main-frame check, so every error it reports flags the
            // page.
            hasError = true
            tipsText = description
            this@WebviewFragment.onErrorPage(webView)
        }

        fun handleUrl(webView: WebView?, s: String): Boolean {
            return if (s.lowercase(Locale.getDefault()).startsWith("tel:")) {
                IntentUtils.dial(context, Uri.parse(s))
            } else if (s.lowercase(Locale.getDefault()).startsWith("weixin://") || s.lowercase(Locale.getDefault()).startsWith("alipays://") ||
                    s.lowercase(Locale.getDefault()).startsWith("sms:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                IntentUtils.startActivitySafely(context, intent)
            } else {
                isExternalScheme(s)
            }
        }
    }
}
