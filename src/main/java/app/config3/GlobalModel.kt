/*
 * Loads the global config on a coroutine on the IO dispatcher. Any cached reply is applied first,
 * then a fresh copy is requested over the network, and a good reply is cached. Two atomic flags
 * control repeat calls to fetchGlobalCfg. It returns early while loading is set, and for good once
 * loaded is set, which happens only after a network config is applied. reset clears both flags.
 * Both paths copy the ad switch into the stored ad preference, and in test mode they first take it
 * from the config's androidCommercial flag. The shared instance is reached through several alias
 * accessors.
 */
package app.config3

import ad.base.AdSwitch
import android.util.Log
import app.callback.BaseTask
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.prefs.AppStartPrefs
import app.util.CacheManager
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.home.bean.GlobalCfg
import com.bravitro.good.net.RequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class GlobalModel {

    /**
     * Replaced as a whole from the cache or the network reply; callers never change it. Callers
     * also read it as getCfg(), cfg(), config, getConfig(), getCurrentConfig() and getData().
     */
    var cfg: GlobalCfg = GlobalCfg()
        /**
         * Renaming the getter avoids a JVM signature clash with the explicit getCfg() below.
         */
        @JvmName("cfgValue") get
        private set

    fun getCfg() = cfg
    fun cfg() = cfg
    /**
     * Renamed for the same reason, since its default getter name would clash with getConfig().
     */
    val config @JvmName("configValue") get() = cfg
    fun getConfig() = cfg
    fun getCurrentConfig() = cfg
    fun getData() = cfg

    companion object {
        @JvmField
        val instance = GlobalModel()

        fun getInstance() = instance

        fun instance() = instance

        fun get() = instance

        /**
         * Returns the shared GlobalModel itself, not a GlobalCfg.
         */
        fun getCfg() = instance
    }

    private val loading = AtomicBoolean(false)
    private val loaded = AtomicBoolean(false)

    /**
     * Lets a later fetchGlobalCfg run again; it neither cancels a running fetch nor clears cfg.
     */
    fun reset() {
        loading.set(false)
        loaded.set(false)
    }

    /**
     * Built once on the first fetch and reused by every later one.
     */
    private var requestCallback: BaseTask<RequestResult<GlobalCfg>>? = null

    @Synchronized
    fun fetchGlobalCfg() {
        //表示已经加载过成功或者正在加载中
        if (loading.get() || loaded.get()) {
            return
        }
        // Seeds the ad switch from the stored preference before any config has arrived.
        AdSwitch.enabled = AppStartPrefs.instance.getCanShowAd()
        loading.compareAndSet(false, true)

        CoroutineScope(Dispatchers.IO).launch {
            // Apply the cached config first, then refresh it from the network
            try {
                val url = UriCenter.Global_Cfg
                // The cache is keyed by the request URL, which is the same key the network reply
                // is stored under.
                val data = CacheManager.instance[url]
                if (data != null) {
                    val result = JSON.parseObject<RequestResult<GlobalCfg>>(
                        data,
                        object : TypeReference<RequestResult<GlobalCfg?>?>() {
                        }.type
                    )
                    val model = result.data
                    if (model != null) {
                        cfg = model
                        // Outside test mode the switch keeps the value from the stored preference;
                        // a null androidCommercial counts as false.
                        if (AdSwitch.testMode) {
                            AdSwitch.enabled = cfg.androidCommercial ?: false
                        }
                        AppStartPrefs.instance.setCanShowAd(AdSwitch.enabled)
                        // Cleared only when a cached config was applied; otherwise loading stays
                        // set until the network reply or error.
                        loading.compareAndSet(true, false)
                    }
                }
            } catch (tr: Throwable) {
                // A bad cache entry does not stop the network request below.
                loading.compareAndSet(true, false)
                if (DebugLog.isEnabled()) {
                    // In debug builds the failure is passed to the default uncaught handler
                    // instead of being thrown.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), tr)
                }
            }

            if (requestCallback == null) {
                requestCallback = object : BaseTask<RequestResult<GlobalCfg>>() {
                    override fun onTaskResult(tag: String, response: Result<String>, any: Any?) {
                        // Cleared first, whether or not the body parses.
                        loading.compareAndSet(true, false)
                        val data: RequestResult<GlobalCfg>? = response.data?.let { body ->
                            return@let try {
                                return@let JSON.parseObject<RequestResult<GlobalCfg>?>(
                                    body,
                                    object : TypeReference<RequestResult<GlobalCfg?>?>() {
                                    }.type
                                )
                            } catch (e: Throwable) {
                                Log.d("========", "parseData:$e")
                                null
                            }
                        }
                        val item = data?.data
                        if (item != null) {
                            val url = UriCenter.Global_Cfg
                            // The raw body is cached, so the cache path above parses the same
                            // format on the next fetch.
                            CacheManager.instance.put(url, response.data)
                            cfg = item
                            if (AdSwitch.testMode) {
                                AdSwitch.enabled = cfg.androidCommercial ?: false
                                // Unlike the cache path, this path writes the preference only in
                                // test mode.
                                AppStartPrefs.instance.setCanShowAd(AdSwitch.enabled)
                            }
                            // An empty or unparseable reply leaves loaded false, so a later fetch
                            // tries again.
                            loaded.compareAndSet(false, true)
                            if (DebugLog.isEnabled()) {
                                DebugLog.log(Log.DEBUG, "Global", "suu:${response.data}", null)
                            }
                        }
                    }

                    override fun onTaskError(tag: String, error: ErrorResponse, any: Any?) {
                        loading.compareAndSet(true, false)
                        if (DebugLog.isEnabled()) {
                            Log.d("Global", "err:$error")
                        }
                        super.onTaskError(tag, error, any)
                    }
                }
            }
            requestCallback?.executeTask("Global_Cfg", UriCenter.Global_Cfg)
        }
    }
}
