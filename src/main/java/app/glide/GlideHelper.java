package app.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 工具类
 */
public final class GlideHelper {

    /**
     * Returns the raw e_2 result; the getters below cast their result instead.
     */
    public static e.c.a.e_2 getRequestManager(Context context) {
        return e.c.a.e_2.ʼ(context);
    }

    public static GlideRequestManager getGlideRequestManager(Context context) {
        // Throws ClassCastException if the returned manager is not a GlideRequestManager.
        return (GlideRequestManager) e.c.a.e_2.ʿ(context);
    }

    public static GlideRequestManager getActivityRequestManager(Activity context) {
        return (GlideRequestManager) e.c.a.e_2.ʻ(context);
    }

    public static GlideRequestManager getFragmentRequestManager(Fragment fragment) {
        return (GlideRequestManager) e.c.a.e_2.ʻ(fragment);
    }
}
