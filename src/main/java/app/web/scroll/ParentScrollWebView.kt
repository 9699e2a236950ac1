/*
 * Couples a Tencent smtt web view with a parent NestedScrollView so that a vertical drag scrolls
 * either the page or the parent, and it also manages page loading and link routing.
 * onInterceptTouchEvent records lastTouchY on a down event. dispatchTouchEvent then compares each
 * move's y with lastTouchY and with webScrollY, which onScrollChanged keeps current, and allows or
 * blocks interception by the parent. The private WebViewClient installed in init hides and
 * disables the view while a page loads, records main-frame errors in loadError, and picks the
 * error or normal tips path when the page finishes. showErrorTips sets errorShown, and after that
 * handleUrl opens ordinary links in a new web page through NavRouter instead of loading them here.
 */
package app.web.scroll

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.config.NavRouter
import app.task2.TaskTimerManager
import app.ui.tips.showTips
import app.util.log.DebugLog
import app.util.IntentUtils
import com.bravitro.good.common.CommTipsView
import com.bravitro.good.web.XWebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Scrollable webView.
 * 与父 NestedScrollView 协同滑动的 webView
 */
class ParentScrollWebView(context: Context, attrs: AttributeSet?) : XWebView(context, attrs) {
    /**
     * the parent scroll view
     */
    var parentScrollView: NestedScrollView? = null

    /**
     * View above the web view inside the parent; on upward drags, how much of it is still visible
     * decides whether the parent must scroll it away first.
     */
    var topView: View? = null

    /**
     * Reused by every upward move for getGlobalVisibleRect; when topView is null it keeps its
     * previous values, which start as all zero.
     */
    val topViewRect = Rect()

    /**
     * the tip view
     */
    var tipsView: CommTipsView? = null
    /**
     * Y of the last handled touch; it is set on ACTION_DOWN and on moves that reach super, but not
     * on the early false returns.
     */
    private var lastTouchY: Int = 0
    /**
     * Page scroll offset copied in onScrollChanged; 0 means the page is at its top.
     */
    private var webScrollY: Int = 0
    /**
     * Cleared at each page start, set by a load error, and read in onPageFinished.
     */
    private var loadError: Boolean = false

    /**
     * Only showErrorTips sets this and nothing here clears it, so once set, handleUrl keeps
     * opening links in a new page.
     */
    private var errorShown = false

