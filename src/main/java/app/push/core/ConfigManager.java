/*
 * Loads, fetches and caches the push server configuration. init reads the cached copy from the
 * app's files directory, requests a fresh one and registers a receiver that retries on
 * connectivity and screen events. fetchConfig posts device and app parameters to the config URL.
 * On success, applyConfig parses the reply, saves it to disk and records the fetch time in
 * ClientState; a rejected reply schedules a retry through ClientState's scheduler. shouldRefresh
 * decides whether a fetch is due from three things: whether a config exists, whether it lists
 * hosts, and the time since the last saved fetch.
 */
package app.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lanveto.push.L;

import app.push.http.HttpSender;
import app.push.util.AppInfo;
import app.push.util.FileUtils;
import app.push.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置参数管理
 */
public class ConfigManager {
    /**
     * The last parsed config; it is kept even when it has no hosts, but getConfig hides it in that
     * case.
     */
    public ServerConfig config;

    public HttpSender httpClient;
    /**
     * Start time of the latest request, used to compute the retry delay.
     */
    public long lastUpdateTime;

    /**
     * 没有server
     */
    public volatile boolean noServers = false;

    /**
     * Refresh interval in milliseconds, 21600000 (6 hours) by default. It is replaced by the
     * config's configTtl times 1000, so a TTL of 3600 gives 3600000. Static, so all instances
     * share it.
     */
    public static volatile long updateInterval = 21600000L;

    /**
     * Set while a request is in flight so that overlapping fetchConfig calls return early; both
     * result callbacks clear it.
     */
    public volatile boolean updating = false;

    public Context context;

    public File configFile;

    /**
     * Notified of each fetch result; may be null.
     */
    public ConfigCallback pushManager;

    //监听网络
    public final void registerNetworkReceiver() {
        if (context == null) {
            return;
        }
        // On each connectivity or screen on/off broadcast, if a network is available it checks
        // shouldRefresh, so a missed fetch is tried again once the device is back online.
        BroadcastReceiver netMonitor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    if (shouldRefresh()) {
                        if (L.isDebug()) {
                            L.d("XPush", "net change retry obtain config");
                        }
                        fetchConfig(false);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(netMonitor, filter);
    }


    public void init(Context context, ConfigCallback pushMan) {
        // Only the first call takes effect; later calls keep the first context and callback.
        if (this.context != null) {
            return;
        }
        this.pushManager = pushMan;
        httpClient = new HttpSender();
        this.context = context;
        // The cached file is loaded before fetching so shouldRefresh can skip the request while
        // the cached config is still fresh.
        loadConfig(this.context);
        fetchConfig(false);
        registerNetworkReceiver();
    }


    public final void loadConfig(Context context) {
        try {
            File cfile = getConfigFile(context);
            if (cfile.exists() && cfile.isFile()) {
                String text = FileUtils.readString(cfile);
                if (!TextUtils.isEmpty(text)) {
                    this.config = ServerConfig.parse(text);
                    // An unparsable cached file is deleted so it is not read again on the next
                    // start.
                    if (this.config == null) {
                        FileUtils.delete(cfile);
                    } else {
                        this.noServers = this.config.hosts == null || this.config.hosts.size() <= 0;
                        this.updateInterval = this.config.configTtl * 1000;
                        int retryInterval = this.config.retryInterval;
                    }
                }
            }
        } catch (Throwable e) {
            if (L.isDebug()) {
                L.e("XPush", "init config err:" + e);
            }
        }
    }


    /**
     * forceReet skips the freshness check but not the in-flight check. Because the method is
     * synchronized and updating is set before the asynchronous post, a second call while the
     * request runs returns at once.
     */
    public synchronized void fetchConfig(boolean forceReet) {
        if (!shouldRefresh() && !forceReet) {
            return;
        }

        if (updating) {
            return;
        }
        updating = true;
        lastUpdateTime = System.currentTimeMillis();
        Map<String, String> queryParam = new HashMap<String, String>();
        queryParam.put("_aKey", "ANDROID");
        // The stored app key is sent as _udid, and the release type as _pcId.
        queryParam.put("_udid", ClientState.getInstance().getAppKey(this.context));
        queryParam.put("_vApp", "" + AppInfo.getVersionCode(this.context));
        queryParam.put("_pName", "" + AppInfo.getPackageName(this.context));
        queryParam.put("_vName", "" + AppInfo.getVersionName(this.context));
        queryParam.put("_vOs", "" + AppInfo.getOsVersion());
        queryParam.put("_lang", AppInfo.getLocale(this.context));
        queryParam.put("_dId", AppInfo.getModel());
        queryParam.put("_nId", NetworkUtils.getNetworkTypeCode(this.context));
        queryParam.put("_pcId", ClientState.getInstance().getReleaseType(this.context));
        queryParam.put("_t", String.valueOf(System.currentTimeMillis()));
        httpClient.post(getConfigUrl(), queryParam, new HttpSender.ResultCallback() {

            public void onSuccess(String data) throws IOException {
                updating = false;
                if (applyConfig(data)) {
                    if (L.isDebug()) {
                        L.e("XPush", "update config succ:" + data);
                    }
                    if (pushManager != null) {
                        pushManager.onConfigUpdated();
                    }
                } else {
                    if (L.isDebug()) {
                        L.e("XPush", "get config data err:" + data);
                    }
                    if (pushManager != null) {
                        pushManager.onConfigFailed();
                    }

                    //失败重试
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        long dest = (System.currentTimeMillis() - lastUpdateTime);
                        long delay = updateInterval;
                        // Waits out the rest of the interval, measured from the request start.
                        // With the 6-hour default and a reply 2000 ms after the request, delay is
                        // 21600000 - 2000 = 21598000 ms. If the elapsed time is zero, negative or
                        // past the interval, the retry runs immediately.
                        if (dest < updateInterval && dest > 0) {
                            delay = updateInterval - dest;
                        } else {
                            delay = 0;
                        }
                        if (L.isDebug()) {
                            L.e("XPush", "delay time to retry get config(ms):" + dest);
                        }
                        ClientState.getInstance().schedule(new ConfigRetryTask(), delay);
                    }
                }
            }

            @Override
            public void onSuccess(Object resultObj) throws IOException {
                onSuccess((String) resultObj);
            }

            @Override
            public void onError(String error) {
                if (L.isDebug()) {
                    L.e("XPush", "update config err:" + error);
                }
                // Transport errors clear the flag but schedule no retry; the next network
                // broadcast or fetchConfig call tries again if shouldRefresh still holds.
                updating = false;
                if (pushManager != null) {
                    pushManager.onConfigFailed();
                }
            }
        });
    }

