/*
 * Forwards both success and error to a weakly held listener, typed by the parameter named Result.
 * Each call is dropped when no listener was given or it has already been collected.
 */
package app.callback;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带有弱引用的ResultCallback
 */
public class WeakResultCallback<Result> implements RequestCallback<Result> {

    @JvmField
    @Nullable
    public WeakReference<RequestCallback<Result>> listenerRef;

    /**
     * A null listener leaves listenerRef null, so every later call does nothing.
     */
    public WeakResultCallback(@Nullable RequestCallback<Result> listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void onRequestSuccess(Result result, @Nullable Object tag) {
        // get() returns null once the listener has been collected, and the result is then
        // discarded.
        if (listenerRef != null) {
            RequestCallback<Result> callback = listenerRef.get();
            if (callback != null) {
                callback.onRequestSuccess(result, tag);
            }
        }
    }

    @Override
    public void onRequestErr(@NotNull String error, @Nullable String detail) {
        if (listenerRef != null) {
            RequestCallback<Result> callback = listenerRef.get();
            if (callback != null) {
                callback.onRequestErr(error, detail);
            }
        }
    }
}
