/*
 * Initializes the TTAdSdk at most once per instance and keeps the resulting TTAdManager for
 * callers. getManager calls initialize itself, using the app from AppContext and the DebugLog
 * debug flag, so callers get a ready manager without calling initialize first. Later calls return
 * the stored manager unchanged.
 */
package app.ad.feed;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.client.app.ads.core.AdInitializer;
import app.util.DeviceInfo;
import app.util.AppContext;
import app.util.log.DebugLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PangleInitializer implements AdInitializer {
    /**
     * Guards initialize so TTAdSdk.init runs only on the first call. It is set only after init
     * returns, so if init throws, the next call tries again.
     */
    public boolean initialized;
    public TTAdManager manager;

    @Nullable
    public final TTAdManager getManager() {
        initialize(AppContext.getApp(), DebugLog.isDebug());
        return manager;
    }

    public void initialize(@NotNull Application application, boolean isDebug) {
        if (!initialized) {
            manager = TTAdSdk.init(application, new TTAdConfig.Builder()
                    .appId("YOUR_PANGLE_APP_ID")
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(DeviceInfo.getAppName(application))
                    .titleBarTheme(0)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(isDebug) //调试日志开关
                    .directDownloadNetworkType(4, 3, 5)
                    .supportMultiProcess(false) //是否支持多进程，true支持
                    .httpStack(new PangleHttpStack())
                    .build());
            initialized = true;
        }
    }
}
