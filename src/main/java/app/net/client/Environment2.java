package app.net.client;

import android.content.Context;

import net.zalrorix.DnsPointer;

import okhttp3.OkHttpClient;

import java.util.List;

/**
 * This environment is used to provide environment related objects in the context of network.
 *
 */
public interface Environment2 {
    /**
     * Supplies the context, DNS entries and host policy. DnsManager forwards its calls to the
     * installed instance.
     */
    Context getApplicationContext();
    List<DnsPointer> getEntries(String authHost);
    boolean isBlocked(String url);
    boolean isAllowed(String authHost);
    OkHttpClient getClient(int clientType);
    String getSessionId();
}
