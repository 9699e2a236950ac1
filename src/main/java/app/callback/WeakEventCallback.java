/*
 * Wraps a listener in a WeakReference so that a pending request doesn't keep it reachable. Errors
 * go to the listener only while it is still alive. Success goes only to onSuccess, which does
 * nothing until a subclass overrides it.
 */
package app.callback;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带有弱引用的EventCallback
 */
public class WeakEventCallback<T> implements RequestCallback<String> {

    @JvmField
    @Nullable
    public WeakReference<RequestCallback<T>> listenerRef;

    /**
     * A null listener leaves listenerRef null, and errors are then silently dropped.
     */
    public WeakEventCallback(@Nullable RequestCallback<T> listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void onRequestSuccess(String result, @Nullable Object tag) {
        // Success never reaches the listener directly; only an onSuccess override can pass it on.
        onSuccess(result, tag);
    }

    /**
     * The event's value: subclasses turn it into what their listener takes.
     */
    public void onSuccess(@NotNull String data, @Nullable Object metas) {
    }

    @Override
    public void onRequestErr(@NotNull String error, @Nullable String detail) {
        if (listenerRef != null) {
            RequestCallback<T> callback = listenerRef.get();
            if (callback != null) {
                callback.onRequestErr(error, detail);
            }
        }
    }
}
