// Stand-in for an anti-fraud start-up report SDK, which no registry serves: it keeps what the app
// reports at start (device id, channel) and sends nothing.
package com.anti.st;

import android.content.Context;

public final class STReport {
    public static String deviceId;
    public static String channel;

    public static void a1(Context context, String deviceId, String channel, boolean debug) {
        STReport.deviceId = deviceId;
        STReport.channel = channel;
    }
}
