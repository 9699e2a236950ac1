/*
 * Receives one sign-in outcome: a possibly null result string, or an error.
 */
package app.auth.callback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthResultListener {
    void onSuccess(@Nullable String result);

    void onFailure(@NotNull String error);
}
