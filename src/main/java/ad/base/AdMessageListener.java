/*
 * Interface for receiving a non-null text message from ad code.
 */
package ad.base;

import org.jetbrains.annotations.NotNull;

public interface AdMessageListener {
    void onMessage(@NotNull String msg);
}
