/*
 * Keeps one shared PushClient that builds push presenters by numeric type through PushConfig and
 * routes incoming messages, registrations, errors and clicks to them and to the host's IPushView,
 * dropping messages it has already seen. initConfig must run before messages arrive, because it
 * sets the context, the view and both dedup caches that onReceiverMsg and checkCache read; initSDK
 * calls initConfig and then init in that order. init decides what gets built: with client type -1
 * it builds types 4 and 8 and then every other configured type, otherwise it builds only a type of
 * 4 or 8. A failed registration puts the type's presenter in mErrorList, and
 * onActivityPauseThenRetryInitPush passes each listed type to initPush again until onRegisterSucc
 * removes it.
 */
package com.lanveto.push;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.bravitro.good.push.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushClient implements Unobfuscatable {
    /**
     * 推送管理器
     */
    public static PushClient sPushClient = new PushClient();

    /**
     * Prefix for dedup keys; getCacheKey prepends it to the task id or message id, so id "42"
     * becomes "lastCacheTime42" in both caches.
     */
    public static final String CACHE_MSG_KEY = "lastCacheTime";

    /**
     * Set by initConfig and used by the retry paths, onResume and getCustomNotification; while it
     * is null, onActivityPauseThenRetryInitPush returns without doing anything.
     */
    public Context mContext;

    public PushConfig mConfig;

    public int mSmallIconId;
    public int mLargeIconId;

    /**
     * Monitor held by the background retry threads, so re-inits started for different types run
     * one after another.
     */
    public Object mLockInit = new Object();

    public boolean mMainVisible;

    /**
     * Type passed to the last initConfig; -1 makes resume and stop act on every built presenter,
     * any other value on that type alone. It is 8 until initConfig runs.
     */
    public int mClientType = 8;

    public static boolean isInitLocalServer = false;

    public static boolean isInitThirdAlive = false;

    public boolean mIsInPlayerFullScreen = false;

    public boolean mPlayerPlaying = false;

    /**
     * Types whose registration failed, mapped to their presenters; onRegisterError fills it,
     * onRegisterSucc clears a type, and the pause retry reads it.
     */
    public SparseArrayCompat<IMsgPresenter> mErrorList = new SparseArrayCompat<>();

    //友盟
    public String uAppKey = "YOUR_UMENG_APP_KEY";
    public String uMsgSecret = "YOUR_UMENG_MESSAGE_SECRET";

    //小米
    public String miAppID = "YOUR_MI_APP_ID";
    public String miAppKey = "YOUR_MI_APP_KEY";

    //魅族
    public String mzAppId = "YOUR_MEIZU_APP_ID";
    public String mzAppKey = "YOUR_MEIZU_APP_KEY";

    public String xAppID = "YOUR_X_APP_ID";

    /**
     * Becomes true only when setXPushAppIdAndAppKey receives a non-empty id; read through
     * isInitSpush.
     */
    public boolean mIsInitSpush = false;

    //OPPO 推送
    public String oAppKey = "YOUR_OPPO_APP_KEY";
    public String oAppSecret = "YOUR_OPPO_APP_SECRET";

    /**
     * Parser tried first in onReceiverMsg; when it is null the view's parser is used instead.
     * Nothing in this class assigns it.
     */
    public IMsgParser mMsgParser;

    public IClickPushDispatchCall mClickPushCall;

    public IProtectPush sProtectPush;

    public String mChannelId = "";

    public String mUdId = "";

    /**
     * Value stored by setClientInitState and returned unchanged by getClientInitState; starts at
     * 1.
     */
    public int mClientInitState = 1;


    /**
     * Sets both icons to the same drawable and registers a presenter class name for each numeric
     * type; PushConfig.init loads these names by reflection later, so a class absent at runtime
     * leaves that type without a presenter.
     */
    public PushClient() {
        // 初始化默认配置
        mSmallIconId = R.drawable.mipush_notification;
        mLargeIconId = R.drawable.mipush_notification;
        mConfig = new PushConfig();
        mMainVisible = false;
        mConfig.mConfig.put(8, "com.lanveto.push.alipush.AliMessagePrensenter");
        mConfig.mConfig.put(4, "com.lanveto.push.upush.UmMessagePresenter");
        mConfig.mConfig.put(1, "com.lanveto.push.mipush.MiMessagePresenter");
        mConfig.mConfig.put(100, "tv.yixia.base.push.sdk.XMessagePresenter");
        mConfig.mConfig.put(3, "com.lanveto.push.hwpush.HwMessagePresenter");
        mConfig.mConfig.put(11, "com.lanveto.push.opush.OMessagePresenter");
        mConfig.mConfig.put(13, "com.lanveto.push.vpush.VivoMessagePrensenter");
        mConfig.mConfig.put(12, "com.video.chuhai.GoogleMessagePrensenter");
    }

    public void setClickPushCall(IClickPushDispatchCall callback) {
        mClickPushCall = callback;
    }

    /**
     * The clicked payload is forwarded only when a callback has been set; otherwise the click is
     * dropped without any log.
     */
    public void notifyClickPush(Parcelable parcelable) {
        if (mClickPushCall != null) {
            mClickPushCall.onClickPush(parcelable);
        }
    }

    /**
     * Persistent dedup store mapping each cache key to the time the message was first seen;
     * initConfig opens it under the name "pushMsg".
     */
    public SharedPreferences mMsgCache;
    /**
     * In-process list of cache keys, checked before the persistent store and created once by
     * initConfig.
     */
    public List<String> mMemoryCache;

    /**
     * Returns true when the message was already seen, so onReceiverMsg skips handling it;
     * otherwise records it in both caches and returns false. The key is the task id only when it
     * parses to a positive int: a task id of "17" is used as is, while "0", "abc" or an empty one
     * falls back to getId().
     */
    private boolean checkCache(IMessage msg) {
        //如果成功，判断一下，与内存缓存
        String key = null;
        try {
            key = msg.getTaskId();
            // parseInt throws on non-numeric text; the catch below turns that into the same
            // fallback to the message id.
            if (TextUtils.isEmpty(key) || Integer.parseInt(key) <= 0) {
                key = null;
            }
        } catch (Throwable t) {
            key = null;
        }

        if (key == null) {
            key = msg.getId();
        }

        // The memory list is checked first because it avoids a preference lookup for messages seen
        // in this process.
        if (mMemoryCache != null) {
            //如果内存缓存已经包含，则不显示
            if (mMemoryCache.indexOf(getCacheKey(key)) != -1) {
                if (L.isDebug()) {
                    L.e("Push", "msg show already ignore it2...");
                }
                return true;
            }
        }

        // A stored time of any value other than -1 means the key was seen earlier, possibly by
        // another process, since the store is opened with MODE_MULTI_PROCESS.
        if (mMsgCache != null) {
            long cacheTime = mMsgCache.getLong(getCacheKey(key), -1);
            //如果持久化缓存已经包含，则不显示
            if (cacheTime != -1) {
                if (L.isDebug()) {
                    L.e("Push", "msg show already ignore it...");
                }
                return true;
            }
        }

        // Only new messages reach here; the key is added to both caches so a second delivery of
        // the same message returns true above.
        if (!TextUtils.isEmpty(key)) {
            String cacheKey = getCacheKey(key);

            try {
                //加内存缓存
                mMemoryCache.add(cacheKey);
            } catch (Exception e) {
            }

            try {
                //加持久化缓存
                mMsgCache.edit().putLong(cacheKey, System.currentTimeMillis()).commit();
            } catch (Throwable t) {
            }
        }

        // Each new message trims the memory list and starts a background pass over the stored
        // entries.
        clearCache(mMsgCache.getAll());
        return false;
    }

    /**
     * Keeps the memory list bounded: once it holds 200 or more keys, ten entries are removed.
     * Stored entries at least three days old (259200000 ms = 3 × 24 × 3600 × 1000) are removed on
     * a separate low-priority thread so the receive path does not wait on preference writes.
     */
    private void clearCache(final Map<String, ?> caches) {
        if (mMemoryCache != null) {
            //最多缓存200个
            if (mMemoryCache.size() >= 200) {
                for (int i = 0; i < 10; i++) {
                    mMemoryCache.remove(i);
                }
            }
        }

        if (caches == null) {
            return;
        }

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //复制一份
                    Map<String, Object> newMap = new HashMap<String, Object>(caches);
                    if (newMap.keySet() != null && newMap.keySet().size() > 0) {
                        Iterator<String> keys = caches.keySet().iterator();
                        SharedPreferences.Editor editor = mMsgCache.edit();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (key != null) {
                                // A key that is missing by now reads as the current time, so its
                                // age is zero and it is kept.
                                long cacheTime = mMsgCache.getLong(key, System.currentTimeMillis());
                                //3天清除掉
                                if (System.currentTimeMillis() - cacheTime >= 259200000L) {
                                    editor.remove(key);
                                }
                            }
                        }
                        // All removals go out in a single commit after the loop.
                        editor.commit();
                    }
                } catch (Throwable e) {
                }
            }
        });
        //设置优先级
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private String getCacheKey(String id) {
        return CACHE_MSG_KEY + id;
    }

    /**
     * Type -1 builds every configured type except 4 and 8; any other type builds only that one.
     * The view is stored before building so presenters attached later see it.
     */
    private void initPush(Context context, int type, IPushView pushView) {
        //统计耗时用;
        long startTime = 0;
        if (L.isDebug()) {
            startTime = System.currentTimeMillis();
        }
        this.mPushView = pushView;
        if (type == -1) {
            mConfig.init(context);
        } else {
            mConfig.init(context, type);
        }
        if (L.isDebug()) {
            L.d("Push", "init push total time:" + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * 推送管理器
     */
    public static PushClient shared() {
        return sPushClient;
    }

    /**
     * 是否可以自定义Icon
     */
    public int getNotificationSmallIcon() {
        return mSmallIconId;
    }

    public void setNotificationSmallIcon(int icon) {
        mSmallIconId = icon;
    }

    /**
     * 添加需要推送的实现
     */
    public void addMessagePresenterIml(Integer key, String value) {
        mConfig.mConfig.put(key, value);
    }

    /**
     * 移除需要推送的实现
     */
    public void removeMessagePresenterIml(Integer key) {
        mConfig.mConfig.remove(key);
    }

    /**
     * 是否可以自定义Icon
     */
    public int getNotificationLargeIcon() {
        return mLargeIconId;
    }

    public void setNotificationLargeIcon(int icon) {
        mLargeIconId = icon;
    }

    /**
     * 是否可以显示推送通知
     */
    public boolean isVisible() {
        return mMainVisible;
    }

    public void setVisible(boolean isVisible) {
        mMainVisible = isVisible;
    }

    /**
     * 获取推送配置
     */
    public PushConfig getPushConfig() {
        return mConfig;
    }

    public IPushView mPushView;

    /**
     * 初始化
     */
    @Deprecated
    public void init(Context context, int type, IPushView pushView,
                     @Deprecated boolean mUserID, boolean isDebug) {
        // Debug logging is switched first so the init timing logs in initPush follow the caller's
        // flag; initConfig then stores context, type and view before anything is built.
        L.setDebug(isDebug);

        // 设置配置
        initConfig(context, type, pushView, mUserID, isDebug);
        // With -1, types 4 and 8 are built first under one guard; a throw is logged and the call
        // below still builds the remaining types.
        if (mClientType == -1) {
            try {
                initPush(context, 4, pushView);
                initPush(context, 8, pushView);
            } catch (Throwable t) {
                L.e("Push", "init upush err1:" + t);
            }

            // Here type is -1, so initPush builds every configured type other than 4 and 8 through
            // PushConfig.init(context).
            initPush(context, type, pushView);
        } else {
            //如果指定了
            //指定单独的type 则单独初始化
            if (type == 4 || type == 8) {
                try {
                    //指定了 4 或者 8
                    initPush(context, type, pushView);
                } catch (Throwable t) {
                    L.e("Push", "init upush err2:" + t);
                }
            }
        }
    }

    /**
     * Stores context, type and view and creates the caches only once; synchronized so two
     * concurrent callers cannot each create a store or list. Later calls replace context, type and
     * view but keep the existing caches.
     */
    @Deprecated
    public synchronized void initConfig(Context context, int type, IPushView pushView, boolean mUserID, boolean isDebug) {
        L.setDebug(isDebug);
        this.mContext = context;
        this.mClientType = type;
        this.mPushView = pushView;
        if (mMsgCache == null) {
            mMsgCache = context.getSharedPreferences("pushMsg", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }

        if (mMemoryCache == null) {
            mMemoryCache = new ArrayList<String>();
        }
    }

    /**
     * init calls initConfig again with the same arguments, which only rewrites the same values
     * because the caches already exist.
     */
    public void initSDK(Context context, int type, IPushView pushView, boolean mUserID, boolean isDebug) {
        PushClient.shared().initConfig(context, type, pushView, mUserID, isDebug);
        PushClient.shared().init(context, type, pushView, mUserID, isDebug);
    }

    // ======================================自定义配置========================================
    public void setChannelId(String mChannelId) {
        // An empty id is ignored, keeping the previous value, which starts as an empty string.
        if (TextUtils.isEmpty(mChannelId)) {
            return;
        }
        this.mChannelId = mChannelId;
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public void setUDID(String udid) {
        this.mUdId = udid;
    }

    public String getUdid() {
        return this.mUdId;
    }

    public void setUPushAppkeyAndSecret(String appKey, String msgSecret) {
        // Both values are replaced together or not at all; if either is empty, both keep their
        // current values.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(msgSecret)) {
            return;
        }
        this.uAppKey = appKey;
        this.uMsgSecret = msgSecret;
    }

    @Deprecated
    public void setMiPushAppIdAndAppKey(String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        this.miAppID = appId;
        this.miAppKey = appKey;
    }

    public void setMZPushAppIdAndAppKey(String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        this.mzAppId = appId;
        this.mzAppKey = appKey;

    }

    @Deprecated
    public void setXPushAppIdAndAppKey(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.mIsInitSpush = true;
        this.xAppID = appId;
    }

    public String getXPushAppId() {
        return xAppID;
    }

    public boolean isInitSpush() {
        return mIsInitSpush;
    }

    public void setOPushAppKey(String appKey, String oAppSecret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(oAppSecret)) {
            return;
        }
        this.oAppKey = appKey;
        this.oAppSecret = oAppSecret;
    }
    //=====================================自定义配置 end======================================

    public void setClientInitState(int state) {
        mClientInitState = state;
    }

    public int getClientInitState() {
        return mClientInitState;
    }

    @Deprecated
    public void resume() {
        // Resumes every built presenter when the client type is -1, or only the configured one
        // otherwise; when nothing is built yet it runs init again with the stored context and
        // view.
        L.e("Push", "resume push:" + mClientType);
        if (mClientType == -1) {
            SparseArray<IMsgPresenter> mPushImpls = mConfig.mPushImpls;
            if (mPushImpls.size() > 0) {
                int size = mPushImpls.size();
                for (int i = 0; i < size; i++) {
                    mPushImpls.valueAt(i).resume();
                }
            } else {
                init(mContext, mClientType, mPushView, true, L.isDebug());
            }
        } else {
            IMsgPresenter mPushImpl = mConfig.mPushImpls.get(mClientType);
            if (mPushImpl != null) {
                mPushImpl.resume();
            } else {
                init(mContext, mClientType, mPushView, true, L.isDebug());
            }
        }
    }

    @Deprecated
    public void stop() {
        // Unlike resume, stop never triggers init; with no built presenter it only logs.
        L.e("Push", "stop push:" + mClientType);
        if (mClientType == -1) {
            SparseArray<IMsgPresenter> mPushImpls = mConfig.mPushImpls;
            if (mPushImpls.size() > 0) {
                int size = mPushImpls.size();
                for (int i = 0; i < size; i++) {
                    mPushImpls.valueAt(i).stop();
                }
            }
        } else {
            IMsgPresenter mPushImpl = mConfig.mPushImpls.get(mClientType);
            if (mPushImpl != null) {
                mPushImpl.stop();
            }
        }
    }

    @Deprecated
    public void onPause(Context context) {
        // Forwards only to the presenter stored under type 2; that type gets one only if a class
        // name for it was added through addMessagePresenterIml.
        IMsgPresenter mPushImpl = mConfig.mPushImpls.get(2);
        if (mPushImpl != null) {
            mPushImpl.onPause(context);
        }
    }

    @Deprecated
    public void onResume(Context context) {
        // Forwards the stored mContext, not the argument, to the type 4 presenter.
        if (mConfig != null) {
            if (mConfig.mPushImpls != null) {
                IMsgPresenter mPushImpl = mConfig.mPushImpls.get(4);
                if (mPushImpl != null) {
                    mPushImpl.onResume(mContext);
                }
            }
        }
    }

    public void setPlayerPlaying(boolean playing) {
        mPlayerPlaying = playing;
    }

    public boolean isPlayerPlaying() {
        return mPlayerPlaying;
    }

    public void onEnterFullscreenPlayer(boolean isFullscreen) {
        mIsInPlayerFullScreen = isFullscreen;
    }

    public boolean isInPlayerFullScreen() {
        return mIsInPlayerFullScreen;
    }

    /**
     * Handles every incoming message: skip daemon processes, make sure the presenter for the
     * message type is built, parse with mMsgParser or the view's parser, tell the view the
     * outcome, then pass new messages to the presenter. Being synchronized means two deliveries of
     * one message cannot both pass checkCache.
     */
    public synchronized void onReceiverMsg(Context context, IMessage msg) {

        // The process name decides whether this call runs in one of the push daemon processes,
        // where messages are ignored.
        String subProcess = SystemUitl.getCurrentProcessName(context);

        if (L.isDebug()) {
            Log.e("Push@@", "tid=" + Thread.currentThread().getId());
            Log.e("Push@@", "subProcess:" + subProcess);
        }
        // 守护进程中不处理
        if (!TextUtils.isEmpty(subProcess) && (subProcess.endsWith(":PushDaemon")
                || subProcess.endsWith(":PushAssistantDaemon"))) {
            return;
        }

        int type = msg.getType();
        //当前的
        IMsgPresenter impl = mConfig.mPushImpls.get(type);
        // Only these four types are built lazily here; any other type must already be built by
        // init, or the message is dropped with a log.
        if (impl == null &&
                (msg.getType() == 1
                        || msg.getType() == 11
                        || msg.getType() == 13
                        || msg.getType() == 3)

                ) {
            //重新反射获取impl再执行
            mConfig.init(context.getApplicationContext(), msg.getType());
        }

        // Read again because the lazy init above may have just stored the presenter.
        impl = mConfig.mPushImpls.get(type);
        if (impl != null) {
            impl.attachView(mPushView);
            // A presenter without its own parser is treated as not ready, and the message is
            // dropped.
            if (impl.getMsgParser() == null) {
                L.e("Push", "init push msg praser error!");
                return;
            }
        } else {
            L.e("Push", "init push presenter error!");
            return;
        }

        IMsgParser parser = mMsgParser;
        IMessage resultMsg = null;
        if (parser == null) {
            parser = mPushView.getMsgParser();
        }
        if (parser != null) {
            try {
                resultMsg = parser.parse(msg);
            } catch (Throwable t) {
                if (L.isDebug()) {
                    L.e("Push", "parse msg err:" + t.toString());
                }
            }
        } else {
            L.e("Push", "msg parser is null!");
        }

        if (resultMsg != null) {
            // The view is told about every parsed message before the dedup check, repeats
            // included; only handlerMsg is skipped for repeats.
            mPushView.onReceiverMsg(resultMsg, true);
            if (checkCache(resultMsg)) {
                return;
            }
            try {
                impl.handlerMsg(resultMsg);
            } catch (Exception e) {
                L.e("Push", "msg err:" + e);
            }
        } else {
            // On a parse failure the view receives null with false, and the raw body is logged.
            mPushView.onReceiverMsg(resultMsg, false);
            L.e("Push", "prase msg error!>>" + msg.getMsgBody());
        }
    }

    public synchronized void onReceiverErrMsg(int type, String msg) {
        if (mPushView != null) {
            mPushView.onReceiverErrMsg(type, msg);
        }
    }

    public synchronized void onReceiverMsgBefore(int type, String msg) {
        if (mPushView != null) {
            mPushView.onReceiverMsgBefore(type, msg);
        }
    }

    /**
     * Ignored unless the type has a built presenter and the token is non-empty and not the text
     * "null" in any case; an ignored token leaves the type in mErrorList. The type reported to the
     * view is remapped: 1 becomes 2, 3 becomes 5, 13 becomes 12, and any other type, e.g. 8,
     * passes through unchanged.
     */
    public synchronized void onRegisterSucc(int type, String token) {
        if (L.isDebug()) {
            L.e("Push", "onRegisterSucc:type:" + type);
            L.e("Push", "onRegisterSucc:" + token);
        }
        IMsgPresenter impl = mConfig.mPushImpls.get(type);
        if (null == impl) {
            if (L.isDebug()) {
                L.e("Push", "onRegisterSucc:init push presenter error!");
            }
            return;
        }
        if (!TextUtils.isEmpty(token) && !token.equalsIgnoreCase("null")) {
            if (mPushView != null) {
                int newType = type;

                // 转换回调给上层的类型
                if (newType == 1) {
                    newType = 2;
                } else if (newType == 3) {
                    newType = 5;
                } else if (newType == 13) {
                    newType = 12;
                }

                mPushView.onRegisterSuccess(newType, token);
            }
            //remove 错误缓存

            if (mErrorList != null
                    && mErrorList.get(type) != null) {
                mErrorList.remove(type);
            }
        }
    }

    public void reportState(int state) {
        if (mConfig != null) {
            if (mConfig.mPushImpls != null) {
                // State reports go only to the type 100 presenter, if one is built.
                IMsgPresenter mPushImpl = mConfig.mPushImpls.get(100);
                if (mPushImpl != null) {
                    mPushImpl.reportClientState(state);
                }
            }
        }
    }

    /**
     * Records a type once, with its built presenter; a type without a built presenter is not
     * recorded and so is never retried.
     */
    public synchronized void onRegisterError(int type) {
        if (mErrorList != null
                && mErrorList.get(type) == null) {
            IMsgPresenter mPushImpl = mConfig.mPushImpls.get(type);
            if (mPushImpl != null) {
                mErrorList.put(type, mPushImpl);
            }
        }
    }

    /**
     * Needs initConfig to have run. Iterates over a clone so mErrorList can change while retries
     * run. Type 4 is retried on the calling thread; every other type gets its own daemon thread,
     * and mLockInit makes those threads run one after another.
     */
    public void onActivityPauseThenRetryInitPush() {
        if (mContext == null
                || mPushView == null) {
            return;
        }

        try {
            if (mErrorList != null
                    && mErrorList.size() > 0) {
                SparseArrayCompat<IMsgPresenter> errorList = mErrorList.clone();
                int size = errorList.size();
                for (int i = 0; i < size; i++) {
                    final int type = errorList.keyAt(i);

                    // Key -1 is skipped because initPush would treat it as a request for every
                    // type except 4 and 8.
                    if (type == -1) {
                        continue;
                    }

                    L.e("Push", "retry init push@@@@@@@@@@@@@@@@@@");

                    if (type == 4) {
                        //友盟暂时不用线程直接反射
                        try {
                            initPush(mContext, type, mPushView);
                        } catch (Throwable t) {
                            L.e("Push", "init error4" + t);
                        }
                    } else {
                        //官方sdk开启子线程；
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //防止其它插件同时突地性的访问；
                                synchronized (mLockInit) {
                                    try {
                                        initPush(mContext, type, mPushView);
                                    } catch (Throwable t) {
                                        L.e("Push", "init error" + t);
                                    }
                                }
                            }
                        });
                        // As daemon threads, the retries never keep the process alive on their
                        // own.
                        t.setDaemon(true);
                        t.start();

                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 重试init
     */
    public void retryInit(int type) {
        // Calls init again on an already built presenter with the stored context; does nothing if
        // none is built and swallows any error.
        try {
            if (mConfig != null) {
                if (mConfig.mPushImpls != null) {
                    IMsgPresenter mPushImpl = mConfig.mPushImpls.get(type);
                    if (mPushImpl != null) {
                        mPushImpl.init(mContext);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The click is logged and then dropped if no presenter is built for the type.
     */
    public void onClickMsg(int type, String msg) {
        L.e("Push", "click msg:" + type + ":" + msg);

        IMsgPresenter impl = mConfig.mPushImpls.get(type);
        if (impl == null) {
            return;
        }

        impl.onClickMsg(msg);
    }

    /**
     * Returns null when no view is attached, so no custom notification is supplied.
     */
    public Notification getCustomNotification(IMessage msg) {
        if (mPushView != null) {
            return mPushView.getCustomNotification(mContext, msg);
        }
        return null;
    }

    /**
     * Defaults to true without a view, so PushConfig.init builds every requested type even before
     * initConfig has set one.
     */
    public boolean enablePush(int type) {
        if (mPushView != null) {
            return mPushView.enablePush(type);
        }
        return true;
    }
}
