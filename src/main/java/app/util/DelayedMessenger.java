/*
 * Sends empty Android messages, immediately or after a delay, through a handler that forwards each
 * one to a callback held only weakly. Pending messages therefore do not keep that callback
 * reachable, and they are dropped once it is collected. The nested node and runnable types form a
 * lock-guarded doubly linked list. Running a cleanup runnable first unlinks its own node and then
 * runs the wrapped task, and both of those targets are also held weakly.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedMessenger {
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object; that thread must have a Looper or construction throws.
     */
    public final CallbackHandler handler;

    /**
     * Lock handed to nodes built with it; detach holds it while relinking neighbours so two
     * unlinks cannot interleave.
     */
    public Lock lock = new ReentrantLock();

    public DelayedMessenger(Handler.Callback callback) {
        new CleanupNode(lock, null);
        handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public final boolean sendDelayedMessage(int what, long delay) {
        return handler.sendEmptyMessageDelayed(what, delay);
    }

    public final boolean sendMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /**
     * Removes only pending messages with this what value that have not been dispatched yet.
     */
    public final void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Sends an empty message with the given what value after the given delay in milliseconds.
     *
     * @return Returns true if the message was successfully placed in to the message queue. Returns false on failure,
     * usually because the looper processing the message queue is exiting.
     */
    public final boolean scheduleMessage(int what, long milliseconds) {
        return handler.sendEmptyMessageDelayed(what, milliseconds);
    }

    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef;

        public CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (callbackRef == null) {
                return;
            }
            // A collected callback simply swallows the message, so a dead owner never receives
            // late deliveries.
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    public static class CleanupNode {

        public final CleanupRunnable cleanup;

        public CleanupNode prev;

        public CleanupNode next;

        public Lock lock;

        public CleanupNode(Lock lock, Runnable r) {
            this.lock = lock;
            this.cleanup = new CleanupRunnable(new WeakReference<Runnable>(r), new WeakReference<CleanupNode>(this));
        }

        /**
         * Unlinks this node by joining its neighbours to each other, e.g. A<->this<->B becomes
         * A<->B, then clears its own links so a second call changes nothing; it returns the node's
         * runnable so the caller can still post or run it.
         */
        public CleanupRunnable detach() {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = prev;
                }
                if (prev != null) {
                    prev.next = next;
                }
                prev = next = null;
            } finally {
                lock.unlock();
            }
            return cleanup;
        }

    }

    public static class CleanupRunnable implements Runnable {
        public final WeakReference<Runnable> runnable;
        public final WeakReference<CleanupNode> node;

        public CleanupRunnable(WeakReference<Runnable> r, WeakReference<CleanupNode> n) {
            runnable = r;
            node = n;
        }

        @Override
        public void run() {
            // Both referents are read before detaching, so the node unlinks itself even if the
            // wrapped task is gone, and unlinking always happens before the task runs.
            Runnable r = runnable.get();
            CleanupNode n = node.get();
            if (n != null) {
                n.detach();
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
