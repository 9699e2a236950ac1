/*
 * Application subclass that starts the app's libraries when the process starts and keeps shared
 * display and image-loader state in step with system callbacks. attachBaseContext records a start
 * time and installs AppInitializer before onCreate runs. onCreate then sets AppContext values and
 * logging, runs SDK setup only in the qualifying processes, and finally calls AppInitializer.init
 * and push setup in every process. Later callbacks refresh the screen resolution and trim
 * image-loader memory.
 */
package com.bravitro.good

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bravitro.good.home.R
import com.bravitro.good.push.CWPushView
import com.tencent.smtt.sdk.QbSdk
import lib.app.core.ui.application.BaseApplication
import app.core.FeatureSwitch
import lib.app.core.util.platform.PlatformHelper
import app.util.log.DebugLog
import com.lanveto.util.SystemUitl
import app.network.NetworkConfig
import app.network.DebugMode
import app.stat.StatManager
import app.glide.ImageLoaderSingleton
import app.net.client.SdkInitializer
import app.device.info.DeviceInfo
import device.sysprop.ScreenSize
import app.util.AppContext
import lib.boot.AppInitializer

class MainApplication: BaseApplication() {

    /**
     * Set in attachBaseContext, which runs before onCreate, so the total time logged at the end of
     * onCreate covers both.
     */
    private var startTime = 0L

    override fun attachBaseContext(base: Context?) {
        startTime = System.currentTimeMillis()
        super.attachBaseContext(base)
        // Runs after super, so the base context is already attached when AppInitializer.install
        // receives this application.
        AppInitializer.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ScreenSize.reset()
        DeviceInfo.setResolution(ScreenSize.getWidth(this), ScreenSize.getHeight(this))
        FeedbackAPI.setTranslucent(true)
        FeedbackAPI.setBackIcon(R.drawable.ali_feedback_common_back_btn_bg)
    }

    override fun onCreate() {
        super.onCreate()
        AppContext.setPackageName("com.bravitro.good")
        AppContext.setBaseUrl("ANDROID")
        DebugLog.setEnabled(false)
        // SDK setup only runs in the main process and in the ":core" process
        if (SystemUitl.shouldInit(this) || SystemUitl.getCurrentProcessName(this).endsWith(AppContext.getPackageName() + ":core")) {
            DebugMode.initDebugMode()
            DeviceInfo.initResolution(AppContext.getAppContext())
            FeatureSwitch.getInstance().init(this)
            val builder = SdkInitializer.Builder(this, NetworkConfig())
            builder.build().init()
            // Analytics, the TBS settings and the image-loader warm-up run only when shouldInit is
            // true, not when only the ":core" suffix matched.
            if (SystemUitl.shouldInit(this)) {
                StatManager.getInstance().initAnalytics(this)
                val map = HashMap<String, Any?>()
                map["use_speedy_classloader"] = true
                map["use_dexloader_service"] = true
                QbSdk.initTbsSettings(map)
                ImageLoaderSingleton.getImageLoader().warmUp(AppContext.getApp())
            }
            // A failure to send the broadcast is swallowed, so it cannot stop onCreate from
            // reaching AppInitializer.init and push setup.
            try {
                val intent = Intent()
                intent.setAction("com.bravitro.good" + ".RETREY_INIT")
                intent.setPackage("com.bravitro.good")
                sendBroadcast(intent)
            } catch (e: Throwable) {
                // ignored
            }
        }
        // These calls sit outside the process check, so they run in every process.
        AppInitializer.init(applicationContext)
        CWPushView.initPush(AppContext.getAppContext())
        if (DebugLog.isEnabled()) {
            Log.e("CWInit", "total time:${System.currentTimeMillis() - startTime}ms")
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ImageLoaderSingleton.getImageLoader().trimMemory(AppContext.getAppContext(), level)
    }

    override fun initPlatform(context: Context?) {
        PlatformHelper.setup(this)
    }
}
