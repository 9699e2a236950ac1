/*
 * Shows a splash screen and decides when to leave it for MainActivity. Every exit path goes
 * through one handler message code, jumpDelayWhat: timeouts post it, ad callbacks cancel or
 * re-post it, and handleMessage either navigates or, if the activity is paused, sets finishPending
 * so that onResume navigates. Ads are loaded only when AppStartPrefs allows them, and only after
 * privacy consent. Without consent a dialog comes first; with consent loadSplashAd waits for the
 * main queue to go idle. StartupIdleHandler does app-wide startup work on its own idle pass.
 */
package com.bravitro.good.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.lanveto.push.KeepAlive
import com.anti.st.STReport
import com.bravitro.good.home.fragment.UserPrivacyDialogFragment
import com.bravitro.good.ui.base.BaseActivity
import com.bravitro.good.ui.base.BaseDialogFragment
import ad.AdManager
import ad.base.AdFailure
import ad.base.InterstitialAd
import ad.base.InterstitialCallbackBase
import app.prefs.AppStartPrefs
import app.stat.StatManager
import app.config3.GlobalModel
import app.device.info.DeviceInfo
import app.task2.TaskTimerManager
import app.ui.key.DialogCallback
import app.debug.ToastHelper
import app.util.AppContext
import app.util.IntentUtils
import app.util.MainThreadHandler
import app.thread.MainThreadLauncher
import app.util.log.DebugLog
import kotlin.math.roundToInt

class WelcomeActivity : BaseActivity(){
    /**
     * Single message code for every jump; calling removeMessages with it cancels any pending
     * timeout before a new one is posted.
     */
    private val jumpDelayWhat = 100

    private val TAG = "WelcomeActivity"

    private var splashAd: InterstitialAd? = null

    /**
     * Once true, onError no longer forces the jump, so a shown ad ends through its tick or expose
     * callbacks.
     */
    private var adPresented = false

    private var splashListener: InterstitialCallbackBase? = null

    /**
     * Set when the jump message arrives while the activity is paused; onResume consumes it so
     * navigation happens only in the foreground.
     */
    private var finishPending = false