    /**
     * 设置父View是否可滚动
     * @param parentScrollAble 父View是否可滚动
     */
    private fun setParentScrollAble(parentScrollAble: Boolean) {
        // Calling this on the parent sets the parent's own no-intercept flag and passes the
        // request up to its ancestors; passing true lets the parent take move events again.
        parentScrollView?.requestDisallowInterceptTouchEvent(!parentScrollAble)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (DebugLog.isDebug()) {
            Log.d("WebView", ">>dispatchTouchEvent")
        }
        ev?.let {
            if (parentScrollView != null) {
                if (ev.action == MotionEvent.ACTION_MOVE) {
                    // Full page height in pixels. For example, contentHeight 1000 at scale 2 gives
                    // 2000; with height 800 and webScrollY 1200 the frame bottom is also 2000, the
                    // difference is under 1, and an upward drag goes to the parent.
                    val webViewCurrentHeight = contentHeight * scale
                    //webView的显示帧高,scrollY,文档最底部的距离
                    val webViewFrameHeight = height + webScrollY.toFloat()
                    val y = ev.y.toInt()
                    // Finger moving down (y grows) pulls content down; if the page is already at
                    // its top, the parent scrolls instead.
                    if (lastTouchY < y/*上次y < 这次y*/) {
                        // 向下滑
                        if (DebugLog.isDebug()) {
                            Log.d("WebView", "currentY>y 下滑")
                        }
                        //webview已经没有内容可以下滑的时候,恢复父View滑动
                        if (webScrollY <= 0) {
                            setParentScrollAble(true)
                            // Returning false without calling super means the web view drops this
                            // move, so the parent, now allowed to intercept, takes the gesture.
                            return false
                        } else {
                            // webview还有内容可以下滑的时候，设置父View不可滑动，并且自己滑动自己
                            setParentScrollAble(false)
                        }
                    } else if (lastTouchY > y) {
                        // 向上滑
                        if ((webViewCurrentHeight - webViewFrameHeight) < 1f) {
                            if (DebugLog.isDebug()) {
                                Log.d("WebView", "currentY>==webViewCurrentHeight：$webViewFrameHeight")

                            }
                            // 当webView滑到底部时,恢复父View滑动
                            setParentScrollAble(true)
                            return false
                        }
                        // Upward drag with the page not yet at its bottom: check how much of
                        // topView is still on screen.
                        topView?.getGlobalVisibleRect(topViewRect)
                        if (DebugLog.isDebug()) {
                            Log.d("WebView", "topViewRect.bottom:${topViewRect.bottom}")
                            Log.d("WebView", "scrollY:${webScrollY}")
                            Log.d("WebView", "topView?.height:${topView?.height}")

                        }
                        // While topView is only partly shown the parent keeps scrolling, e.g.
                        // height 300 with a visible bottom of 120; a bottom of 0 or equal to the
                        // height lets the page scroll itself.
                        if (topViewRect.bottom > 0 && (topViewRect.bottom != topView?.height)) {
                            //当topView显示不完全时,恢复父view滑动
                            if (DebugLog.isDebug()) {
                                Log.d("WebView", "topViewRect.bottom > 0")
                            }
                            setParentScrollAble(true)
                            return false
                        }
                        if (DebugLog.isDebug()) {
                            Log.d("WebView", "topViewRect.bottom <= 0")
                        }
                        //当topView显示完全时,设置父view不可滑,自己滑动自己
                        setParentScrollAble(false)
                    }
                    // Moves with an unchanged y skip both branches and also end here, updating
                    // lastTouchY and dispatching normally.
                    lastTouchY = y
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no parent set, the view behaves as a plain web view.
        parentScrollView ?: return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // dispatchTouchEvent passes down events straight to super, which calls this
                // method, so the first move is compared against this y.
                lastTouchY = ev.y.toInt()
                // The page owns the gesture by default until a move shows it has reached an edge.
                setParentScrollAble(false)
            }
            // Lifting the finger gives intercept permission back to the parent for the next
            // gesture.
            MotionEvent.ACTION_UP -> setParentScrollAble(true)

            MotionEvent.ACTION_MOVE -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        Log.d("WebView", "scrollY=$scrollY")
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (DebugLog.isDebug()) {
            Log.d("WebView", ">>scrollY=$t")
        }
        // dispatchTouchEvent uses this value for its top and bottom edge tests.
        webScrollY = t
    }

    fun showTips() {
        tipsView?.let { it.showTips(CommTipsView.STATE_HIDDEN) }
    }

    fun showErrorTips() {
        errorShown = true
        tipsView?.run { showTips(CommTipsView.STATE_HIDDEN) }
    }

    private var failingUrl: String? = null
    /**
     * Anonymous client installed by init; settings, visibility and isEnabled in its callbacks
     * refer to the outer view.
     */
    private var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onLoadResource(webView: WebView?, s: String?) {
            super.onLoadResource(webView, s)
            if (DebugLog.isDebug()) {
                Log.d("WebView", "onLoadResource:$s")
            }
            // Notifies TaskTimerManager when a loaded resource URL contains this fixed fragment.
            if (s != null && s.contains("cpu.baidu.com/1022/YOUR_CPU_APP_ID")) {
                TaskTimerManager.instance.onBaiduFeedLoaded()
            }
        }

        override fun onPageStarted(webView: WebView, s: String?, bitmap: Bitmap?) {
            loadError = false
            if (DebugLog.isDebug()) {
                Log.d("WebView", "onPageStarted:$s")
            }
            val settings = settings
            // The page stays without network images, disabled and hidden until onPageFinished
            // undoes each of these.
            settings.blockNetworkImage = true
            isEnabled = false

            visibility = View.GONE
        }

        override fun onPageFinished(webView: WebView?, s: String) {
            super.onPageFinished(webView, s)
            if (DebugLog.isDebug()) {
                Log.d("WebView", "onPageFinished:$s")
            }
            // loadError covers only errors reported since the matching onPageStarted.
            if (loadError) {
                showErrorFor()
            } else {
                showTipsFor()
            }
            this@ParentScrollWebView.isEnabled = true

            visibility = View.VISIBLE
            val settings = settings
            settings.blockNetworkImage = false
        }

        override fun onReceivedError(webView: WebView, errorCode: Int, description: String,
                                     failingUrl: String) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
            loadError = true
            // Stores the URL of the failed load in the outer field; this older callback sets
            // loadError for any failure.
            this@ParentScrollWebView.failingUrl = failingUrl
        }

        override fun onReceivedError(webView: WebView, webResourceRequest: WebResourceRequest,
                                     webResourceError: WebResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError)
            // Subresource failures are ignored, so a broken image does not switch the page to the
            // error path.
            if (!webResourceRequest.isForMainFrame) return
            loadError = true
        }

