package app.util.network;

import android.content.Context;

import app.push.util.NetworkUtils;

/**
 * The app's network helpers: the push module's NetworkUtils, plus the device's OAID.
 */
public class NetworkUtil extends NetworkUtils {

    private static volatile NetworkUtil instance;

    public static NetworkUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }
        return instance;
    }

    /** Same code as the push module sends for "_nId". */
    public static String getNetworkType(Context context) {
        return getNetworkTypeCode(context);
    }

    /**
     * The OAID comes from the phone maker's ID service, which this build doesn't carry: null, so
     * DeviceInfo asks again next time.
     */
    public String getOaid() {
        return null;
    }
}
