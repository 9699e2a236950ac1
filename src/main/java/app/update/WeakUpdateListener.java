/*
 * Forwards update-check results to a listener held only through a WeakReference, so the check does
 * not keep that listener reachable. Once the listener has been collected, both callbacks do
 * nothing.
 */
package app.update;

import com.bravitro.good.home.bean.UpdateInfo;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class WeakUpdateListener implements UpdateListener<UpdateInfo> {
    public final WeakReference<UpdateListener<UpdateInfo>> listener;

    public WeakUpdateListener(@NotNull UpdateListener<UpdateInfo> listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onUpdateFound(@NotNull UpdateInfo updateInfo) {
        // The reference is read once into a local, so the listener cannot be cleared between the
        // null check and the call.
        UpdateListener<UpdateInfo> callback = listener.get();
        if (callback != null) {
            callback.onUpdateFound(updateInfo);
        }
    }

    @Override
    public void onCheckFailed() {
        UpdateListener<UpdateInfo> callback = listener.get();
        if (callback != null) {
            callback.onCheckFailed();
        }
    }
}
