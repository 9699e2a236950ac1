/*
 * Extends the com.tencent.smtt.sdk WebView with fixed settings, a JavaScript bridge, and guarded
 * loading and teardown. Construction enables cookies, registers a WebViewInject under the name
 * android whose messages go to messageHandler on the main looper, and then applies the settings.
 * Each page loaded through loadUrl records its origin. Once an origin is recorded, messageHandler
 * ignores bridge messages unless the current page still has that origin. Accepted messages can
 * check whether an app is installed and reply through a javascript: URL, queue an APK download,
 * open an app, or open a browser. destroy runs releaseView and then marks the view destroyed so
 * that later loadUrl calls are ignored.
 */
package com.bravitro.good.web;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.download.DownloadHelper;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.IntentUtils;
import app.util.log.DebugLog;
import app.util.log.Logger;

import java.lang.reflect.Field;

public class XWebView extends WebView {

    /**
     * Captured in configureSettings and read lazily by getUserAgentOriginal. Later changes to the
     * settings' user agent are not reflected here.
     */
    public String userAgent;
    public boolean destroyed = false;
    /**
     * Created on the first install message and reused after that.
     */
    public DownloadHelper downloader;

    /**
     * Last non-empty package name checked through the asynchronous bridge path. CheckInstallApp
     * does not set it.
     */
    public String currentPkgName;

    /**
     * Host, or the scheme when the URL has no host, of the last page given to loadUrl. While it is
     * null, every bridge message is accepted.
     */
    private String trustedOrigin;

    private static String originOf(String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        return uri.getHost() != null ? uri.getHost() : uri.getScheme();
    }

    public OnWebLayoutListener layoutListener;

