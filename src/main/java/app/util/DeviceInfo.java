/*
 * Collects device, locale and app details for the running app, many of them cached in public
 * static fields. Most cached getters fill their field on first use, reuse it afterwards and map a
 * missing value to "" or a fallback. A field still null after a failed lookup is tried again on
 * the next call, while values normalised to "" stay fixed unless a flush flag is passed. The
 * fields are public, so any code can read or overwrite them directly; setUserAgent is the one
 * setter.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.network.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

@Deprecated
public class DeviceInfo {

    /**
     * Both density strings stay null until a context with display metrics is passed to their
     * getter.
     */
    public static String density;
    public static String densityDpi;

    /**
     * -1 means not yet loaded; since AppUtils also returns -1 on failure, a failed lookup is
     * retried on each call.
     */
    public static int versionCode = -1;

    public static String versionName;

    public static String uniqueId;

    public static String androidId;

    public static String packageName;

    public static String deviceId;

    public static String phoneNumber;

    /**
     * Volatile, unlike the other fields; getAdvertisingId maps null to "".
     */
    public static volatile String advertisingId;

    /**
     * Starts empty, which getUserAgent(Context) treats as not yet loaded.
     */
    public static String userAgent = "";

    public static String imei;

    public static String appName;

    /**
     * Before Lollipop the single CPU_ABI field is used, later the first supported ABI, the
     * device's preferred one; any error, such as an empty array, gives "unknown".
     */
    public static String getCpuAbi() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return Build.CPU_ABI;
            } else {
                return Build.SUPPORTED_ABIS[0];
            }
        } catch (Throwable e) {
            return "unknown";
        }
    }

    /**
     * Builds language and country from the default locale, for example "en_US"; the context is not
     * used.
     */
    public static String getLocale(Context context) {
        try {
            return (Locale.getDefault().getLanguage() + "_" + Locale
                    .getDefault().getCountry());
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        // URL-encoded, so a space in the release string becomes '+'; null stays null.
        return urlEncode(Build.VERSION.RELEASE);
    }

    public static String getManufacturer() {
        return urlEncode(Build.MANUFACTURER);
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = urlEncode(Build.BRAND);
        } catch (Exception e) {

        }
        return brand;
    }

    public static String getModel() {
        try {
            // A null model makes the encoder throw, which is caught and returned as "".
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return getImei(context, false);
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, false);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns the cached value when it is non-empty. Otherwise it tries
     * WebSettings.getDefaultUserAgent from API 17 on, and if that gives nothing, hands a task to
     * MainThreadHandler that builds a WebView, stores its user agent string, and stores "unknown"
     * when the result is still empty or the WebView fails. Returns null only when the cache is
     * empty and the context is null.
     */
    public static String getUserAgent(final Context context) {
        if (StringUtils.isEmpty(userAgent)) {
            if (context == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (StringUtils.isEmpty(userAgent)) {
                MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WebView webView = new WebView(context);
                            WebSettings settings = webView.getSettings();
                            if (settings != null) {
                                setUserAgent(settings.getUserAgentString());
                            }
                        } catch (Throwable e) {
                            if (StringUtils.isEmpty(getUserAgent())) {
                                setUserAgent("unknown");
                            }
                            return;
                        }
                        if (StringUtils.isEmpty(getUserAgent())) {
                            setUserAgent("unknown");
                        }
                    }
                });

            }
        }
        return userAgent;
    }

    public static String setUserAgent(String userAgent) {
        DeviceInfo.userAgent = userAgent;
        return DeviceInfo.userAgent;
    }

    /**
     * flush forces a fresh read. Above API 26 the public getImei() is used; on older versions
     * getImei(int) is called by reflection for slot 0. Errors leave the field unchanged, so a null
     * field is retried next call; null or empty is returned as "".
     */
    public static String getImei(Context context, boolean flush) {
        if ((imei == null) || flush) {
            try {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT > 26) {
                    imei = mTelephonyManager.getImei();
                } else {
                    imei = (String) mTelephonyManager.getClass().getDeclaredMethod("getImei",
                            int.class).invoke(mTelephonyManager, 0);
                }
            } catch (Throwable e) {
            }
        }
        return StringUtils.isEmpty(imei) ? "" : imei;
    }

    /**
     * Reads the line number only while READ_PHONE_STATE is granted; a null result is stored as "",
     * so later calls skip the lookup unless flush is true.
     */
    public static String getPhoneNumber(Context context, boolean flush) {
        if ((phoneNumber == null) || flush) {
            try {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tele = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tele != null) {
                        phoneNumber = tele.getLine1Number();
                    }
                }
            } catch (Throwable e) {
            }
            if (phoneNumber == null) {
                phoneNumber = "";
            }
        }
        return phoneNumber;
    }

    /**
     * Same caching as getImei, but only Exception is caught here, and a null TelephonyManager
     * leaves the field as it was.
     */
    public static String getDeviceId(Context context, boolean flush) {
        if ((deviceId == null) || flush) {
            try {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager == null) {
                } else {
                    deviceId = mTelephonyManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        return StringUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * Prefers the package name from PackageInfo and falls back to context.getPackageName() when
     * that lookup fails or is empty.
     */
    public static String getPackageName(Context context) {
        if (StringUtils.isEmpty(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                packageName = info.packageName;
            } catch (Exception e) {
            }
            if (StringUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * A failed read leaves the field null, so it is retried next call, and "" is returned
     * meanwhile.
     */
    public static String getAndroidId(Context context) {
        if (androidId == null) {
            try {
                androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * 获取app的VersionCode
     * 
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        if (-1 == versionCode) {
            versionCode = AppUtils.getVersionCode(context,
                    context.getPackageName());
        }
        return versionCode;
    }

    /**
     * When the lookup fails the field stays null, so each call retries it and returns "1.0.0" in
     * the meantime.
     */
    public static String getVersionName(Context context) {
        if (null == versionName) {
            versionName = AppUtils.getVersionName(context,
                    context.getPackageName());
        }
        return versionName == null ? "1.0.0" : versionName;
    }

    /**
     * Tries the telephony device id first, then ANDROID_ID if that is null; once a value is stored
     * it is never replaced, and "" is returned when both fail.
     */
    public static String getUniqueId(Context context) {
        if (uniqueId == null) {
            try {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    uniqueId = manager.getDeviceId();
                }
            } catch (Exception e) {

            }
        }

        if (uniqueId == null) {
            try {
                uniqueId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {

            }
        }
        return (uniqueId == null) ? "" : uniqueId;
    }

    /**
     * Stores the float scale as text, for example "2.0"; returns null while no usable context has
     * been passed.
     */
    public static String getDensity(Context context) {
        if ((density == null) && (context != null)
                && (context.getResources() != null)
                && (context.getResources().getDisplayMetrics() != null)) {
            density = String
                    .valueOf(context.getResources().getDisplayMetrics().density);
        }
        return density;
    }

    /**
     * Stores the integer dpi as text, for example "320".
     */
    public static String getDensityDpi(Context context) {
        if ((densityDpi == null) && (context != null)
                && (context.getResources() != null)
                && (context.getResources().getDisplayMetrics() != null)) {
            densityDpi = String.valueOf(context.getResources()
                    .getDisplayMetrics().densityDpi);
        }
        return densityDpi;
    }

    /**
     * Uses the application label from the manifest; on failure the field stays null, so the lookup
     * is retried and "" is returned.
     */
    public static String getAppName(Context context) {
        if (appName == null) {
            try {
                final PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = context.getApplicationInfo();
                String applicationName = String
                        .valueOf(ai.loadLabel(pm));
                appName = applicationName;
            } catch (Exception e) {

            }
        }
        return appName != null ? appName : "";
    }

    /**
     * Returns the input unchanged when it is null or the encoding is unsupported.
     */
    public static String urlEncode(String str) {
        if (null != str) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }
        return str;
    }

    /**
     * From Android M on, checks the runtime grant through ContextCompat; on older versions asks
     * the package manager whether this app's own package holds the permission.
     */
    public static boolean hasPermission(Context context, String permission){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager
                    .PERMISSION_GRANTED;
        }else{
            PackageManager pm = context.getPackageManager();
            int perm1 = pm.checkPermission(permission, context.getPackageName() );
            return perm1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static String getAdvertisingId() {
        return advertisingId == null ? "" : advertisingId;
    }

    /**
     * Cached from NetworkUtil; a null result leaves the field null, so the lookup repeats on the
     * next call.
     */
    public static String getOaid(Context context) {
        if (oaid == null) {
            oaid = NetworkUtil.getInstance(context).getOaid();
        }
        return oaid;
    }

    public static String oaid;
}
