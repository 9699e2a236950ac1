// Stand-in for the Alibaba feedback SDK, which no registry serves. It keeps the settings and user
// details the app gives it; it has no feedback page, so opening one does nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public final class FeedbackAPI {
    public static String appKey;
    public static String contactInfo;
    public static String userNick;
    public static String appExtInfo;
    public static IActivityCallback activityCallback;

    public static void init(Application application, String key, String secret) {
        appKey = key;
    }

    public static void setActivityCallback(IActivityCallback callback) { activityCallback = callback; }
    public static void setTranslucent(boolean translucent) {}
    public static void setHistoryTextSize(float size) {}
    public static void setTitleBarHeight(int height) {}
    public static void setBackIcon(int resId) {}
    public static void setDefaultUserContactInfo(String info) { contactInfo = info; }
    public static void setUserNick(String nick) { userNick = nick; }
    public static void setAppExtInfo(org.json.JSONObject info) { appExtInfo = String.valueOf(info); }
    public static void openFeedbackActivity() {}
}
