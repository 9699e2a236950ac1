// Stand-in for the CM mini-game SDK, which no registry serves: device info.
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
