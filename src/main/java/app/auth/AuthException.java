/*
 * Checked exception for sign-in errors, carrying a required message and, in one constructor, the
 * underlying cause.
 */
package app.auth;

import org.jetbrains.annotations.NotNull;

public final class AuthException extends Exception {
    public AuthException(@NotNull String message, @NotNull Throwable cause) {
        super(message, cause);
    }

    public AuthException(@NotNull String message) {
        super(message);
    }
}