    private var paused = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DebugLog.isDebug()) {
            Log.d(TAG, "onCreate")
        }
        if (AppStartPrefs.getCanShowAd()) {
            if (DebugLog.isDebug()) {
                Log.d(TAG, "ad on onCreate")
            }
            // The ad object is created whenever ads are allowed, but loading starts only in
            // loadSplashAd.
            splashAd = AdManager.getInstance().createAdCallback()
            if (!AppStartPrefs.isAgreePrivacy()) {
                if (DebugLog.isDebug()) {
                    Log.d(TAG, "load ad2")
                }
                val fragment = BaseDialogFragment.show(
                    supportFragmentManager,
                    UserPrivacyDialogFragment::class.java,
                    TAG
                )
                if (fragment != null) {
                    fragment.dialogCallback = object: DialogCallback {
                        override fun onAgree(fragment: BaseDialogFragment) {
                            AppStartPrefs.setAgreePrivacy()
                            if (DebugLog.isDebug()) {
                                Log.d(TAG, "load ad")
                            }
                            // When ensurePermissions returns true, nothing is posted here, and the
                            // delayed jump in onRequestPermissionsResult is the shown path that
                            // follows.
                            if (!AdManager.getInstance().ensurePermissions(this@WelcomeActivity)) {
                                handler?.sendEmptyMessageDelayed(jumpDelayWhat, 0)
                            }
                        }

                        override fun onRefuse(fragment: BaseDialogFragment) {
                            // Refusing posts no jump message, so the splash stays until the user
                            // agrees.
                            ToastHelper.get().postStringRes(this@WelcomeActivity, R.string.cw_home_privacy_agree_tip)
                        }
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    Log.d(TAG, "load ad3")
                }
                // Returning false drops this idle handler after its first run, so the ad load
                // happens once, after the queue first empties.
                Looper.myQueue().addIdleHandler {
                    loadSplashAd()
                    false
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                Log.d(TAG, "ignore load ad")
            }
            // No ads, so the jump is posted after 200 ms.
            handler?.sendEmptyMessageDelayed(jumpDelayWhat, 200)
        }
        Looper.myQueue().addIdleHandler(StartupIdleHandler)
        TaskTimerManager.instance.registerListener()
    }


    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back and Home key presses are consumed, so these keys do not leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK
            || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }


    /**
     * This post does not remove earlier jump messages first, unlike the ad callbacks.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 至少3秒
        handler?.sendEmptyMessageDelayed(jumpDelayWhat, 3000)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Clearing the flag before navigating keeps a later resume from navigating again.
        if (finishPending) {
            finishPending = false
            navigateToMain(this)
        }
    }

    fun loadSplashAd() {
        // The listener is built once and reused on later calls.
        if (splashListener == null) {
            splashListener = object: InterstitialCallbackBase() {
                override fun onAction() {
                    if (DebugLog.isDebug()) {
                        Log.d(TAG, "onAdPrepareLoad")
                    }
                    // Cancels the timeout, swaps in the splash layout and hands the container and
                    // skip view to the ad.
                    handler?.removeMessages(jumpDelayWhat)
                    setContentView(R.layout.cw_home_splash_ly)
                    splashAd?.showIn(
                        this@WelcomeActivity,
                        findViewById(R.id.ad_splash_container),
                        findViewById(R.id.ad_skip_view)
                    )
                }

                override fun onExpose() {
                    if (DebugLog.isDebug()) {
                        Log.d(TAG, "onADDismissed")
                    }
                    // Removing before sending keeps only one jump message queued, and it runs
                    // immediately.
                    handler?.removeMessages(jumpDelayWhat)
                    handler?.sendEmptyMessage(jumpDelayWhat)
                }

                override fun onReward() {
                    if (DebugLog.isDebug()) {
                        Log.d(TAG, "onADPresent")
                    }
                    findViewById<TextView>(R.id.ad_skip_view).visibility = View.VISIBLE
                    adPresented = true
                    handler?.removeMessages(jumpDelayWhat)
                }


                override fun onCached() {
                    // Only cancels the timeout; if no later callback arrives, nothing in this file
                    // posts another jump.
                    handler?.removeMessages(jumpDelayWhat)
                }


                override fun onError(error: AdFailure) {
                    super.onError(error)
                    if (DebugLog.isDebug()) {
                        Log.d(TAG, "onNoAD:${error.message}")
                    }
                    // Before presentation an error leads to navigation at once; after presentation
                    // it is ignored.
                    if (!adPresented) {
                        handler?.removeMessages(jumpDelayWhat)
                        handler?.sendEmptyMessage(jumpDelayWhat)
                    }
                }


                override fun onTick(millisUntilFinished: Long) {
                    if (DebugLog.isDebug()) {
                        Log.d(TAG, "onADTick")
                    }
                    if (findViewById<TextView>(R.id.ad_skip_view).visibility != View.VISIBLE) {
                        findViewById<TextView>(R.id.ad_skip_view).visibility = View.VISIBLE
                    }
                    // roundToInt rounds half up. For example, 2600 ms gives 2.6, shown as 3, and
                    // 400 ms gives 0.4, which rounds to 0. So the skip2 text and the immediate
                    // jump come once fewer than 500 ms remain.
                    val units = (millisUntilFinished / 1000f).roundToInt()
                    if (units != 0) {
                        findViewById<TextView>(R.id.ad_skip_view)
                            .text = resources.getString(R.string.cw_home_ad_skip, units)
                    } else {
                        findViewById<TextView>(R.id.ad_skip_view).text = resources.getString(R.string.cw_home_ad_skip2)
                        handler?.removeMessages(jumpDelayWhat)
                        handler?.sendEmptyMessageDelayed(jumpDelayWhat,  0)
                    }
                }
            }
        }
        splashListener?.let {
            // The 3000 ms fallback is posted before the load, so an ad that never calls back still
            // ends in navigation.
            handler?.sendEmptyMessageDelayed(jumpDelayWhat, 3000)
            splashAd?.loadInterstitial(this, it)
            if (DebugLog.isDebug()) {
                Log.d(TAG, "wait 3000 load ad")
            }
        } ?: run {
            if (DebugLog.isDebug()) {
                Log.d(TAG, " ignore2 load ad")
            }
            handler?.sendEmptyMessageDelayed(jumpDelayWhat, 200)
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        // Once the activity is gone, returning false drops the message without navigating.
        if (!MainThreadHandler.isAlive(this@WelcomeActivity)) {
            return false
        }
        if (!paused) {
            navigateToMain(this@WelcomeActivity)
            if (DebugLog.isDebug()) {
                Log.d(TAG, "finish activity")
            }
        } else {
            finishPending = true
        }
        return true
    }

    /**
     * Runs once because it returns false. Config fetch and ad init are handed to
     * MainThreadLauncher, and enterApp gets 2 when StatManager reports the app in the foreground,
     * otherwise 1.
     */
    private object StartupIdleHandler: MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            MainThreadLauncher.instance.launch {
                GlobalModel.get().fetchGlobalCfg()
                AdManager.getInstance().init(AppContext.getApp(), false)
            }
            STReport.a1(AppContext.getAppContext(), DeviceInfo.getUdid(AppContext.getAppContext()), AppContext.getChannel(), DebugLog.isDebug())
            KeepAlive.initSyncAccount(AppContext.getAppContext())
            MainActivity()
            if (StatManager.get().isInForeground()) {
                StatManager.get().enterApp(2)
            } else {
                StatManager.get().enterApp(1)
            }
            return false
        }
    }
    /**
     * navigate to main activity
     */
    fun navigateToMain(context: Context, bundle: Bundle ?= null) {
        // MainActivity is started only when StatManager says the app is not in the foreground; in
        // both cases this activity finishes with the custom transition.
        if (!StatManager.get().isInForeground()) {
            val intent = Intent()
            intent.setClass(context, MainActivity::class.java)
            IntentUtils.startActivitySafely(context, intent)
        }
        finish()
        overridePendingTransition(R.anim.wt_main_activity_enter_anim, R.anim.wt_main_activity_exit_anim)
    }
}
