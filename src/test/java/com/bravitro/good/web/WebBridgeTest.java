/*
 * Tests the app's web views and their JavaScript bridge through Robolectric's ShadowWebView. The
 * shadow records loaded URLs, reloads, the WebViewClient and the object registered as "android".
 * Pages are either routed through NavRouter into CommonNavActivity, where the XWebView is the
 * first child of the web container, or built directly on a bare Activity. Because the shadow loads
 * nothing, client callbacks are called by hand in the order a real load makes them: started,
 * error, finished. The download test follows the bridge's InstallAPP call through the
 * DownloadManager request and the completion broadcast to the install Intent.
 */
package com.bravitro.good.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.config.NavRouter;
import app.web.scroll.ParentScrollWebView;

import com.bravitro.good.common.CommonNavActivity;
import com.bravitro.good.home.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * A bundled asset page; the shadow only records its URL.
     */
    private static final String PAGE = "file:///android_asset/task.html";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * XWebView wraps a platform WebView returned by getView, and Robolectric shadows apply only to
     * that view.
     */
    private static ShadowWebView system(XWebView web) {
        return shadowOf((WebView) web.getView());
    }

    @Test
    public void pageOpenedByItsLinkLoadsAndItsBridgeAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString(NavRouter.keyWebUrl, PAGE);
        data.putString(NavRouter.keyTitle, "task");
        NavRouter.startCommonNav(app, NavRouter.navWeb, data);
        ActivityController<CommonNavActivity> page =
                Robolectric.buildActivity(CommonNavActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Runs posts made during setup, such as the page's first load.
        idle();
        XWebView web = (XWebView) ((FrameLayout) page.get().findViewById(R.id.webviewContainer)).getChildAt(0);
        ShadowWebView system = system(web);
        assertEquals(PAGE, system.getLastLoadedUrl());

        ((WebViewInject) system.getJavascriptInterface("android")).CheckInstall(app.getPackageName());
        // The bridge answers by loading a javascript: URL; 1 comes back for the test's own
        // package, which is installed.
        idle();
        assertEquals("javascript:CheckInstall_Return(1)", system.getLastLoadedUrl());
        // the page asked about an app: back on it, it reloads to ask again
        page.pause().resume();
        // Exactly one reload follows the resume after the CheckInstall call.
        assertEquals(1, system.getReloadInvocations());
    }

    @Test
    public void pageWithAFailedImageStillShowsAndIsEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString(NavRouter.keyWebUrl, PAGE);
        NavRouter.startCommonNav(app, NavRouter.navWeb, data);
        CommonNavActivity page = Robolectric.buildActivity(CommonNavActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        XWebView web = (XWebView) ((FrameLayout) page.findViewById(R.id.webviewContainer)).getChildAt(0);
        WebView view = (WebView) web.getView();
        WebViewClient client = shadowOf(view).getWebViewClient();

        client.onPageStarted(view, PAGE, null);
        // The error is for a subresource, since isForMainFrame is false, with code -6 and a
        // file-not-found description.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("file:///android_asset/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -6; }
            public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
        });
        client.onPageFinished(view, PAGE);
        // An error outside the main frame leaves the view enabled and the tips view hidden.
        assertTrue(web.isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.tipsView).getVisibility());
    }

    @Test
    public void pageDownloadsAnAppAndTheFinishedDownloadIsInstalled() throws Exception {
        // A bare activity with an XWebView built directly, with no routing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XWebView web = new XWebView(activity);
        ((WebViewInject) system(web).getJavascriptInterface("android")).InstallAPP("http://127.0.0.1/game.apk");
        idle();
        // This call leaves no current package name set.
        assertNull(web.getCurrentPkgName());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The downloader keeps the DownloadManager id in its preferences, keyed by the URL's
        // hashCode as a string; -1 means no id was stored.
        long id = web.downloader.getPrefs().getLong(String.valueOf("http://127.0.0.1/game.apk".hashCode()), -1);
        // The manager's shadow returns the queued request for that id.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals("http://127.0.0.1/game.apk", request.getUri().toString());

        // the download manager has fetched it (here: the app's own package) and says so
        Files.copy(Paths.get(activity.getPackageCodePath()), Paths.get(request.getDestination().getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        // Marks the request successful so the completion handling treats the download as finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast is addressed to the app's own package and carries the id the downloader
        // stored.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(activity.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // The install Intent views the file with the APK MIME type through a content URI under the
        // app's file-provider authority.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());
    }

    /** The home feed: links load in place after a good page, and open on a page of their own after an error. */
    @Test
    public void feedLinksLoadInPlaceUntilAPageFailsToLoad() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A feed view built directly with no attributes, whose client is read from its underlying
        // WebView.
        ParentScrollWebView feed = new ParentScrollWebView(activity, null);
        WebView view = (WebView) feed.getView();
        WebViewClient client = shadowOf(view).getWebViewClient();

        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        // After a load with no error, the link is not overridden, so it loads in the same view and
        // no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://news.example/1"));
        assertNull(shadowOf(app).getNextStartedActivity());

        client.onPageStarted(view, PAGE, null);
        // The older error callback with code -2 for the page's own URL marks this load as failed.
        client.onReceivedError(view, -2, "net::ERR_FAILED", PAGE);
        client.onPageFinished(view, PAGE);
        // Now the link is overridden and routed to a new web page, with the URL in the Intent's
        // data bundle.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://news.example/2"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://news.example/2",
                opened.getBundleExtra(NavRouter.keyDataParam).getString(NavRouter.keyWebUrl));
    }
}
