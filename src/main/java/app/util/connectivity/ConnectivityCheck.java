package app.util.connectivity;

import android.content.Context;
import android.net.NetworkInfo;

import app.util.network.NetworkUtil;

/**
 * The active network, as a flag for checks and as text for logs.
 */
public final class ConnectivityCheck {

    public static boolean isConnected(Context context) {
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo2(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's description, or "null" when there is none.
     */
    public static String getConnectivityInfo(Context context) {
        return String.valueOf(NetworkUtil.getActiveNetworkInfo2(context));
    }
}
