/*
 * Forwards every interstitial callback event to a target held through a weak reference, so the
 * wrapper does not keep the target reachable. Each method reads the reference once into a local
 * and calls the target only if that local is non-null, so events that arrive after collection are
 * dropped.
 */
package ad.base;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class WeakInterstitialCallback extends InterstitialCallbackBase{
    public WeakInterstitialCallback(@NotNull InterstitialCallbackBase target){
        this.targetRef = new WeakReference<>(target);
    }
    /**
     * Public and not final; replacing it changes which target receives events.
     */
    public WeakReference<InterstitialCallbackBase> targetRef;

    @Override
    public void onError(@NotNull AdFailure error) {
        // Reading into a local first means that, if the referent is cleared between the check and
        // the call, this cannot turn into a null dereference.
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onError(error);
    }

    @Override
    public void onClose() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onClose();
    }

    @Override
    public void onExpose() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onExpose();
    }

    @Override
    public void onShow() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onShow();
    }

    @Override
    public void onReward() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onReward();
    }

    @Override
    public void onCached() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onCached();
    }

    @Override
    public void onTick(long value) {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onTick(value);
    }

    @Override
    public void onAction() {
        InterstitialCallbackBase target = targetRef.get();
        if (target != null) target.onAction();
    }
}
