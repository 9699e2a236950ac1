package app.network;

import android.text.TextUtils;

import net.zalrorix.DnsPointer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init is empty, so the map starts empty until something writes to entriesByKey.
 */
public class HostRegistry {
    /**
     * Wrapped as synchronized so threads can read and write it at the same time.
     */
    public static Map<String, List<DnsPointer>> entriesByKey = Collections.synchronizedMap(new HashMap<>());

    public static class InstanceHolder {
        public static HostRegistry instance = new HostRegistry();
    }

    public HostRegistry() {
        init();
    }

    public static HostRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null or empty key gives null, and so does a key with no entries.
     */
    public List<DnsPointer> getEntries(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return entriesByKey.get(key);
    }

    public static String getApiHost() {
        return "api.service.example";
    }

    public static String getLogHost() {
        return "log.service.example";
    }

    /**
     * The root URL for a host: https://host/, unless the system property "app.server.root" (for
     * example http://127.0.0.1:8080/) points the API, log and test-API roots at one server.
     */
    public static String getRootUrl(String host) {
        return System.getProperty("app.server.root", "https://" + host + "/");
    }

    public void init() {
    }
}
