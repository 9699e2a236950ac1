/*
 * Forwards every VideoCallbackBase event to a target reached through a weak reference, dropping
 * events once the target is collected, so the wrapper does not keep it reachable. setState is the
 * one method that also acts on the wrapper itself.
 */
package ad.base;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeakVideoCallback extends VideoCallbackBase{
    public WeakVideoCallback(@NotNull VideoCallbackBase target){
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * Final, so a wrapper always points at the one target given to its constructor.
     */
    public final WeakReference<VideoCallbackBase> targetRef;

    @Override
    public void onBind(@NotNull VideoAd videoAd) {
        // A single get() per call; the local stays non-null for the rest of the call even if the
        // referent is cleared meanwhile.
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onBind(videoAd);
    }

    @Override
    public void onClose() {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onClose();
    }

    @Override
    public void onExpose() {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onExpose();
    }

    @Override
    public void onShow() {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onShow();
    }

    @Override
    public void onReward() {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onReward();
    }

    @Override
    public void onCached() {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onCached();
    }

    @Override
    public void onComplete()    {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onComplete();
    }

    @Override
    public void onClick()   {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onClick();
    }

    @Override
    public void onError(@Nullable AdFailure error) {
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.onError(error);
    }

    @Override
    public void setState(int value) {
        // Updates the wrapper's own state before forwarding, so state here keeps the last value
        // even after the target is gone; setState(2) leaves 2 on the wrapper whether or not the
        // target is alive.
        super.setState(value);
        VideoCallbackBase target = this.targetRef.get();
        if (target != null) target.setState(value);
    }
}
