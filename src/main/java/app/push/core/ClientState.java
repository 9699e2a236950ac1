/*
 * Holds the push client's process-wide state as a singleton. The app key, release type and secret
 * are saved together in the "client_state" preferences file, next to timestamps and integer flags;
 * registration times go to "client_push_cfg", and per-caller PushClientInfo JSON goes to
 * "client_infos". Each accessor opens its preferences file lazily from the static appContext, and
 * until saveAppInfo or init supplies a context it does nothing or returns a default. It also owns
 * a five-thread scheduled pool, a single-thread serial executor and a lazily started handler
 * thread, which other classes use to run work off the caller's thread. Config questions are
 * forwarded to a ConfigManager created in init or on the first getPushConfig call.
 */
package app.push.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lanveto.push.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import tv.yixia.base.push.PushClientInfo;

/**
 * 管理客户端状态相关的数据
 */
public class ClientState {
    /**
     * Created eagerly; getInstance only returns this object.
     */
    public static ClientState INSTANCE = new ClientState();
    /**
     * Static, so every instance shares it; each persistence method treats null here as not
     * initialized and skips its work.
     */
    public static Context appContext;
    /**
     * Holds the default "norelease" until saveAppInfo or loadClientInfo overwrites it.
     */
    public String releaseType = "norelease";
    public SharedPreferences statePrefs;
    public SharedPreferences regPrefs;
    /**
     * Guards only the lazy re-creation of scheduler, not the submission of tasks.
     */
    public Object scheduleLock = new Object();

