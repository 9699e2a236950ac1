/*
 * Process-wide singleton that forwards each Environment2 call to a delegate installed with
 * setDelegate. The Holder class creates the instance on the first getInstance call. Until a
 * delegate is set, lookups return null, isAllowed returns false and isBlocked returns true, so
 * EncryptInterceptor treats every URL as blocked.
 */
package app.net.client;

import android.content.Context;

import net.zalrorix.DnsPointer;

import okhttp3.OkHttpClient;

import java.util.List;

/**
 * A delegate environment. Setting an delegate makes the code flexible.
 *
 */
public class DnsManager implements Environment2 {
    private static class Holder {
        private static DnsManager instance = new DnsManager();
    }

    public static DnsManager getInstance() {
        return Holder.instance;
    }

    private Environment2 delegate;

    private DnsManager() {
    }

    public void setDelegate(Environment2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Context getApplicationContext() {
        return delegate != null ? delegate.getApplicationContext() : null;
    }

    @Override
    public List<DnsPointer> getEntries(String authHost) {
        return delegate != null ? delegate.getEntries(authHost) : null;
    }

    @Override
    public boolean isBlocked(String url) {
        return delegate == null || delegate.isBlocked(url);
    }

    @Override
    public boolean isAllowed(String authHost) {
        return delegate != null && delegate.isAllowed(authHost);
    }

    /**
     * Forwards like the other methods and yields null when no delegate is set.
     */
    public OkHttpClient getClient(int clientType) {
        return delegate != null ? delegate.getClient(clientType) : null;
    }

    @Override
    public String getSessionId() {
        return delegate != null ? delegate.getSessionId() : null;
    }
}
