/*
 * Handler that holds its owner weakly and drops each message unless the owner is still reachable
 * and passes MainThreadHandler.isAlive. Queued messages therefore never reach a destroyed
 * Activity, a detached fragment or an invalid owner.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    public final WeakReference<T> owner;

    public WeakHandler(T owner, Handler.Callback callback) {
        this(owner, Looper.getMainLooper(), callback);
    }

    /**
     * A null owner is rejected at once, so owner always starts out referring to an object.
     */
    public WeakHandler(T owner, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        if (owner == null) {
            throw new NullPointerException("ownerInstance is null");
        }
        this.owner = new WeakReference<T>(owner);
    }

    /**
     * Gating here rather than in handleMessage also covers posted Runnables and the Callback
     * passed in, since all of them are delivered through dispatchMessage.
     */
    @Override
    public void dispatchMessage(Message message) {
        if (this.owner != null) {
            T t = this.owner.get();
            if (t != null) {
                if (!MainThreadHandler.isAlive(t)) {
                    return;
                }
                super.dispatchMessage(message);
            }
        }

    }

    public static class WeakCallback implements Callback {

        public WeakReference<Callback> callbackRef;

        public WeakCallback(Callback callback) {
            this.callbackRef = new WeakReference(callback);
        }

        /**
         * Returns false once the wrapped callback is collected, letting the handler fall back to
         * its own handleMessage.
         */
        @Override
        public boolean handleMessage(Message message) {
            WeakReference<Callback> callbackRef = this.callbackRef;
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    return callback.handleMessage(message);
                }
            }
            return false;
        }
    }
}
