/*
 * Static helpers that report app and device details such as version, package, process name,
 * locale, OS version and model. Most lookups are cached in static fields, so the first successful
 * result is kept for the life of the process. A failed lookup leaves the field at null or -1 so
 * the next call tries again. getOsVersion and getModel URL-encode their values for use in query
 * strings.
 */
package app.push.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * 应用信息
 */
public class AppInfo {

    public static String processName;
    public static String versionName;
    public static String packageName;
    /**
     * -1 marks "not yet looked up"; getVersionCode retries while the value is still -1.
     */
    public static int versionCode = -1;

    /**
     * os version
     */
    public static String getOsVersion() {
        return urlEncode(Build.VERSION.RELEASE);
    }

    /**
     * A null string passes through unchanged. UTF-8 is always available on Java, so the catch is
     * not expected to run. Spaces become "+", for example "a b" becomes "a+b".
     */
    public static String urlEncode(String str) {
        String result = str;
        try {
            if (result != null) {
                result = URLEncoder.encode(result, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * get current version name
     */
    public static String getVersionName(Context context) {
        // "1.0.0" is stored before the lookup so that a failed lookup leaves it cached. If the
        // package reports a null versionName, null is stored and the lookup runs again on the next
        // call.
        if (versionName == null) {
            versionName = "1.0.0";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
                // doNothing
            }
        }
        return versionName;
    }

    /**
     * get current process name
     */
    public static String getProcessName(Context context) {
        // Without a context, only the cached value can be returned, which may be null.
        if (context == null) {
            return processName;
        }
        try {
            if (processName == null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<RunningAppProcessInfo> runningAppProcessInfo = activityManager.getRunningAppProcesses();
                // Matches the entry whose pid equals this process's pid. A null list or no match
                // leaves processName null, so the next call scans again.
                for (RunningAppProcessInfo appProcess : runningAppProcessInfo) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        processName = appProcess.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }

    /**
     * get the locale string info. eg. zh_CN, en_US, ... ...
     */
    public static String getLocale(Context context) {
        // The context is not used. The result looks like "zh_CN", and an empty country gives a
        // trailing underscore, such as "en_".
        String locale = "unknown";
        try {
            locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        } catch (Exception e) {
            // 这里忽略
        }
        return locale;
    }

    /**
     * get package name
     */
    public static String getPackageName(Context context) {
        // Cached only once non-empty; a failed lookup is retried on the next call.
        if (TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                packageName = info.packageName;
            } catch (Exception e) {
            }
        }

        return packageName;
    }

    /**
     * get current version code
     */
    public static int getVersionCode(Context context) {
        if (-1 == versionCode) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (Exception e) {
            }
        }

        return versionCode;
    }

    public static String getModel() {
        try {
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * is service runing
     */
    public static boolean isServiceRunning(Context context, String className) {
        // Compares fully qualified class names exactly. Any exception, including a null context,
        // yields false.
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }
}
