/*
 * Runs third-party login and WeChat mini-program launches through one lazily created shared
 * manager. init picks a provider by type flag through getProvider, which initialises it with the
 * application context, then starts authorization with the caller's callback wrapped in
 * WeakCallbackWrapper. Login outcomes reach every registered AuthResultListener through
 * notifyLoginSuccess and notifyLoginError. launchMiniProgram reuses or creates the WeChat API
 * stored on wechatProvider, checks installation and API support, and reports each failure to the
 * same listeners.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.util.Log
import app.auth.callback.AuthCallback
import app.auth.callback.AuthMarker
import app.auth.callback.AuthResultListener
import app.auth.platform.AuthPlatform
import app.auth.platform.listener.OauthPlatform
import app.auth.platform.wechat.WeChatAuth
import app.config.WechatConfig
import app.util.StringUtils
import app.util.log.DebugLog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

class WeChatManager : AuthMarker {
    companion object {
        /**
         * Created on first access; SYNCHRONIZED ensures concurrent first calls still get a single
         * instance.
         */
        val instance: WeChatManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WeChatManager() }
    }

    /**
     * Listeners are held strongly, so they stay reachable until removeListener is called.
     */
    var listeners: ArrayList<AuthResultListener> = arrayListOf()

    /**
     * The getter recreates the platform whenever the field is null, so a read never returns null,
     * and assigning null forces a fresh instance on the next read.
     */
    var oauthProvider: AuthPlatform? = null
        get() {
            if (field == null) {
                field = OauthPlatform()
            }
            return field
        }

    var wechatProvider: WeChatAuth? = null
        get() {
            if (field == null) {
                field = WeChatAuth()
            }
            return field
        }

    /**
     * A weak reference keeps this long-lived manager from holding a finished Activity; activity
     * returns null before setActivity or after collection.
     */
    var activityRef: WeakReference<Activity>? = null

    val activity: Activity?
        get() = activityRef?.get()

    override fun setActivity(activity: Activity) {
        this.activityRef = WeakReference(activity)
    }

    override fun init(context: Context, type: Int, callback: AuthCallback) {
        // The provider receives the wrapper, not the caller's callback.
        val weakCallback = WeakCallbackWrapper(callback)

        // An unrecognised type yields null, so nothing is authorised and the callback is never
        // called.
        val provider = getProvider(context, type)
        provider?.init(context)
        provider?.authorize(weakCallback)
    }

    /**
     * 添加 登录 监听者
     * @param listener
     */
    override fun addListener(listener: AuthResultListener) {
        // Listeners are matched by equals, so each one is registered at most once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 移除 登录 监听者
     * @param listener
     */
    override fun removeListener(listener: AuthResultListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * 通知所有监听者
     * @param msg
     */
    fun notifyLoginSuccess(msg: String?) {
        // Iterates the live list, so a listener must not add or remove listeners inside onSuccess,
        // or a ConcurrentModificationException is thrown.
        for (listener in listeners) {
            listener.onSuccess(msg)
        }
    }

    /**
     * 通知所有监听者
     * @param msg
     */
    fun notifyLoginError(msg: String) {
        for (listener in listeners) {
            listener.onFailure(msg)
        }
    }

    /**
     * 调用微信的小程序接口
     *
     * @param appId            appid
     * @param userName        小程序原始 id
     * @param miniprogramType 拉起小程序的类型
     * @param path           拉起小程序页面的可带参路径
     */
    override fun launchMiniProgram(
        context: Context,
        appId: String,
        userName: String,
        miniprogramType: Int,
        path: String?,
    ) {
        // An API already created by the provider or an earlier call is reused, so registration
        // happens once.
        var api = wechatProvider?.api
        if (api == null) {
            // 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
            try {
                // Uses the application context so no Activity is retained. If creation throws, api
                // stays null and the method returns without notifying anyone.
                api = WXAPIFactory.createWXAPI(context.applicationContext, appId, false)
                wechatProvider?.api = api
                // 将该 app 注册到微信
                api.registerApp(appId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (api != null) {
            var errorTip = ""

            // Installation is checked before version support, so a missing app reports the install
            // message rather than the update message.
            if (wechatProvider?.isWeChatInstalled() != true) {
                errorTip = "您尚未安装微信，请先安装"
            } else {
                errorTip = if (wechatProvider?.isApiSupported() == true) {
                    ""

                } else {
                    "请更新您的微信版本"
                }
            }

            // An empty errorTip means both checks passed.
            if (StringUtils.isEmpty(errorTip)) {
                wechatProvider?.let {
                    val req = WXLaunchMiniProgram.Req()
                    // 要拉起的小程序的username
                    req.userName = userName

                    // 拉起小程序页面的可带参路径
                    if (path != null) {
                        req.path = path
                    }
                    if (DebugLog.isEnabled()) {
                        Log.d("Wx", "path=" + path)
                    }
                    // 拉起的小程序类型
                    req.miniprogramType = miniprogramType

                    // A rejected request is reported through the shared singleton's listeners.
                    if (!api.sendReq(req)) {
                        instance.notifyLoginError("拉起微信失败")
                    }
                }

            } else {
                notifyLoginError(errorTip)
            }
        }
    }

    /**
     * Only the login flag maps to a callback, the one stored on the WeChat provider; every other
     * type, including userInfoFlag, gives null.
     */
    fun getProviderByType(type: Int): AuthCallback? {
        return when (type) {
            WechatConfig.loginFlag -> wechatProvider?.callback
            else -> null
        }
    }

    /**
     * The login flag returns the WeChat provider and the user-info flag returns the OAuth
     * provider, each initialised first; any other value gives null. The login flag is tested
     * first, so it wins if both flags hold the same value.
     */
    fun getProvider(context: Context, type: Int): AuthPlatform? {
        if (type == WechatConfig.loginFlag) {
            wechatProvider?.init(context.applicationContext)
            return wechatProvider
        }

        if (type == WechatConfig.userInfoFlag) {
            oauthProvider?.init(context.applicationContext)
            return oauthProvider
        }
        return null
    }
}
