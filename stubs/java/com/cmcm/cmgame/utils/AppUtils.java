// Stand-in for the CM mini-game SDK, which no registry serves: app info.
package com.cmcm.cmgame.utils;

import android.content.Context;

public final class AppUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
