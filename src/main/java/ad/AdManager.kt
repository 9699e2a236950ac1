/*
 * Acts as one shared entry point that starts several ad SDKs and creates reward-video, native,
 * banner and splash ad objects for callers. Reward-video and native loads take an ordered array of
 * type codes. A proxy callback wraps the caller's callback, and when a load fails it destroys the
 * current ad and builds the next type from the array. Per-day show counts live in the "adCfg"
 * preferences under keys that carry today's date. clearStaleConfig creates those preferences, so
 * it runs before any count is read. The class also forwards task-completion events to one
 * registered listener and requests the storage and phone-state permissions.
 */
package ad

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.Size
import android.view.ViewGroup

import com.bravitro.good.biz.task.CompleteTask
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.util.Md5Util

import com.bravitro.good.ad.baidu.BaiduRewardVideoAd
import com.bravitro.good.ad.baidu.PreloadManager
import ad.base.AdCallbackBase
import ad.base.AdController
import ad.base.AdFailure
import ad.base.AdLoader
import ad.base.AdMessageListener
import ad.base.AdSwitch
import ad.base.BannerAd
import ad.base.InterstitialAd
import ad.base.VideoAd
import ad.base.VideoCallbackBase
import ad.base.WeakAdCallback
import ad.base.WeakVideoCallback
import app.ad.feed.FeedAdLoader
import app.ad.feed.PangleInitializer
import app.ad.feed.PangleRewardVideoAd
import ad.gdt.GdtBannerAd
import ad.gdt.GdtNativeAd
import ad.gdt.RewardVideoAdLoader
import ad.gdt.SplashAdLoader
import ad.image.CmGameManager
import app.ads.sigmob.SigmobInitializer
import app.ads.sigmob.SigmobRewardVideoAd
import app.task.TaskCompleteListener
import app.util.AppContext
import app.util.DateUtils
import app.util.DeviceInfo
import app.util.MainThreadHandler
import app.util.PreferencesWrapper
import app.util.StringUtils
import app.util.log.DebugLog

class AdManager : TaskCompleteListener, AdLoader {

    var adTag: String = ""
    /**
     * The code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val requestCode = 1243
    /**
     * Backing fields for the getters below; each getter creates its object on first read and
     * returns the same one afterwards.
     */
    private var _cmGameManager: CmGameManager? = null
    private var _sigmobInitializer: SigmobInitializer? = null
    private var _pangleInitializer: PangleInitializer? = null
    private var _baiduPreloadManager: PreloadManager? = null
    private var taskListener: TaskCompleteListener? = null

    /**
     * Stays null until clearStaleConfig first runs. Each read goes through prefs?.getInt(...) ?:
     * 0, so before that every count is treated as zero.
     */
    private var prefs: PreferencesWrapper? = null

    /**
     * The type is nullable, but the getter assigns the field before returning it, so it never
     * returns null.
     */
    private val baiduPreloadManager: PreloadManager?
        get() {
            if (_baiduPreloadManager == null) {
                _baiduPreloadManager = PreloadManager()
            }
            return _baiduPreloadManager
        }

    private val cmGameManager: CmGameManager?
        get() {
            if (_cmGameManager == null) {
                _cmGameManager = CmGameManager()
            }
            return _cmGameManager
        }

    private val sigmobInitializer: SigmobInitializer?
        get() {
            if (_sigmobInitializer == null) {
                _sigmobInitializer = SigmobInitializer()
            }
            return _sigmobInitializer
        }

    val pangleInitializer: PangleInitializer?
        get() {
            if (_pangleInitializer == null) {
                _pangleInitializer = PangleInitializer()
            }
            return _pangleInitializer
        }

    companion object {

        /**
         * SYNCHRONIZED mode makes only one AdManager get created, even if several threads read
         * instance for the first time together.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager() }
        /**
         * The renamed JVM getter avoids a clash with the getInstance() function declared below.
         */
        @get:JvmName("instanceValue")
        val instance by instanceLazy

        // callers also reach the instance as getInstance() and instance()
        fun getInstance() = instance
        fun instance() = instance

    }

