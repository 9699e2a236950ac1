package app.callback;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带有弱引用的EventCallback
 */
public class WeakEventCallback implements RequestCallback<String> {

    @JvmField
    @Nullable
    public WeakReference<RequestCallback<Boolean>> listenerRef;

    public WeakEventCallback(@Nullable RequestCallback<Boolean> listener) {
        // A null listener leaves listenerRef null, so every event is ignored.
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void onRequestErr(@NotNull String code, @Nullable String msg) {
        if (listenerRef != null) {
            RequestCallback<Boolean> callback = listenerRef.get();
            if (callback != null) {
                callback.onRequestErr(code, msg);
            }
        }
    }
}