        override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(webView, webResourceRequest, errorResponse)
            if (DebugLog.isDebug()) {
                Log.d("WebView", "errorResponse:" + errorResponse)
            }
        }

        override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL error cancels the load rather than proceeding.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(webView: WebView, s: String): Boolean {
            return handleUrl(webView, s)
        }

        private fun handleUrl(webView: WebView?, s: String): Boolean {
            if(DebugLog.isDebug()) {
                Log.d("WebView", "onShouldOverrideUrlLoading:$s")
            }
            // Only a lowercased copy is tested, so "Tel:123" still dials using the original
            // string.
            if (s.toLowerCase().startsWith("tel:")) {
                return IntentUtils.dial(context, Uri.parse(s))
            }
            if (s.toLowerCase().startsWith("weixin://")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                // Returns false when no activity starts, which leaves the web view to try the URL
                // itself.
                return if (IntentUtils.startActivitySafely(context, intent)) true else false
            }
            if (s.toLowerCase().startsWith("alipays://")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                return if (IntentUtils.startActivitySafely(context, intent)) true else false
            }
            if (s.toLowerCase().startsWith("sms:")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(s))
                return if (IntentUtils.startActivitySafely(context, intent)) true else false
            }
            if (isExternalScheme(s)) {
                return true
            }
            // Once error tips have shown, links open in a new web page through NavRouter and the
            // current page stays as it is.
            if (errorShown) {
                val data = Bundle()
                data.putString(NavRouter.keyWebUrl, s)
                data.putString(NavRouter.keyWebFrom, "2")
                data.putString(NavRouter.keyTitle, " ")
                NavRouter.startCommonNav(context, NavRouter.navWeb, data)
                if (DebugLog.isDebug()) {
                    Log.d("WebView", "open url:$s")
                }
                return true
            }
            // http and https links, and links with no scheme, load in place.
            return false
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            // The request-based callback feeds into the same handleUrl.
            return handleUrl(webView, request.url.toString())
        }

        private fun isExternalScheme(s: String): Boolean {
            val uri = Uri.parse(s)
            val scheme = uri.scheme
            // A relative URL such as "page.html" has no scheme and counts as loadable.
            if (TextUtils.isEmpty(scheme)) {
                return false
            }
            // 非 http/https 的 scheme 直接拦截
            return !scheme.startsWith("http") && !scheme.startsWith("https")
        }
    }

    init {
        // webViewClient is declared above this block, so it is already initialized when installed.
        setWebViewClient(webViewClient)
    }

    private fun showTipsFor() {
        // Called from onPageFinished after a load with no error.
        showTips()
    }

    private fun showErrorFor() {
        // Called from onPageFinished after a load error; it also sets errorShown.
        showErrorTips()
    }
}
