/*
 * Shows a GDT splash ad through the InterstitialAd interface. loadInterstitial wraps the caller's
 * callback in a WeakInterstitialCallback and runs a runtime-permission check. showIn then builds a
 * SplashAD with this object as its listener and fetches and shows it in the given group. The SDK
 * listener methods relay each event to the stored callback. destroy empties the container and
 * drops the callback.
 */
package ad.gdt

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import ad.base.AdFailure
import ad.base.InterstitialAd
import ad.base.InterstitialCallbackBase
import ad.base.WeakInterstitialCallback
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class SplashAdLoader: SplashADListener,InterstitialAd {
    private var container:ViewGroup?=null
    private var permissions:Array<String>?=null
    private val permissionRequestCode = 1024
    private var callback:InterstitialCallbackBase?=null
    override fun destroy(){
        // An error while clearing the views is swallowed, so the callback below is still dropped.
        try{
            container?.removeAllViews()
            container = null
        }catch (e:Throwable){
        }
        callback = null
    }
    override fun onADClicked() {
        callback?.onClose()
    }

    override fun onADDismissed() {
        callback?.onExpose()
    }

    override fun onADExposure() {
        callback?.onShow()
    }

    override fun onADPresent() {
        callback?.onReward()
    }

    override fun onADTick(l: Long) {
        callback?.onTick(l)
    }

    override fun onNoAD(adError: AdError?) {
        // A null error becomes code 0 with a null message, so the callback still hears of the
        // failure.
        val failure = AdFailure(adError?.errorCode ?: 0, adError?.errorMsg)
        callback?.onError(failure)
    }

    override fun loadInterstitial(activity: Activity, interstitialCallback: InterstitialCallbackBase) {
        // Only the weak wrapper is stored, while the else branch below calls onAction on the
        // caller's own callback directly.
        callback = WeakInterstitialCallback(interstitialCallback)
        if(checkPermissions(activity)){
            callback?.onCached()
        }else{
            interstitialCallback.onAction()
        }
    }
    override fun showIn(activity: Activity, group:ViewGroup, view: View) {
        // The group is kept so that destroy can remove the splash views from it later.
        this.container = group
        val splashAD = SplashAD(activity, view, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this as SplashADListener, 3000)
        splashAD.fetchAndShowIn(group)
    }

    private fun checkPermissions(activity: Activity):Boolean{
        // Permissions are checked only from API 23; on older versions the method returns false
        // without asking for anything.
        if (Build.VERSION.SDK_INT >= 23) {
            //配置权限
            val permissionStrings = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionStrings.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionStrings.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Only permissions not yet granted are asked for, together in one request with code
            // 1024; the grant result goes to the activity's permission-result handler, not to this
            // class.
            if (!permissionStrings.isEmpty()) {
                permissions = permissionStrings.toTypedArray()
                activity.requestPermissions(permissions!!, permissionRequestCode)
                return true
            }
        }
        return false
    }
}
