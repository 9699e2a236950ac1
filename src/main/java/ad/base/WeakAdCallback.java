/*
 * Wraps an AdCallbackBase behind a weak reference, so holding the wrapper does not keep the
 * target, the Activity or the ViewGroup reachable. Each event is forwarded only while the target
 * is still alive and is dropped silently once it is collected. setController is the one method
 * that also changes the wrapper's own state. The Activity and ViewGroup references are exposed as
 * fields for callers to read.
 */
package ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeakAdCallback extends AdCallbackBase {
    public WeakAdCallback(@NotNull AdCallbackBase target, @NotNull Activity activity, @NotNull ViewGroup viewGroup) {
        this.callbackRef = new WeakReference<>(target);
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(viewGroup);
    }

    /**
     * Sets the controller on the target first, if it is alive, and then on this wrapper, so both
     * controller fields point to the same instance.
     */
    @Override
    public void setController(@Nullable AdController controller) {
        AdCallbackBase target = callbackRef.get();
        if (target != null) target.setController(controller);
        super.setController(controller);
    }

    /**
     * The only link to the real callback; once it clears, every forwarded event becomes a no-op.
     */
    public final WeakReference<AdCallbackBase> callbackRef;
    /**
     * get() returns null after the Activity has been collected.
     */
    @JvmField
    @NotNull
    public final WeakReference<Activity> activityRef;
    @JvmField
    @NotNull
    public final WeakReference<ViewGroup> groupRef;


    @Override
    public void onClose() {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onClose();
    }

    @Override
    public void onShow() {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onShow();
    }

    @Override
    public void onClick() {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onClick();
    }

    @Override
    public void onShowError(@NotNull AdFailure error) {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onShowError(error);
    }

    @Override
    public void onStatusChanged(int status) {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onStatusChanged(status);
    }

    @Override
    public void onAction() {
        // Typed as AdActionListener, which AdCallbackBase implements, so the same get() result can
        // receive onAction.
        AdActionListener target = this.callbackRef.get();
        if (target != null) target.onAction();
    }

    @Override
    public void onLoadError(@NotNull AdFailure error) {
        AdCallbackBase target = this.callbackRef.get();
        if (target != null) target.onLoadError(error);
    }
}
