/*
 * Holds process-wide values (application, context, package name, channel, user and device tokens,
 * app key) in one object, with static accessors for Java callers. The lateinit fields and the
 * package name must be set before their getters run, or the getters throw.
 */
package app.util

import android.app.Application
import android.content.Context
import lib.channel.util.ChannelUtil

/**
 * 应用上下文
 * **/
object AppContext {

    private lateinit var app : Application
    /**
     * Renames the generated accessors so they don't clash on the JVM with the explicit
     * getAppContext and setAppContext below.
     */
    @get:JvmName("appContextField") @set:JvmName("appContextField")
    lateinit var appContext : Context
    var PACKAGE_NAME: String? = null
    private var channel = "norelease"
    @Volatile
    private var userToken :String? = null
    @Volatile
    private var deviceToken: String? = null
    /** The app key sent as "_aKey" (CommonParams): MainApplication sets it through setBaseUrl. */
    @JvmField
    var appKey : String = ""


    @JvmStatic
    fun setAppContext(appContext: Context){
        this.appContext = appContext
    }
    @JvmStatic
    fun getAppContext(): Context {
        return appContext
    }

    @JvmStatic
    fun getPackageName(): String = PACKAGE_NAME!!

    @JvmStatic
    fun setPackageName(pkg: String) {
        PACKAGE_NAME = pkg
    }

    @JvmStatic
    fun getChannel(): String {
        // The channel is read from ChannelUtil on the first call and kept; if ChannelUtil returns
        // "norelease" again, the next call asks again.
        if(channel == "norelease") {
            this.channel = ChannelUtil.getChannel(appContext)
        }
        return channel
    }

    @JvmStatic
    fun getApp(): Application {
        return app
    }

    @JvmStatic
    fun setApp(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun setBaseUrl(url: String){
        this.appKey = url
    }

    @JvmStatic
    fun getUserToken() = this.userToken

    @JvmStatic
    fun setUserToken(userToken: String?) {
        this.userToken = userToken
    }

    @JvmStatic
    fun getDeviceToken() = this.deviceToken

    @JvmStatic
    fun setDeviceToken(token: String?) {
        deviceToken = token
    }
}
