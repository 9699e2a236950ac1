/*
 * Supplies the Environment2 settings by delegating to AppContext, HostRegistry, HttpClients and
 * the DebugMode flags.
 */
package app.network;

import android.content.Context;

import app.net.client.Environment2;
import net.zalrorix.DnsPointer;
import app.util.AppContext;

import okhttp3.OkHttpClient;

import java.util.List;

public class NetworkConfig implements Environment2 {

    @Override
    public Context getApplicationContext() {
        return AppContext.getAppContext();
    }

    @Override
    public boolean isBlocked(String host) {
        // Hosts containing either address are never blocked. Every other host is blocked exactly
        // when noEncrypt is false, since true ^ x equals !x.
        if (host.contains("203.0.113.1") || host.contains("203.0.113.2")) {
            return false;
        }
        return true ^ DebugMode.noEncrypt;
    }

    @Override
    public boolean isAllowed(String host) {
        return false;
    }

    @Override
    public List<DnsPointer> getEntries(String host) {
        return HostRegistry.getInstance().getEntries(host);
    }

    @Override
    public OkHttpClient getClient(int clientType) {
        return HttpClients.getInstance().getClient(clientType);
    }

    @Override
    public String getSessionId() {
        // The session id is the fixed API host name, not a per-session value.
        return HostRegistry.getApiHost();
    }
}
