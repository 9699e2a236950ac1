/*
 * Receives a platform result, which may be null.
 */
package app.auth.platform.listener;

import org.jetbrains.annotations.Nullable;

public interface PlatformResultHandler {
    void handle(@Nullable PlatformResult result);
}
