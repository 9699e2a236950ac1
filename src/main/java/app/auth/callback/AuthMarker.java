package app.auth.callback;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a third-party sign-in manager offers: authorising by type, result listeners and the
 * mini-program launch.
 */
public interface AuthMarker {
    void setActivity(@NotNull Activity activity);

    void init(@NotNull Context context, int type, @NotNull AuthCallback callback);

    void addListener(@NotNull AuthResultListener listener);

    void removeListener(@NotNull AuthResultListener listener);

    void launchMiniProgram(@NotNull Context context, @NotNull String appId, @NotNull String userName,
                           int miniprogramType, @Nullable String path);
}
