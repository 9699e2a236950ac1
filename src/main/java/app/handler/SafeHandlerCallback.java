/*
 * Adapts a Handler to Handler.Callback: each message goes to that handler's handleMessage, a
 * RuntimeException is discarded, and true is returned.
 */
package app.handler;

import android.os.Handler;

public class SafeHandlerCallback implements Handler.Callback {
    public final Handler handler;

    public SafeHandlerCallback(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleMessage(final android.os.Message message) {
        try {
            handler.handleMessage(message);
        } catch (final RuntimeException e) {
            // runtime exceptions from the wrapped handler are swallowed
        }
        return true;
    }
}
