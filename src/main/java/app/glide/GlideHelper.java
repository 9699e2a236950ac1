/*
 * Static entry points to Glide: one returns the Glide singleton, the others return the request
 * manager for a context, activity or fragment, cast to GlideRequestManager so callers can use its
 * loadUrl and loadResourceId.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * 工具类
 */
public final class GlideHelper {

    /**
     * Returns the Glide singleton (Glide.get); the getters below cast Glide.with() instead.
     */
    public static Glide getRequestManager(Context context) {
        return Glide.get(context);
    }

    public static GlideRequestManager getGlideRequestManager(Context context) {
        // The cast throws ClassCastException unless Glide hands back GlideRequestManager instances
        // for this context.
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getActivityRequestManager(Activity context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getFragmentRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
