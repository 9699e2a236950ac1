/*
 * Handler bound to the main looper, used to run work on the UI thread either inline or by posting.
 * It also provides a liveness test that other handlers consult before delivering messages to an
 * owner.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {

    /**
     * Kotlin callers read this field directly, so it is set when the class loads.
     */
    public static MainThreadHandler instance = new MainThreadHandler();

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * instance is assigned when the class loads, so the double-checked branch only runs if
     * something has set the field to null.
     */
    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs r synchronously and returns true when already on the main thread; otherwise it posts r
     * and returns false, so false means queued or r was null, not failed.
     */
    public final boolean runOnMainThread(Runnable r) {
        if (r != null) {
            if (isMainThread()) {
                r.run();
                return true;
            }
            post(r);
        }
        return false;
    }

    public interface Validatable {
        boolean isValid();
    }

    /**
     * Returns false for null, a finishing or destroyed Activity (destroyed is checked only from
     * API 17, where isDestroyed exists), a fragment not added to its host, or a Validatable
     * reporting invalid. A Handler.Callback short-circuits to true before any other check, even if
     * it is also an Activity. Objects of any other type count as alive.
     */
    public static boolean isAlive(Object obj) {
        if (obj != null) {
            if (obj instanceof Handler.Callback) {
                // return true always.
                return true;
            }
            if (obj instanceof Activity) {
                if (Build.VERSION.SDK_INT >= 17) {
                    Activity activity = (Activity) obj;
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return false;
                    }
                } else {
                    if (((Activity) obj).isFinishing()) {
                        return false;
                    }
                }
            }
            if (obj instanceof android.support.v4.app.Fragment) {
                if (!((android.support.v4.app.Fragment) obj).isAdded()) {
                    return false;
                }
            }
            if (obj instanceof android.app.Fragment) {
                if (!((android.app.Fragment) obj).isAdded()) {
                    return false;
                }
            }
            if (obj instanceof Validatable) {
                Validatable validatable = (Validatable) obj;
                // a false result marks the object as no longer alive
                if (!validatable.isValid()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
