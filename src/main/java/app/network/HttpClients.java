/*
 * Caches up to three shared OkHttpClient instances in one singleton and maps request types onto
 * them. Each client is built by ClientFactory on first request, under its own lock, with a check
 * both before and after locking. Concurrent first callers therefore build it once, and later
 * callers skip the lock and get the same instance.
 */
package app.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.locks.ReentrantLock;

public class HttpClients {
    public OkHttpClient primaryClient;
    public ReentrantLock primaryClientLock;
    public OkHttpClient longTimeoutClient;
    public ReentrantLock longTimeoutClientLock;
    public OkHttpClient legacyClient;
    public ReentrantLock legacyClientLock;

    public static class InstanceHolder {
        public static HttpClients instance = new HttpClients();
    }

    public HttpClients() {
        this.primaryClientLock = new ReentrantLock();
        this.longTimeoutClientLock = new ReentrantLock();
        this.legacyClientLock = new ReentrantLock();
    }

    public static HttpClients getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (HttpClients.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new HttpClients();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Type 1 maps to the legacy client (factory type 2, 10 s, user agent only), and 4 and 7 map to
     * the long-timeout client (factory type 1, 40 s). Every other value, including negatives, maps
     * to the primary client (factory type 0, 12 s). For example, getClient(7) calls
     * createClient(1) on first use.
     */
    public OkHttpClient getClient(int clientType) {
        if (clientType == 1) {
            return getInstance().getLegacyClient();
        }
        return (clientType == 4 || clientType == 7) ? getInstance().getLongTimeoutClient() : getInstance().getPrimaryClient();
    }

    public final void initPrimaryClient() {
        this.primaryClient = ClientFactory.createClient(0);
    }

    public final void initLongTimeoutClient() {
        this.longTimeoutClient = ClientFactory.createClient(1);
    }

    public final OkHttpClient getPrimaryClient() {
        if (this.primaryClient == null) {
            this.primaryClientLock.lock();
            try {
                // Second check inside the lock: a thread that waited while another built the
                // client returns that one instead of building a second.
                if (this.primaryClient == null) {
                    initPrimaryClient();
                }
            } finally {
                this.primaryClientLock.unlock();
            }
        }
        return this.primaryClient;
    }

    public final OkHttpClient getLongTimeoutClient() {
        if (this.longTimeoutClient == null) {
            this.longTimeoutClientLock.lock();
            try {
                if (this.longTimeoutClient == null) {
                    initLongTimeoutClient();
                }
            } finally {
                this.longTimeoutClientLock.unlock();
            }
        }
        return this.longTimeoutClient;
    }

    public final OkHttpClient getLegacyClient() {
        if (this.legacyClient == null) {
            this.legacyClientLock.lock();
            try {
                if (this.legacyClient == null) {
                    initLegacyClient();
                }
            } finally {
                this.legacyClientLock.unlock();
            }
        }
        return this.legacyClient;
    }

    public final void initLegacyClient() {
        this.legacyClient = ClientFactory.createClient(2);
    }
}
