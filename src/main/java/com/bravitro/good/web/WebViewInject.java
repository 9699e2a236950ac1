/*
 * Exposes methods that page JavaScript can call and passes their string arguments to native code.
 * CheckInstallApp answers at once with 1 or 0. The other four methods wrap their argument in a
 * Message with one of the consecutive codes 28 to 31 and send it to the work handler, whose owner
 * decides what each code does. When there is no handler, those four calls are logged and then
 * dropped.
 */
package com.bravitro.good.web;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import app.util.AppContext;
import app.util.AppUtils;
import app.util.log.Logger;

@Keep
public class WebViewInject {
    public static final String TAG = "WebViewInject";

    /**
     * 通知Javascript应用是否已安装
     */
    public static final String NATIVE_CALL_JS_CHECK_INSTALL = "javascript:CheckInstall_Return(%1$s)";

    /**
     * 检查应用是否安装
     */
    public static final int JS_CALL_WANGZHUAN_CHECK_INSTALL_APP = 28;

    /**
     * 安装APK
     */
    public static final int JS_CALL_WANGZHUAN_INSTALL_APP = JS_CALL_WANGZHUAN_CHECK_INSTALL_APP + 1;

    /**
     * 打开APP
     */
    public static final int JS_CALL_WANGZHUAN_OPEN_APP = JS_CALL_WANGZHUAN_INSTALL_APP + 1;
    /**
     * 浏览器打开页面
     */
    public static final int JS_CALL_WANGZHUAN_BROWSER = JS_CALL_WANGZHUAN_OPEN_APP + 1;

    /**
     * Receives every asynchronous call. It may be null, in which case those calls have no effect.
     */
    public Handler mWorkHandler;

    public WebViewInject(Handler workHandler) {
        this.mWorkHandler = workHandler;
    }

    @JavascriptInterface
    public void CheckInstall(String appPkgName) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "CheckInstall>>>====" + appPkgName);
        }
        if (mWorkHandler != null) {
            // obtainMessage sets what to the check code and the package name travels in obj. The
            // answer comes back later as a script built from NATIVE_CALL_JS_CHECK_INSTALL, for
            // example CheckInstall_Return(1).
            Message msg = mWorkHandler.obtainMessage(JS_CALL_WANGZHUAN_CHECK_INSTALL_APP);
            msg.obj = appPkgName;
            mWorkHandler.sendMessage(msg);
        }
    }

    /**
     * 检查应用是否安装
     */
    @JavascriptInterface
    public int CheckInstallApp(String packageName) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "CheckInstallApp====" + packageName);
        }
        // Synchronous variant: the int goes straight back to the calling script without passing
        // through the handler, so it works even when mWorkHandler is null.
        return AppUtils.isAppInstalled(AppContext.appContext, packageName) ? 1 : 0;
    }

    /**
     * 安装APP
     *
     * @param downloadUrl 下载地址
     */
    @JavascriptInterface
    public void InstallAPP(String downloadUrl) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "InstallAPP ==== " + downloadUrl);
        }
        if (mWorkHandler != null) {
            Message msg = mWorkHandler.obtainMessage(JS_CALL_WANGZHUAN_INSTALL_APP);
            msg.obj = downloadUrl;
            mWorkHandler.sendMessage(msg);
        }
    }

    /**
     * 打开APP
     */
    @JavascriptInterface
    public void OpenAPP(String packageName) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "OpenAPP ==== " + packageName);
        }
        if (mWorkHandler != null) {
            // The handler receives the package name unchecked, so a null or empty name is passed
            // on as it is.
            Message msg = mWorkHandler.obtainMessage(JS_CALL_WANGZHUAN_OPEN_APP);
            msg.obj = packageName;
            mWorkHandler.sendMessage(msg);
        }

    }

    /**
     * 浏览器打开页面
     *
     * @param url
     */
    @JavascriptInterface
    public void Browser(String url) {
        if (Logger.isEnabled()) {
            Logger.log(TAG, "Browser ==== " + url);
        }
        if (mWorkHandler != null) {
            Message msg = mWorkHandler.obtainMessage(JS_CALL_WANGZHUAN_BROWSER);
            msg.obj = url;
            mWorkHandler.sendMessage(msg);
        }
    }

}