    public interface OnWebLayoutListener
    {
        void onLayoutChanged(boolean changed);
    }

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The delegating constructors all end here. The messageHandler field initializer runs before
     * this body, so the handler already exists when initView registers the bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // Failures while choosing the layer type are swallowed so that construction always
            // continues.
            if (needsSoftwareLayer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try
                {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
        destroyed = false;

        enableCookies(context);

        initView();

        configureSettings();

    }

    public void setOnWebLayoutListener(OnWebLayoutListener listener) {
        this.layoutListener = listener;
    }

    /**
     * Forwards the changed flag to the listener after the normal layout has completed.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null) {
            layoutListener.onLayoutChanged(changed);
        }
    }

    /**
     * True only when the model contains GT-I95, the manufacturer is exactly samsung, and the SDK
     * level is exactly 18.
     */
    public static boolean needsSoftwareLayer()
    {
        final boolean isGalaxy = Build.MODEL != null && Build.MODEL.contains("GT-I95") && Build.MANUFACTURER != null && Build.MANUFACTURER.equals("samsung");
        final boolean isAndroid18 = Build.VERSION.SDK_INT == 18;

        return isGalaxy && isAndroid18;
    }

    /**
     * Every registration is followed by removal of these three names. Registering an object under
     * one of them therefore leaves it unregistered. Removal errors are ignored.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);

        try {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
            removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Throwable ignore) {
        }
    }

    public static void enableCookies(Context context)
    {
        CookieManager.getInstance().setAcceptCookie(true);
    }


    /**
     * All steps run in one try block, so an exception partway through leaves the later settings
     * unapplied.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings() {

        try {
            WebSettings settings = getSettings();

            userAgent = settings.getUserAgentString();

            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Local files may still be opened, but scripts in file URLs cannot read other
                // files or other origins.
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getContext().getCacheDir().toString());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            settings.setDatabaseEnabled(true);
            // 8388608 bytes is 8 × 1024 × 1024, that is, 8 MiB of application cache.
            settings.setAppCacheMaxSize(8388608L);
            settings.setDomStorageEnabled(true);

            settings.setGeolocationEnabled(false);

            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            try {
                settings.setJavaScriptEnabled(true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Remote debugging of page contents is turned on only for debug-logging builds on API
            // 19 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DebugLog.isEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 2: mixed content compatibility mode
                settings.setMixedContentMode(2);
            }
            // Fixing text zoom at 100 percent stops the system font scale from resizing page text.
            settings.setTextZoom(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        setAlwaysDrawnWithCacheEnabled(true);
        setAnimationCacheEnabled(true);
        setDrawingCacheBackgroundColor(0);
        setWillNotCacheDrawing(false);
        setSaveEnabled(true);

        setFocusable(true);
        setFocusableInTouchMode(true);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollbarFadingEnabled(true);

        // Pages reach the bridge as window.android, and its queued calls arrive on messageHandler.
        addJavascriptInterface(new WebViewInject(messageHandler), "android");
    }

    /**
     * Returns false when there is no earlier history entry, so the caller can handle the back
     * action itself.
     */
    public boolean goBackIfPossible() {
        if (this.canGoBack()) {
            this.goBack();
            return true;
        } else
            return false;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * Uses reflection to null the static sConfigCallback field, through the WebView core fields
     * before API 16 or the BrowserFrame class from API 16 on. Any lookup failure is ignored, so
     * where those fields do not exist it does nothing.
     */
    public final void clearConfigCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                Field field2 = field.getType().getDeclaredField("mBrowserFrame");
                Field field3 = field2.getType().getDeclaredField("sConfigCallback");
                field3.setAccessible(true);
                field3.set(null, null);
            } catch (Exception e) {
            }
        } else {
            try {
                Class<?> browserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = browserFrameCls.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same value as getUserAgentOriginal.
     */
    public String getBoBoUserAgent() {
        return this.getUserAgentOriginal();
    }

    public String getUserAgentOriginal() {
        if (userAgent == null) {
            userAgent = this.getSettings().getUserAgentString();
        }
        return userAgent;
    }

    /**
     * releaseView runs while destroyed is still false, so its about:blank load still goes through.
     * The flag is set only after super.destroy. This method shares the instance lock with loadUrl
     * and releaseView, and re-entering releaseView is allowed.
     */
    @Override
    synchronized public void destroy() {
        releaseView();
        this.setNetworkAvailable(false);
        super.destroy();
        destroyed = true;
    }

    /**
     * Null, whitespace-only and post-destroy URLs are ignored. The trimmed form is used only to
     * detect the scheme and record the origin, while the original string is what gets loaded.
     */
    @Override
    synchronized public void loadUrl(String url) {
        if(url == null || destroyed){
            return;
        }
        String trimUrl = url.trim();
        if(trimUrl.isEmpty()) return;
        String scheme = Uri.parse(trimUrl).getScheme();
        // javascript: and about: loads keep the previous origin, so the injected
        // CheckInstall_Return script and the about:blank teardown do not replace it.
        if (!"javascript".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)) {
            trustedOrigin = originOf(trimUrl);
        }
        try {
            // Load failures are logged and swallowed instead of reaching the caller.
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            if (Logger.isEnabled()) {
                Logger.log("XWebView", "loadUrl:" + e.toString());
            }
        }
    }

    /**
     * Detaches this view from its parent before clearing its own children, so releaseView also
     * takes the view off screen.
     */
    @Override
    public void removeAllViews() {
        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        super.removeAllViews();
    }

    /**
     * Two separate try blocks ensure that a failure while stopping the page does not skip the
     * clearing of history, callbacks, views and caches.
     */
    public final synchronized void releaseView() {
        try {
            this.setVisibility(GONE);
            this.stopLoading();
            this.getSettings().setJavaScriptEnabled(false);
            this.loadUrl("about:blank");
        } catch (Throwable ignore) {

        }

        try {
            this.clearHistory();

            clearConfigCallback();

            this.removeAllViews();

            this.freeMemory();

            this.destroyDrawingCache();

            WebSettings settings = this.getSettings();
            if (settings != null) {
                settings.setBuiltInZoomControls(false);
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Runs on the main looper, so bridge calls made from script are handled there, one message at
     * a time.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (trustedOrigin != null && !trustedOrigin.equalsIgnoreCase(originOf(getUrl()))) {
                return;
            }

            switch (msg.what) {
                case WebViewInject.JS_CALL_WANGZHUAN_CHECK_INSTALL_APP: {
                    // 检查是否安装指定应用
                    String appPkgName = null;
                    if (msg != null && msg.obj != null && msg.obj instanceof String) {
                        appPkgName = (String) msg.obj;
                    }
                    if (Logger.isEnabled()) {
                        Logger.log("XWebView", "CheckInstall>>>====<<<:" + appPkgName);
                    }
                    if (!TextUtils.isEmpty(appPkgName)) {
                        currentPkgName = appPkgName;
                        // Fills %1$s with 1 or 0, giving for example
                        // javascript:CheckInstall_Return(1).
                        final String script = String.format(WebViewInject.NATIVE_CALL_JS_CHECK_INSTALL, AppUtils.isAppInstalled(AppContext.appContext, appPkgName) ? 1 : 0);
                        if (Logger.isEnabled()) {
                            Logger.log("XWebView", "CheckInstall>>>====<<<:" + script);
                        }
                        loadUrl(script);
                    }
                }
                break;
                case WebViewInject.JS_CALL_WANGZHUAN_INSTALL_APP: {
                    String downloadUrl = null;
                    if (msg != null && msg.obj != null && msg.obj instanceof String) {
                        downloadUrl = (String) msg.obj;
                    }
                    // A missing URL ends handling here. An empty string still goes on to be
                    // queued.
                    if (null == downloadUrl) {
                        return;
                    }

                    // 开始下载
                    final Context context = getContext();
                    if (null != context) {
                        // The DownloadManager system service is looked up only once, because the
                        // helper is then kept in downloader.
                        if(null == downloader) {
                            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            downloader = new DownloadHelper(dm);
                        }
                        final DownloadHelper.TaskInfo taskInfo = new DownloadHelper.TaskInfo();
                        taskInfo.allowResume = 1;
                        // The key is the URL's hash code in decimal and may be negative, for
                        // example -12345 giving the file -12345.apk. Equal URLs always map to the
                        // same key and file name.
                        taskInfo.key = String.valueOf(downloadUrl.hashCode());
                        taskInfo.url = downloadUrl;
                        taskInfo.title = "星球游戏";
                        taskInfo.fileName = taskInfo.key + ".apk";
                        taskInfo.mimeType = DownloadHelper.TaskInfo.getMimeType(taskInfo.url);
                        taskInfo.description = DeviceInfo.getAppName(context);
                        downloader.queueDownload(context, taskInfo);
                    }
                }
                break;
                case WebViewInject.JS_CALL_WANGZHUAN_OPEN_APP: {
                    // 打开指定的应用
                    String packageName = null;
                    if (msg != null && msg.obj != null && msg.obj instanceof String) {
                        packageName = (String) msg.obj;
                    }
                    AppUtils.openApp(AppContext.appContext, packageName);
                }
                break;
                case WebViewInject.JS_CALL_WANGZHUAN_BROWSER: {
                    String url = null;
                    if (msg != null && msg.obj != null && msg.obj instanceof String) {
                        url = (String) msg.obj;
                    }
                    // Null or empty URLs are skipped. Anything else goes to the browser intent
                    // unchanged.
                    if (!TextUtils.isEmpty(url)) {
                        IntentUtils.openUrlInBrowser(AppContext.appContext, url);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null until a non-empty package name has been checked through CheckInstall.
     */
    public String getCurrentPkgName() {
        return currentPkgName;
    }
}
