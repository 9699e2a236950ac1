/*
 * Reports the device's active network for request parameters and retry decisions.
 * getActiveNetworkInfo2 returns the active network only when it is available, and null otherwise
 * or on error. getNetworkTypeCode maps that network to a string code, and getNetworkType2 maps it
 * to a coarse NetworkType. isNetworkAvailable, which RetryInterceptor uses, is true whenever
 * getNetworkType2 is not OFF.
 */
package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * net status util
 */
public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo activeNetwork = null;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                activeNetwork = connectivity.getActiveNetworkInfo();
            }

            if (activeNetwork != null && activeNetwork.isAvailable()) {
                return activeNetwork;
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * "0" means no context, no available network, or a network that is neither Wi-Fi nor mobile.
     * The mobile codes do not equal TelephonyManager's own constants: LTE (constant 13) returns
     * "14" and HSPAP returns "12". "13" is never produced, and any unlisted mobile type returns
     * "-1".
     */
    public static String getNetworkTypeCode(Context context) {
        // -1:no support
        // 1:wifi
        // 2:2G - GPRS
        // 3:2G - EDGE
        // 4:3G - UMTS
        // 5:3G - HSDPA
        // 6:3G - HSUPA
        // 7:3G - HSPA

        String netTypeCode = "0";
        if (context == null) {
            return netTypeCode;
        }

        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                netTypeCode = "1";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netTypeCode = "2";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netTypeCode = "3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netTypeCode = "4";
                        break;

                    // Codes beyond the list above: CDMA gives "8", EVDO_0 "9", EVDO_A "10", 1xRTT
                    // "11", LTE "14", EHRPD "15" and HSPAP "12".
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netTypeCode = "8";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netTypeCode = "9";
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netTypeCode = "5";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netTypeCode = "6";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netTypeCode = "7";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netTypeCode = "10";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netTypeCode = "11";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netTypeCode = "14";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netTypeCode = "15";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netTypeCode = "12";
                        break;

                    default:
                        netTypeCode = "-1";
                        break;
                }
            }
        }

        return netTypeCode;
    }

    public static NetworkType getNetworkType2(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);

        if (info == null) {
            return NetworkType.OFF;
        }

        // Every non-Wi-Fi network, not just mobile, is classified through TelephonyManager.
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {

            return NetworkType.WIFI;
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            int networkType = tm.getNetworkType();
            // Only GPRS, EDGE and CDMA count as 2G; every other type, LTE included, is reported as
            // MOBILE_3G.
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                return NetworkType.MOBILE_2G;
            } else {
                return NetworkType.MOBILE_3G;
            }
        }

    }
    public static boolean isNetworkAvailable(Context context) {
        NetworkType networkType = getNetworkType2(context);
        return !NetworkType.OFF.equals(networkType);
    }
    /**
     * The shown methods never return OTHER.
     */
    public enum NetworkType {
        OFF,
        MOBILE_3G,
        MOBILE_2G,
        WIFI,
        OTHER;
    }
}
