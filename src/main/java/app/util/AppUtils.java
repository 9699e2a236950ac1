/*
 * Static helpers that start activities and query the package manager: opening a URI or an
 * installed app, reading version data, checking installs and installing an APK file. Activity
 * starts go through IntentUtils.startActivitySafely. Missing context or package input yields
 * false, -1 or null instead of a lookup. installApk first runs isApkValid, which parses the
 * archive through getApkInfo, so an absent or unparseable file returns false before any intent is
 * built.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.util.log.Logger;

import com.bravitro.good.utils.compat.BBFileProviderr;

import java.io.File;

public final class AppUtils {

    /**
     * 打开本地或市场上的某个app
     * 
     * @param context
     * @param packageName
     * @param marketUri
     * @return boolean
     */
    public static boolean openAppOrStore(Context context, String packageName,
            String marketUri) {
        // Either null input returns false before any intent is built; an empty packageName passes
        // this check.
        if (context == null) {
            return false;
        }
        if (packageName == null) {
            return false;
        }
        try {
            // The market URI is tried first; the installed app is launched only when no URI is
            // given or opening it fails.
            if (!TextUtils.isEmpty(marketUri) && openUri(context, marketUri)) {
                return true;
            }
            // An empty package name yields a null launch intent, as does a package with no
            // launchable activity.
            Intent launchApp = TextUtils.isEmpty(packageName) ? null : context
                    .getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            return IntentUtils.startActivitySafely(context, launchApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

   /**
     * 打开Uri
     * 
     * @param context 上下文
     * @param uri
     * @return
     */
    public static boolean openUri(Context context, String uri) {
        if (context == null) {
            return false;
        }
        if (uri == null) {
            return false;
        }
        Uri parsedUri = Uri.parse(uri);
        String scheme = parsedUri.getScheme();
        Intent launchApp = new Intent(Intent.ACTION_VIEW, parsedUri);
        // For the hiapplink scheme the intent is pinned to one fixed market package and kept out
        // of the back stack.
        if (TextUtils.equals("hiapplink", scheme)) {
            launchApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchApp.setPackage("com.huawei.appmarket");
        }
        // Started from the application context rather than the caller's context.
        return IntentUtils.startActivitySafely(context.getApplicationContext(),
                launchApp);
    }

    /**
     * 获取apk信息
     * 
     * @param context 上下文
     * @param apkPath apk路径
     * @return
     */
    public static ApplicationInfo getApkInfo(Context context, String apkPath) {
        // Parses the archive file at apkPath without installing it; a null context or an
        // unreadable archive gives null.
        PackageManager pm = context == null ? null : context
                .getPackageManager();
        PackageInfo pi = pm == null ? null : pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_META_DATA);
        return pi == null ? null : pi.applicationInfo;
    }

    /**
     * 获取app的VersionCode
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        // Any failure, including a package that is not installed, falls through to -1.
        try {
            if (context != null && packageName != null) {
                PackageManager pkManager = context.getPackageManager();
                if (pkManager != null) {
                    PackageInfo info = pkManager.getPackageInfo(packageName,
                            0);
                    if (info != null) {
                        return info.versionCode;
                    }
                }
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * 获取app的VersionName
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            if (context != null && packageName != null) {
                PackageManager pkManager = context.getPackageManager();
                if (pkManager != null) {
                    PackageInfo info = pkManager.getPackageInfo(packageName,
                            0);
                    if (info != null) {
                        return info.versionName;
                    }
                }
            }
        } catch (Exception e) {

        }
        // null when the context or package is missing or the lookup fails.
        return null;
    }

    /**
     * 安装apk
     * 
     * @param context
     * @param apkPath 路径
     * @return
     */
    public static boolean installApk(Context context, String apkPath) {
        Logger.d("AppUtils", "-------------->install apkPath = " + apkPath);
        // Runs isApkValid first, so a missing file or an archive the package manager cannot parse
        // returns false without starting anything.
        if (isApkValid(context, apkPath)) {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Adds a new-task flag to the intent before it is started.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri;
                try {
                    contentUri = BBFileProviderr.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", file);
                } catch (Exception e) {
                    // A provider failure, such as a file outside the provider's paths, returns
                    // false instead of starting the installer.
                    return false;
                }
                // Gives the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");

            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            return IntentUtils.startActivitySafely(context, intent);
        }
        return false;
    }

    /**
     * True only when the path is non-null, the file exists and getApkInfo can read the archive.
     */
    public static boolean isApkValid(Context context, String apkPath) {
        if (apkPath != null) {
            File file = new File(apkPath);
            return file != null && file.exists()
                    && getApkInfo(context, apkPath) != null;

        }
        return false;
    }

    /**
     * 打开app
     * 
     * @param context 上下文
     * @param packageName 包名
     * @return
     */
    public static boolean openApp(Context context, String packageName) {
        // With a null market URI, only the installed app's launch intent is tried.
        return openAppOrStore(context, packageName, null);
    }

    /**
     * 该包名的app在设备上是否已经安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return <code>true</code>已经安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or empty package name is reported as not installed without asking the
        // package manager.
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pManager = context.getPackageManager();
        if (pManager != null) {
            try {
                PackageInfo pinfo = pManager.getPackageInfo(packageName, 0);
                return pinfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }
}
