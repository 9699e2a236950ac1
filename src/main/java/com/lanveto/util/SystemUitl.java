package com.lanveto.util;

import android.content.Context;
import android.text.TextUtils;

import app.push.util.AppInfo;

public class SystemUitl {

    public static String getCurrentProcessName(Context context) {
        return AppInfo.getProcessName(context);
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean shouldInit(Context context) {
        return TextUtils.equals(getCurrentProcessName(context), context.getPackageName());
    }
}