    // On first use, drops the per-day counters whose key is not for today
    @Synchronized
    private fun clearStaleConfig() {
        // A non-null prefs also marks the cleanup as done, so stale keys are removed only once per
        // instance. After midnight, new keys carry the new date, so the caps still start again
        // from zero.
        if (null == prefs) {
            prefs = PreferencesWrapper(AppContext.getAppContext(), "adCfg")
            try {
                val all = prefs?.all
                // A key survives only if it contains today's yyyy-MM-dd string. Any key without it
                // is removed, whoever wrote it.
                val currDate = DateUtils.formatNow("yyyy-MM-dd")
                if (all != null && all.size > 0) {
                    // Stale keys are collected first and removed in a second pass, so nothing is
                    // removed while the map from all is being iterated.
                    val tmp = mutableMapOf<String, Any?>()
                    for (item in all) {
                        if (!item.key.contains(currDate)) {
                            tmp[item.key] = item.value
                        }
                    }
                    if (tmp.size > 0) {
                        for (ik in tmp.keys) {
                            prefs?.removeKey(ik)
                        }
                    }
                }
            } catch (ex: Throwable) {
            }
        }
    }

    /**
     * Each call returns a new SplashAdLoader typed as InterstitialAd.
     */
    fun createAdCallback(): InterstitialAd {
        return SplashAdLoader()
    }

    /**
     * For example, type 2 gives "reward2:" followed by today's yyyy-MM-dd. clearStaleConfig looks
     * for that date part.
     */
    fun getRewardCountKey(type:Int):String {
        val k = "reward$type"
        return k.plus(":").plus(DateUtils.formatNow("yyyy-MM-dd"))
    }

    // GDT reward videos are limited to 3 shows per day
    private fun createRewardVideoIfAllowed():VideoAd? {
        // Reads the count that onShow stores for state 2, with 0 when prefs or the key is missing.
        // Counts 0, 1 and 2 give a new loader; 3 or more give null.
        val k = getRewardCountKey(2)
        val count = prefs?.getInt(k, 0) ?: 0
        if (count < 3) {
            return RewardVideoAdLoader()
        } else {
            if (DebugLog.isDebug()){
                Log.d("RewardVideo", "!!!onADShow:2;count:"+count)
            }
        }
        return null
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setTaskListener(taskListener: TaskCompleteListener) {
        this.taskListener = taskListener
    }

    /**
     * Completed tasks are dropped when no listener has been set.
     */
    override fun onTaskComplete(task: CompleteTask) {
        if (taskListener != null) {
            taskListener!!.onTaskComplete(task)
        }
    }

    /**
     * Returns true only when a permission request was started. It returns false for a null
     * activity, below API 23, or when both permissions are already granted.
     */
    fun ensurePermissions(activity: Activity?):Boolean {
        if (activity == null) {
            return false
        }
        // Below Android M nothing is requested, and the device id is not fetched again on this
        // path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        var ps = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ps.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ps.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (ps.isNotEmpty()) {
            activity.requestPermissions(ps.toTypedArray(), requestCode)
            return true
        } else {
            // When both permissions are granted and the cached device id is empty, getDeviceId is
            // called again with true.
            if (StringUtils.isEmpty(DeviceInfo.getDeviceId(AppContext.getAppContext()))) {
                DeviceInfo.getDeviceId(AppContext.getAppContext(), true)
            }
        }
        return false
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult. Only results for
     * requestCode are handled, and only a granted READ_PHONE_STATE triggers the getDeviceId call
     * with true.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        if (requestCode == this.requestCode && permissions.isNotEmpty()){
            var i = permissions.indexOf(Manifest.permission.READ_PHONE_STATE)
            // The bounds check covers a grantResults array shorter than permissions.
            if ( i >= 0 && i<grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DeviceInfo.getDeviceId(AppContext.getAppContext(),true);
            }
        }
    }

