/*
 * A sign-in provider, prepared with init and then asked to authorize, reporting through an
 * AuthCallback.
 */
package app.auth.platform;

import android.content.Context;

import app.auth.callback.AuthCallback;

import org.jetbrains.annotations.NotNull;

public interface AuthPlatform {
    void init(@NotNull Context context);

    void authorize(@NotNull AuthCallback callback);
}
