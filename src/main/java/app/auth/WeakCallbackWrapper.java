/*
 * Forwards each AuthCallback event to a callback read through a weak reference, and drops the
 * event when get() yields null. The constructor also keeps the same object in strongCallback, so
 * the referent stays reachable as long as the wrapper is. A null can then only come from assigning
 * a different reference to the public weakCallback field.
 */
package app.auth;

import app.auth.callback.AuthCallback;
import app.auth.callback.ThirdUserInfo;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class WeakCallbackWrapper implements AuthCallback {
    @NotNull
    public WeakReference<AuthCallback> weakCallback;

    @JvmField
    @NotNull
    public final AuthCallback strongCallback;
    public WeakCallbackWrapper(@NotNull AuthCallback callback) {
        this.strongCallback = callback;
        this.weakCallback = new WeakReference<>(strongCallback);
    }

    @Override
    public void onResult(int flag, @NotNull ThirdUserInfo thirdUser) {
        // Reads the reference once into a local, so the null check and the call use the same
        // object; the other three methods follow the same pattern.
        AuthCallback callback = this.weakCallback.get();
        if (callback != null) {
            callback.onResult(flag, thirdUser);
        }
    }

    @Override
    public void onStateChanged(int state) {
        AuthCallback callback = this.weakCallback.get();
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    @Override
    public void onProgress(int progress) {
        AuthCallback callback = this.weakCallback.get();
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onFailure(int flag, @NotNull String errMsg) {
        AuthCallback callback = this.weakCallback.get();
        if (callback != null) {
            callback.onFailure(flag, errMsg);
        }
    }
}