    /**
     * Maps a type code to a new reward-video object: 2 is the GDT loader (capped), 3 Pangle, 10
     * Sigmob (capped) and 6 Baidu. A type 2 at its cap falls through every later check, so it
     * returns null just as an unknown code does.
     */
    private fun createRewardVideoByType(type: Int): VideoAd? {
        // Runs first so that prefs exists before the counts for types 2 and 10 are read.
        clearStaleConfig()
        if (type == 2) {
            var ad = createRewardVideoIfAllowed()
            if (ad != null) {
                if (DebugLog.isDebug()){
                    Log.d("RewardVideo", "create reward video succ gdt:"+type)
                }
                return ad
            }
        }
        if (type == 3) {
            var ad = PangleRewardVideoAd()
            if (DebugLog.isDebug()){
                Log.d("RewardVideo", "create reward video succ tt:"+type)
            }
            return ad
        }
        if (type == 10) {
            var k = getRewardCountKey(10)
            var count = prefs?.getInt(k, 0) ?: 0
            // The same cap of 3 per day as type 2, read from the key that onShow writes for state
            // 10.
            if (count < 3){
                var ad =  SigmobRewardVideoAd()
                if (DebugLog.isDebug()){
                    Log.d("RewardVideo", "create reward video succ sigmod:"+type)
                }
                return ad
            }
            else {
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "!!!onADShow:10;count:"+count)
                }
            }
        }
        if (type == 6){
            var ad =  BaiduRewardVideoAd()
            if (DebugLog.isDebug()) {
                Log.d("RewardVideo", "create reward video succ baidu:"+type)
            }
            return ad
        }
        return null
    }

    // Loads the first configured type and falls back to the next ones on error
    fun loadRewardVideo(context: Context, callback: VideoCallbackBase, types: IntArray) {
        if (types.isEmpty()) {
            if (DebugLog.isDebug()) {
                Log.d("RewardVideo", "cfg is empty")
            }
            return
        }
        clearStaleConfig()
        // The callback below captures typeIdx and ad and updates them, so every fallback step
        // moves the same index forward and replaces the same ad.
        var typeIdx = 0
        var type = types[typeIdx]
        var ad = createRewardVideoByType(type)
        // Each override calls super first so the event still reaches the caller's callback, then
        // logs it.
        var cb = object : WeakVideoCallback(callback) {

            // Becomes true once onBind fires. From then on an error goes to the caller instead of
            // starting the next type.
            var bind = false

            override fun onClick() {
                super.onClick()
                if (DebugLog.isDebug()){
                    Log.d("RewardVideo", "onADClick>>")
                }
            }

            override fun onClose() {
                super.onClose()
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onADClose>>")
                }
            }

            override fun onExpose() {
                super.onExpose()
                if (DebugLog.isDebug()){
                    Log.d("RewardVideo", "onADExpose>>")
                }
            }

            override fun onShow() {
                super.onShow()
                // Counts each show under today's key for state. These are the counts the
                // 3-per-day caps read.
                clearStaleConfig()
                // For example, a second show today for state 2 reads 1 and stores 2 under
                // "reward2:" plus today's date.
                var key = getRewardCountKey(state)
                var count = prefs?.getInt(key, 0) ?: 0
                prefs?.putInt(key, count + 1)
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onADShow:"+state+";count:"+(count + 1))
                }
            }

            override fun onReward() {
                super.onReward()
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onReward>>")
                }
            }

            override fun onCached() {
                super.onCached()
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onVideoCached>>")
                }
            }

            override fun onComplete() {
                super.onComplete()
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onVideoComplete>>")
                }
            }

            override fun onBind(videoAd: VideoAd) {
                super.onBind(videoAd)
                bind = true
                if (DebugLog.isDebug()) {
                    Log.d("RewardVideo", "onAdPrepareLoad:"+state)
                }
            }

            override fun onError(info: AdFailure?) {
                // isSigma marks one failure: code 6000 for state 2 with "100135" in its message.
                // It clears bind, so that failure still moves on to the next type after a bind.
                var isSigma = false
                if (info!=null &&
                        6000 == info.code &&
                    state == 2 && info.message?.contains("100135") == true
                ){
                    isSigma = true
                }
                if (isSigma) bind = false
                if (bind){
                    if (DebugLog.isDebug()) {
                        Log.d("RewardVideo", "onError no try:"+state)
                        Log.d("RewardVideo", "onError no try err:"+info?.message)
                    }
                    super.onError(info)
                }
                else {
                    // Example with types [2, 3, 6]: 2 fails before bind, typeIdx becomes 1 and
                    // type 3 loads. If 3 fails, type 6 loads. If 6 fails, typeIdx becomes 3, the
                    // chain ends and the caller gets the error.
                    ++typeIdx
                    if (typeIdx < types.size){
                        val nextType = types[typeIdx]
                        if (DebugLog.isDebug()) {
                            Log.d("RewardVideo", "onError try next:"+nextType)
                        }
                        if (typeIdx <= types.size - 1){
                            if (DebugLog.isDebug()) {
                                Log.d("RewardVideo", "loadNativeAd retry next:"+nextType)
                            }
                            // The failed ad is destroyed before the next one is created and loaded
                            // with this same callback, so its events still see the current
                            // typeIdx.
                            ad?.destroy()
                            ad = createRewardVideoByType(nextType)
                            if (ad != null){
                                ad?.loadWithListener(context, this)
                                return
                            }
                            // When the next type yields no ad because it is unknown or capped,
                            // this recursive call skips to the type after it.
                            onError(info)
                        }
                    }
                    else {
                        if (DebugLog.isDebug()) {
                            Log.d("RewardVideo", "loadNativeAd retry next no more")
                        }
                        super.onError(info)
                    }
                }
            }
        }
        // A first type that yields no ad goes through cb.onError with failure 400. That starts the
        // fallback chain at index 0, and the caller hears of it only if every type fails.
        if (ad == null){
            if (DebugLog.isDebug()) {
                Log.d("RewardVideo", "is no support ad type:"+type)
            }
            cb.onError(AdFailure(400, "data is empty"))
        }
        else {
            ad?.loadWithListener(context, cb)
        }
    }

    /**
     * Loads a GDT banner and shows it in adContainter right away; size may be null. The caller
     * keeps the returned banner.
     */
    fun createNativeExpressAd(activity: Activity, adContainter: ViewGroup, size: Size? = null): BannerAd {
        var banner = GdtBannerAd()
        banner.load(activity)
        banner.show(activity, adContainter, size)
        return banner
    }

    /**
     * Adds the device id and its MD5, and the Android id, each only when non-null, then passes the
     * URL to listener.onMessage. With a null context the listener is never called.
     */
    fun buildCpuPageUrl(context: Context?, listener: AdMessageListener) {
        if (context == null) return
        var cpuUrl = "https://cpu.baidu.com/1022/YOUR_CPU_APP_ID?scid=YOUR_SCID"

        var imei = DeviceInfo.getDeviceId(AppContext.getAppContext())
        if (imei != null) {
            var imeiMd5 = Md5Util.encode(imei)
            cpuUrl += "&im=$imei"
            cpuUrl += "&imMd5=$imeiMd5"
        }

        var ai = DeviceInfo.getAndroidId(AppContext.getAppContext())
        if (ai != null) {
            cpuUrl += "&androidId=$ai"
        }

        listener?.onMessage(cpuUrl)
    }

    // Loads the first configured type; on failure moves on through cfg until the first type comes up again
    fun loadNativeAd(activity: Activity, adContainter: ViewGroup, width: Int, height: Int, cfg: IntArray, cb: AdCallbackBase) {

        // With ads switched off, an empty cfg or an unsupported first type, the method returns
        // without calling cb.
        if (!AdSwitch.getEnabled()) return
        if (DebugLog.isDebug()){
            Log.d("NativeAd", "loadNativeAd")
        }
        if (cfg.isEmpty()){
            if (DebugLog.isDebug()){
                Log.d("NativeAd", "loadNativeAd cfg empty")
            }
            return
        }
        var itemIdx = 0
        var currType = cfg[itemIdx]
        // The proxy below captures adCtrl and replaces it on each fallback. createNativeAdByType
        // has already called loadWithSize on the controller it returns.
        var adCtrl: AdController? = createNativeAdByType(currType, null, width, activity, height)
        if (adCtrl == null) {
            if (DebugLog.isDebug()){
                Log.d("NativeAd", "loadNativeAd cfg err no support ad type")
            }
            return
        }

        val cbProxy = object : WeakAdCallback(cb, activity, adContainter) {

            // Holds the last status from onStatusChanged; it is read only by the log lines.
            var status = -1
            override fun onStatusChanged(status: Int) {
                super.onStatusChanged(status)
                this.status = status
            }

            // The current controller is shown only while both the activity and the container are
            // still reachable. Otherwise the show is skipped, but super.onAction still runs.
            override fun onAction() {

                if (DebugLog.isDebug()){
                    Log.d("NativeAd", "loadNativeAd onAdPrepareLoad:"+status)
                }
                var ar = activityRef?.get()
                var cr = groupRef?.get()
                if (ar != null && cr != null) {
                    adCtrl?.showIn(ar, cr)
                }
                super.onAction()
            }

            override fun onShowError(error: AdFailure) {
                if (DebugLog.isDebug()){
                    Log.d("NativeAd", "loadNativeAd onNoAd:"+status)
                    Log.d("NativeAd", "loadNativeAd onNoAd:"+error.message)
                }
                // currType always holds cfg[0], so reaching an entry equal to the first type, or the
                // end of cfg, ends the chain and reports the error to cb.
                ++itemIdx
                // With cfg [3, 2]: when 3 fails, index 1 gives 2 and it loads. When 2 fails, index
                // 2 is past the end, nextType falls back to 3 and the error goes to cb.
                var nextType = cfg.getOrElse(itemIdx) { currType }
                if (nextType != currType){
                    if (DebugLog.isDebug()){
                        Log.d("NativeAd", "loadNativeAd retry next:"+nextType)
                    }
                    adCtrl?.destroy()
                    adCtrl = createNativeAdByType(nextType, null, width, activity, height)
                    if (adCtrl == null) {
                        // An unsupported next type recurses, which moves itemIdx past it.
                        onShowError(error)
                        return
                    }
                    // The proxy points at the new controller before loading, so later events refer
                    // to it.
                    this.setController(adCtrl)
                    adCtrl?.loadWith(activity, this)
                }
                else super.onShowError(error)
            }
        }

        // The first controller gets the same order: bind the proxy, then load.
        cbProxy.setController(adCtrl)
        adCtrl?.loadWith(activity, cbProxy)

    }

    /**
     * Returns a new controller for type 2 or 3 after calling loadWithSize on it. Any other type
     * returns adCtrl unchanged, and each caller here passes null. For type 3, width 1 selects the
     * first code id and any other width the second.
     */
    private fun createNativeAdByType(nextType: Int, adCtrl: AdController?, width: Int, activity: Activity, height: Int): AdController? {
        var ctrl = adCtrl
        if (nextType == 2) {
            ctrl = GdtNativeAd()
            ctrl.loadWithSize(activity, "YOUR_GDT_NATIVE_POS_ID", width, height)
        }
        else if (nextType == 3) {
            ctrl = FeedAdLoader()
            ctrl.loadWithSize(activity, if (width == 1) "YOUR_TT_FEED_CODE_ID_1" else "YOUR_TT_FEED_CODE_ID_2", width, height)
        }
        return ctrl
    }

    /**
     * Pangle is initialized on the main thread. The others run on the calling thread in this
     * order, and a swallowed GDT failure still lets the Baidu initialization run.
     */
    override fun init(app: Application, debug:Boolean) {
        MainThreadHandler.getInstance().runOnMainThread {
            pangleInitializer?.initialize(app, debug);
        }
        cmGameManager?.init(app, debug)
        sigmobInitializer?.initialize(app, debug)
        try {
            val t = System.currentTimeMillis()
            GDTADManager.getInstance().initWith(AppContext.getApp(), "YOUR_GDT_APP_ID")
            val manager = GDTADManager.getInstance()
            manager.pm.poFactory
            if (DebugLog.isDebug()) {
                Log.d("GDTINIT", "total time(ms)=" + (System.currentTimeMillis() - t))
            }
        } catch (ex: Throwable) {

        }

        baiduPreloadManager?.initialize(app, debug)
    }

    /**
     * Delegates to the lazily created CmGameManager.
     */
    fun getFragment(): Fragment? {
        return cmGameManager?.getMainFragment()
    }

    /**
     * Returns the result of cmGameManager.startGame(pkgName), so every check makes that call.
     */
    fun isAdReady(pkgName: String): Boolean {
        return cmGameManager?.startGame(pkgName) ?: false
    }
}
