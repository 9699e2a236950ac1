/*
 * Listener for sign-in results, failures with a flag and message, state and progress.
 */
package app.auth.callback;

import org.jetbrains.annotations.NotNull;

public interface AuthCallback {
    void onResult(int flag, @NotNull ThirdUserInfo thirdUser);

    void onFailure(int flag, @NotNull String errMsg);

    void onStateChanged(int state);

    void onProgress(int progress);
}
