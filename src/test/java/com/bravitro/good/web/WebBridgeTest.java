package com.bravitro.good.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Test
    public void pageAsksWhetherAnAppIsInstalledAndGetsTheAnswerBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setAppContext(activity.getApplication());
        XWebView web = new XWebView(activity);
        new WebViewInject(web.messageHandler).CheckInstall(activity.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        WebView system = (WebView) web.getView();
        assertEquals("javascript:CheckInstall_Return(1)", shadowOf(system).getLastLoadedUrl());
    }
}