    /**
     * The config URL: the push root (system property "app.push.root", for example
     * http://127.0.0.1:8090/, default http://config.example/) + v1/spush/config.json.
     */
    public static String getConfigUrl() {
        return System.getProperty("app.push.root", "http://config.example/") + "v1/spush/config.json";
    }

    public ServerConfig getConfig() {
        // Returns null when the config lists no hosts, so callers treat a config without hosts
        // like no config at all.
        if (!this.noServers) {
            return this.config;
        }
        return null;
    }


    public synchronized boolean isConfigInvalid() {
        return this.config == null || this.noServers;
    }

    public synchronized boolean shouldRefresh() {
        long passInterval = System.currentTimeMillis() - ClientState.getInstance().getLastConfigTime();
        // A refresh is due when there is no config, the config has no hosts, the saved fetch time
        // lies in the future, or at least updateInterval ms have passed. With the default interval
        // and a fetch 7 hours ago, 25200000 >= 21600000 gives true.
        return (this.config == null || this.noServers || passInterval < 0 || passInterval >= this.updateInterval);
    }

    /**
     * Returns true only when the data parses, the fetch time is saved and the new config lists at
     * least one host. A parsed config with no hosts is still saved and adopted but returns false,
     * which makes fetchConfig schedule a retry.
     */
    public final synchronized boolean applyConfig(String data) {
        boolean searchConfig = false;
        try {
            boolean succ = false;
            if (this.context == null) {
                return succ;
            }
            File tmpFile = new File(this.context.getFilesDir().getAbsolutePath()
                    + File.separator + "push_config.tmp");
            ServerConfig cfg = ServerConfig.parse(data);
            if (cfg != null) {
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                }
                // The config file is replaced only after the whole text has been written to the
                // temp file, which is then renamed over it.
                if (FileUtils.writeString(data, tmpFile)) {
                    File dstFile = getConfigFile(context);
                    FileUtils.delete(dstFile);
                    tmpFile.renameTo(dstFile);
                }
                // The in-memory config changes only if the fetch time was saved, so shouldRefresh
                // measures from the fetch of the config actually in use.
                if (ClientState.getInstance().saveConfigTime()) {
                    this.config = cfg;
                    this.noServers = cfg.hosts == null || cfg.hosts.size() <= 0;
                    this.updateInterval = config.configTtl * 1000;
                    int retryInterval = this.config.retryInterval;
                    searchConfig = !this.noServers;
                }
            }
        } catch (Throwable e) {
            if (L.isDebug()) {
                L.e("XPush", "apply config err:" + e);
            }
        }
        return searchConfig;
    }

    public final File getConfigFile(Context ctx) {
        // The path is fixed on the first call; the ctx passed in later calls is ignored.
        if (this.configFile == null) {
            this.configFile = new File(ctx.getFilesDir().getAbsolutePath()
                    + File.separator + "push_config");
        }
        return this.configFile;
    }

    /**
     * Calls fetchConfig(false), so it fetches only if shouldRefresh still reports a refresh due
     * when the task runs.
     */
    public class ConfigRetryTask implements Runnable {
        @Override
        public void run() {
            if (L.isDebug()) {
                L.d("XPush", "start retry task>>>>");
            }
            fetchConfig(false);
        }
    }

    /**
     * Reports the outcome of each fetch: updated when applyConfig accepts the reply, failed on a
     * rejected reply or a transport error.
     */
    public interface ConfigCallback {
        void onConfigUpdated();

        void onConfigFailed();
    }
}
