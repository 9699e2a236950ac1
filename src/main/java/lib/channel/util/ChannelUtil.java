package lib.channel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's distribution channel, stamped into the manifest as meta-data "CHANNEL". A build
 * with no stamp is a development build: "norelease".
 */
public final class ChannelUtil {

    public static final String META_CHANNEL = "CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString(META_CHANNEL);
            return channel == null || channel.isEmpty() ? "norelease" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "norelease";
        }
    }
}
