package app.util.activity;

import android.app.Activity;
import android.content.Context;

public final class ActivityUtils {

    /**
     * Android 8.0 throws when a translucent activity asks for an orientation; the request is then
     * dropped.
     */
    public static void setRequestedOrientation(Activity activity, int orientation) {
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            // the orientation stays as it is
        }
    }

    /**
     * The system's status bar height in pixels, 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
