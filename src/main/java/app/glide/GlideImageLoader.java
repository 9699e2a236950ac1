/*
 * Loads URLs and resource ids into ImageViews through GlideHelper's request managers, and passes
 * pause, resume, trim and cache-clearing calls on to Glide. Each loading method first runs
 * isContextValid, so no request starts for a finishing or destroyed activity. An Activity context
 * goes to the activity-scoped manager and any other context goes to the general one. Every image
 * goes in through a new DrawableImageViewTarget. The load and loadRes overloads are short aliases
 * that forward to the longer-named loading methods.
 */
package app.glide;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Glide的工具类
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * 判断Context是否有效，只针对Activity的情况
     */
    public static boolean isContextValid(Context context) {
        // A null context counts as invalid, so every loader that checks it returns early.
        if (context == null) {
            return false;
        }
        // Only an Activity can be rejected once the context is non-null; application and other
        // contexts always pass.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Build.VERSION_CODES.JELLY_BEAN_MR1是17，需要考虑旧版本的支持
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 在内存紧张时调用，完成对图片内存占用的裁剪
     */
    public void trimMemory(Context context, int level) {
        if (context == null) {
            return;
        }
        // Exceptions thrown while trimming are printed rather than passed to the memory callback's
        // caller.
        try {
            // TRIM_MEMORY_UI_HIDDEN clears the memory cache; every other level goes to
            // onTrimMemory.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                GlideHelper.getRequestManager(context).clearMemory();
            } else {
                GlideHelper.getRequestManager(context).onTrimMemory(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseRequests(Context context) {
        if (context == null) {
            return;
        }
        // resumeRequests undoes this by calling resume on a manager obtained the same way, from
        // the same context.
        GlideHelper.getGlideRequestManager(context).pauseRequests();
    }

    /**
     * 预热
     */
    public void warmUp(Context context) {
        try {
            // Calling Glide.get forces Glide's one-time setup ahead of the first load; any
            // Throwable is ignored, so warming up never throws to the caller.
            GlideHelper.getRequestManager(context);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 加载本地图片
     */
    public void loadResource(Context context, ImageView iv, int resId) {
        if (!isContextValid(context) || iv == null) {
            return;
        }

        // The Activity overload of Glide.with ties the request to that activity's lifecycle; other
        // contexts use the Context overload.
        if(context instanceof Activity) {
            GlideHelper.getActivityRequestManager((Activity) context)
                    .loadResourceId(resId)
                    .into(new DrawableImageViewTarget(iv));
        } else {
            GlideHelper.getGlideRequestManager(context)
                    .loadResourceId(resId)
                    .into(new DrawableImageViewTarget(iv));
        }
    }
    
    public void resumeRequests(Context context) {
        if (context == null) {
            return;
        }
        GlideHelper.getGlideRequestManager(context).resumeRequests();
    }

    /**
     * Fragment中加载图片
     */
    public void loadUrlForFragment(Fragment fragment, ImageView iv, String url, RequestOptions options) {
        if (iv == null) {
            return;
        }
        // A null fragment, or one whose getActivity is null, gives isContextValid a null context,
        // so Glide.with(fragment) is only reached when the fragment has a host activity that is
        // neither finishing nor destroyed.
        if (!isContextValid(fragment == null ? null: fragment.getActivity())) {
            return;
        }
        // Requests go through the fragment's own manager, so they follow the fragment's lifecycle.
        GlideHelper.getFragmentRequestManager(fragment)
                .loadUrl(url)
                .apply(options)
                .into(new DrawableImageViewTarget(iv));
    }

    /**
     * 加载图片
     */
    public void loadUrl(Context context, ImageView iv, String url, RequestOptions options) {
        if (!isContextValid(context)) {
            return;
        }
        if(context instanceof Activity) {
            // apply(options) merges the caller's options over the builder's defaults before into()
            // starts the request.
            GlideHelper.getActivityRequestManager((Activity) context)
                    .loadUrl(url)
                    .apply(options)
                    .into(new DrawableImageViewTarget(iv));
        } else {
            GlideHelper.getGlideRequestManager(context)
                    .loadUrl(url)
                    .apply(options)
                    .into(new DrawableImageViewTarget(iv));
        }
    }

    /**
     * 加载图片
     */
    public void loadResourceWithOptions(Context context, ImageView iv, int resId, RequestOptions options) {
        if (!isContextValid(context)) {
            return;
        }
        if(context instanceof Activity) {
            GlideHelper.getActivityRequestManager((Activity) context)
                    .loadResourceId(resId)
                    .apply(options)
                    .into(new DrawableImageViewTarget(iv));
        } else {
            GlideHelper.getGlideRequestManager(context)
                    .loadResourceId(resId)
                    .apply(options)
                    .into(new DrawableImageViewTarget(iv));
        }
    }


    /**
     * Activity中加载图片
     */
    public void loadUrlForActivity(Activity activity, ImageView iv, String url, RequestOptions options) {
        if (!isContextValid(activity)) {
            return;
        }
        GlideHelper.getActivityRequestManager(activity)
                .loadUrl(url)
                .apply(options)
                .into(new DrawableImageViewTarget(iv));
    }

    /**
     * 清除内存缓存 (main thread)
     */
    public void clearMemory(Context context) {
        if (context != null) {
            // Glide requires the main thread for clearMemory; trimMemory makes the same call for
            // TRIM_MEMORY_UI_HIDDEN.
            GlideHelper.getRequestManager(context).clearMemory();
        }
    }

    /**
     * 清除磁盘缓存 (background thread)
     */
    public void clearDiskCache(Context context) {
        if (context != null) {
            // Glide rejects clearDiskCache on the main thread, because it deletes cache files
            // while the call runs.
            GlideHelper.getRequestManager(context).clearDiskCache();
        }
    }

    /**
     * The short names the screens call.
     */
    public void load(Context context, ImageView iv, int resId) {
        // Both this and loadRes forward unchanged to loadResource, so the two behave identically.
        loadResource(context, iv, resId);
    }

    public void loadRes(Context context, ImageView iv, int resId) {
        loadResource(context, iv, resId);
    }

    public void load(Context context, ImageView iv, int resId, RequestOptions options) {
        loadResourceWithOptions(context, iv, resId, options);
    }

    /**
     * Forwards to loadUrlForFragment, so the fragment's host activity is what gets validated.
     */
    public void load(Fragment fragment, ImageView iv, String url, RequestOptions options) {
        loadUrlForFragment(fragment, iv, url, options);
    }

    /**
     * 取消图片加载
     */
    public void clear(ImageView iv) {
        if (iv == null) {
            return;
        }
        // The view's own context decides validity, so a view belonging to a finishing or destroyed
        // activity is left alone.
        Context context = iv.getContext();
        if (!isContextValid(context)) {
            return;
        }
        try {
            // Any Throwable from clearing is swallowed, so cancelling a load never throws to the
            // caller.
            GlideHelper.getGlideRequestManager(context).clear(iv);
        } catch(Throwable ignore) {
        }
    }
}