    /**
     * Volatile so that a pool re-created under scheduleLock is seen by threads that read it
     * outside the lock.
     */
    public volatile ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);

    public Object executorLock = new Object();
    /**
     * A single thread, so tasks given to executeSerial run one at a time, in the order they were
     * submitted.
     */
    public Executor executor = Executors.newSingleThreadExecutor();

    public String appKey;
    public String appSecret;

    public Object handlerLock = new Object();
    /**
     * Serializes removeState and saveStateInt; the timestamp methods lock on the instance instead,
     * so the two groups do not exclude each other.
     */
    public Object stateLock = new Object();

    public ConfigManager configManager;

    /**
     * Started at most once, by obtainHandlerMessage.
     */
    public HandlerThread handlerThread = new HandlerThread("test");

    public Handler handler;

    /**
     * Read and set under handlerLock so the handler thread is started only once.
     */
    public volatile boolean started = false;

    /**
     * Opened lazily on the "client_infos" file by savePushClientInfo and getPushClientInfos.
     */
    public SharedPreferences clientInfoPrefs;

    public static ClientState getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing until init or getPushConfig has created the ConfigManager; force skips the
     * freshness check there.
     */
    public void fetchConfig(boolean force) {
        if (configManager != null) {
            configManager.fetchConfig(force);
        }
    }

    public void saveAppInfo(Context context, final String appKey, String releaseType, String appSecret) {
        // All three values are required; if any is null or empty the call only logs and keeps the
        // previous values.
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(releaseType)
                || TextUtils.isEmpty(appSecret)
                ) {
            L.e("XPush", "init config err: param empty!!!");
            return;
        }
        this.appContext = context;
        this.appKey = appKey;
        this.releaseType = releaseType;
        this.appSecret = appSecret;
        final Context appContext = context;
        final String appName = context.getPackageName();
        //异步来做一些不影响业务的耗时操作
        scheduler.execute(new Runnable() {
            public void run() {
                try {
                    if (statePrefs == null) {
                        statePrefs = appContext.getSharedPreferences("client_state", 0);
                    }
                    SharedPreferences.Editor editor = statePrefs.edit();
                    // Stored as key:releaseType:secret; loadClientInfo splits on ':' to recover
                    // the three values.
                    editor.putString("client_info", ClientState.this.appKey + ":" + ClientState.this.releaseType + ":" + ClientState.this.appSecret);
                    // Any failure here is swallowed, so callers get no error signal.
                    editor.commit();
                } catch (Throwable e) {
                }
            }
        });

    }

    public String getAppKey(Context context) {
        // Falls back to the persisted copy only when nothing is in memory, for example after a
        // process restart before saveAppInfo runs again.
        if (TextUtils.isEmpty(appKey)) {
            loadClientInfo(context);
        }
        return appKey;
    }

    public String getAppSecret(Context context) {
        if (TextUtils.isEmpty(appSecret)) {
            loadClientInfo(context);
        }
        return appSecret;
    }


    /**
     * 给服务器使用
     */
    public String getReleaseType(Context context) {
        if (TextUtils.isEmpty(releaseType)) {
            loadClientInfo(context);
        }
        return releaseType;
    }

    /**
     * Returns true only when a stored value splits into at least three parts. For "k1:prod:s1"
     * this sets appKey k1, releaseType prod and appSecret s1, and any segments after the third are
     * ignored. A value with fewer parts leaves the fields unchanged and returns false.
     */
    public final boolean loadClientInfo(Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (statePrefs == null) {
                statePrefs = context.getSharedPreferences("client_state", 0);
            }
            if (regPrefs == null) {
                // Opened here as well so that later registration-time calls can reuse it.
                regPrefs = context.getSharedPreferences("client_push_cfg", 0);
            }
            String fullToken = statePrefs.getString("client_info", null);
            if (!TextUtils.isEmpty(fullToken)) {
                String[] toks = fullToken.split(":");
                if (toks != null && toks.length >= 3) {
                    this.appKey = toks[0];
                    this.releaseType = toks[1];
                    this.appSecret = toks[2];
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;

    }

    /**
     * Stores the context first so the persistence methods work, then creates the ConfigManager
     * once. ConfigManager.init ignores repeat calls, so a callback passed in a later call is not
     * installed.
     */
    public void init(Context context, ConfigManager.ConfigCallback callback) {
        this.appContext = context;
        if (this.configManager == null) {
            this.configManager = new ConfigManager();
        }
        this.configManager.init(context, callback);
    }

    public void executeSerial(Runnable r) {
        if (r != null) {
            // Only the null check and the creation are locked; execute runs outside the lock.
            synchronized (executorLock) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
            executor.execute(r);
        }
    }

    public void executeScheduled(Runnable r) {
        if (r != null) {
            synchronized (scheduleLock) {
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(5);
                }
            }
            scheduler.execute(r);
        }
    }

    /**
     * delay is in milliseconds, and the returned future lets the caller cancel. Unlike
     * executeScheduled, this method does not check command for null.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delay) {
        synchronized (scheduleLock) {
            if (scheduler == null) {
                scheduler = Executors.newScheduledThreadPool(5);
            }
        }
        return scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    public void removeState(String stateKey) {
        synchronized (stateLock) {
            if (appContext != null) {
                try {
                    if (statePrefs == null) {
                        statePrefs = appContext.getSharedPreferences("client_state", 0);
                    }
                    SharedPreferences.Editor editor = statePrefs.edit();
                    editor.remove(stateKey);
                    editor.commit();
                } catch (Throwable e) {
                    L.d("XPush", "save client state err:" + e);
                }
            }
        }
    }

    /**
     * Records the wall-clock time of a successful config fetch. ConfigManager.applyConfig adopts a
     * new config only when this returns true, and shouldRefresh measures the refresh interval from
     * this time.
     */
    public synchronized boolean saveConfigTime() {
        boolean succ = false;
        if (appContext != null) {
            try {
                if (statePrefs == null) {
                    statePrefs = appContext.getSharedPreferences("client_state", 0);
                }
                SharedPreferences.Editor editor = statePrefs.edit();
                editor.putLong("client_cfg_last_time", System.currentTimeMillis());
                editor.commit();
                succ = true;
            } catch (Throwable e) {
                L.d("XPush", "save client state err:" + e);
            }
        }
        return succ;
    }

    //更新最后一次初始化服务器的时间
    public synchronized boolean saveConnectTime() {
        // Stays false without a context or when the write throws.
        boolean succ = false;
        if (appContext != null) {
            try {
                if (statePrefs == null) {
                    statePrefs = appContext.getSharedPreferences("client_state", 0);
                }
                SharedPreferences.Editor editor = statePrefs.edit();
                editor.putLong("client_conn_last_time", System.currentTimeMillis());
                editor.commit();
                succ = true;
            } catch (Throwable e) {
                L.d("XPush", "updateLastInitServiceTime err:" + e);
            }
        }
        return succ;
    }


    //获取最后一次服务器初始化的时间
    public synchronized long getLastConnTime() {
        // Returns 0 without a context or on error, which makes any elapsed time measured from it
        // very large.
        if (appContext != null) {
            try {
                if (statePrefs == null) {
                    statePrefs = appContext.getSharedPreferences("client_state", 0);
                }
                return statePrefs.getLong("client_conn_last_time", 0L);
            } catch (Throwable e) {
                L.d("XPush", "getLastInitServiceTime err:" + e);
            }
        }
        return 0;
    }


    //获取最后一次更新配置的时间
    public synchronized long getLastConfigTime() {
        // Returns 0 when no time was ever saved, so ConfigManager.shouldRefresh sees an interval
        // longer than any TTL and fetches again.
        if (appContext != null) {
            try {
                if (statePrefs == null) {
                    statePrefs = appContext.getSharedPreferences("client_state", 0);
                }
                return statePrefs.getLong("client_cfg_last_time", 0L);
            } catch (Throwable e) {
                L.d("XPush", "save client state err:" + e);
            }
        }
        return 0;
    }

    public Context getContext() {
        return appContext;
    }


    //记录注册应用的时间
    public synchronized void saveRegTime(String application) {
        if (appContext != null) {
            try {
                if (regPrefs == null) {
                    regPrefs = appContext.getSharedPreferences("client_push_cfg", 0);
                }
                SharedPreferences.Editor editor = regPrefs.edit();
                // The key is the prefix plus the application string, so "com.a" is stored under
                // "client_reg_timecom.a" and each application gets its own entry.
                editor.putLong("client_reg_time" + application, System.currentTimeMillis());
                editor.commit();
            } catch (Throwable e) {
                L.d("XPush", "saveAppRegisterTime err:" + e);
            }
        }
    }

    /**
     * A result of 0 means no registration time is recorded or no context is set.
     */
    public long getRegTime(String application) {
        if (appContext != null) {
            try {
                if (regPrefs == null) {
                    regPrefs = appContext.getSharedPreferences("client_push_cfg", 0);
                }
                return regPrefs.getLong("client_reg_time" + application, 0);
            } catch (Throwable e) {
                L.d("XPush", "getAppRegisterTime err:" + e);
            }
        }
        return 0;
    }

    public void saveStateInt(String stateFlg, int value) {
        synchronized (stateLock) {
            if (appContext != null) {
                try {
                    if (statePrefs == null) {
                        statePrefs = appContext.getSharedPreferences("client_state", 0);
                    }
                    SharedPreferences.Editor editor = statePrefs.edit();
                    // Stored as a string, so a value of 5 appears as "5" in getClientStates.
                    editor.putString(stateFlg, value + "");
                    editor.commit();
                } catch (Throwable e) {
                    L.d("XPush", "save client state err:" + e);
                }

            }
        }
    }

    /**
     * Returns a copy of the client_state file without the bookkeeping keys removed below, leaving
     * the flags written by saveStateInt and similar methods. Returns null when no context is set;
     * changing the returned map does not touch the file.
     */
    public Map<String, ?> getClientStates() {
        Map<String, ?> states = null;
        if (appContext != null) {
            if (statePrefs == null) {
                statePrefs = appContext.getSharedPreferences("client_state", 0);
            }
            Map<String, ?> stateTmp = statePrefs.getAll();
            if (stateTmp != null) {
                // Copied because the map returned by SharedPreferences.getAll must not be
                // modified.
                states = new HashMap<>(stateTmp);
            }
            if (states != null) {
                if (states.containsKey("client_info")) {
                    states.remove("client_info");
                }
                if (states.containsKey("client_conn_last_time")) {
                    states.remove("client_conn_last_time");
                }
                if (states.containsKey("client_cfg_last_time")) {
                    states.remove("client_cfg_last_time");
                }
                if (states.containsKey("client_reg_time")) {
                    states.remove("client_reg_time");
                }
            }
        }

        return states;

    }


    /**
     * Creating the ConfigManager here with a null callback also loads the cached config, starts a
     * fetch and registers the network receiver, so the first call may start network work. The
     * result is null while no config lists any hosts.
     */
    public ServerConfig getPushConfig() {
        if (appContext == null) {
            return null;
        }
        try {
            if (this.configManager == null) {
                this.configManager = new ConfigManager();
                this.configManager.init(appContext, null);
            }
            return configManager.getConfig();
        } catch (Throwable e) {
        }
        return null;
    }

    public boolean shouldRefreshConfig() {
        // Reports false when no ConfigManager exists yet.
        return this.configManager != null ? configManager.shouldRefresh() : false;
    }

    public boolean isConfigInvalid() {
        return this.configManager != null ? configManager.isConfigInvalid() : false;
    }

    /**
     * Stores the info as JSON under fullToken, together with a "last_update" + fullToken timestamp
     * that getPushClientInfos uses to expire the entry after a day. Nothing is written if
     * toJsonObj returns null.
     */
    public synchronized void savePushClientInfo(String fullToken, PushClientInfo clientInfo) {
        if (appContext != null) {
            try {
                if (clientInfoPrefs == null) {
                    clientInfoPrefs = appContext.getSharedPreferences("client_infos", 0);
                }
                SharedPreferences.Editor editor = clientInfoPrefs.edit();
                JSONObject jobj = PushClientInfo.toJsonObj(clientInfo);
                if (jobj != null) {
                    editor.putString(fullToken, jobj.toString());
                    editor.putLong("last_update" + fullToken, System.currentTimeMillis());
                    editor.commit();
                }
            } catch (Throwable e) {
                L.d("XPush", "savePushClientInfo err:" + e);
            }
        }
    }

    /**
     * 获取一天内更新过的所有调用方的PushClientInfo
     */
    public synchronized Map<String, String> getPushClientInfos() {
        if (appContext != null) {
            try {
                if (clientInfoPrefs == null) {
                    clientInfoPrefs = appContext.getSharedPreferences("client_infos", 0);
                }
                Map<String, ?> states = clientInfoPrefs.getAll();
                List<String> fullKeys = listClientKeys(states);
                if (fullKeys != null && fullKeys.size() > 0) {
                    Map<String, String> infos = new HashMap<>();
                    long currentTime = System.currentTimeMillis();
                    long lastUpdateTime = 0;
                    for (String fullKey : fullKeys) {
                        lastUpdateTime = clientInfoPrefs.getLong("last_update" + fullKey, 0L);
                        // Keeps entries updated less than 86400000 ms (24 hours) ago. An entry
                        // whose stamp is missing (0) or is not in the past, for example after the
                        // clock was set back, is deleted together with its timestamp key. An entry
                        // saved 1000 ms ago is kept; one saved 90000000 ms ago is removed.
                        if (currentTime <= lastUpdateTime
                                || (currentTime - lastUpdateTime) >= 86400000L) {
                            //过期数据老数据，直接删除
                            SharedPreferences.Editor editor = clientInfoPrefs.edit();
                            editor.remove(fullKey);
                            editor.remove("last_update" + fullKey);
                            editor.commit();
                        } else {
                            String token = clientInfoPrefs.getString(fullKey, null);
                            // Each value is parsed back through JSONObject, and invalid JSON
                            // throws into the catch below.
                            JSONObject jobj = new JSONObject(token);
                            infos.put(fullKey, jobj.toString());
                        }
                    }
                    // The map is empty when every entry had expired; the method returns null when
                    // the file had no caller keys at all.
                    return infos;
                }
            } catch (Throwable e) {
                // Any error, including a single unreadable entry, clears the whole client_infos
                // file so the next call starts fresh.
                if (clientInfoPrefs != null) {
                    try {
                        clientInfoPrefs.edit().clear().commit();
                    } catch (Throwable exp2) {
                    }
                }
                L.d("XPush", "getPushClientInfo err:" + e);
            }
        }
        return null;
    }

    /**
     * Treats every key that does not start with "last_update" as a caller token, so tokens must
     * not themselves start with that prefix. Returns null only for a null map.
     */
    public final List<String> listClientKeys(Map<String, ?> states) {
        if (states != null) {
            Set<String> keySet = states.keySet();

            if (keySet != null) {
                List<String> regfArray = new ArrayList<String>();
                for (String key : keySet) {
                    if (key != null && !key.startsWith("last_update")) {
                        regfArray.add(key);
                    }
                }
                return regfArray;
            }
        }
        return null;
    }

    /**
     * Before obtainHandlerMessage has created the handler, handler is null and the send throws;
     * the error is caught and logged and the message is dropped.
     */
    public void dispatchMessage(Message msg) {
        try {
            handler.sendMessage(msg);
        } catch (Throwable e) {
            L.d("XPush", "send test tip err:" + e);
        }
    }

    /**
     * Starts the handler thread on the first call made after a context exists. Until then it
     * returns a plain Message.obtain() with no target handler. The started flag, checked under
     * handlerLock, matters because a HandlerThread cannot be started twice.
     */
    public Message obtainHandlerMessage() {
        synchronized (handlerLock) {
            if (!started) {
                if (getInstance().getContext() != null) {
                    started = true;
                    handlerThread.start();
                    // getLooper waits until the newly started thread has prepared its looper.
                    handler = new Handler(handlerThread.getLooper()) {
                        @Override
                        public void handleMessage(android.os.Message msg) {
                            try {
                                switch (msg.what) {
                                }
                            } catch (Throwable e) {
                            }
                            super.handleMessage(msg);
                        }
                    };
                }
            }
        }
        return handler != null ? handler.obtainMessage() : Message.obtain();
    }
}
