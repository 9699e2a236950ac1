package app.util

import android.app.Application
import android.content.Context
import lib.channel.util.ChannelUtil

/**
 * 应用上下文
 * **/
object AppContext {

    /**
     * These lateinit fields throw until their setters run. CacheManager.ensureOpen reads
     * appContext, so setAppContext must come first.
     */
    private lateinit var app : Application
    private lateinit var appContext : Context
    private lateinit var PACKAGE_NAME: String
    /**
     * "norelease" marks the channel as not yet resolved. getChannel asks ChannelUtil on every call
     * until it gets another value.
     */
    private var channel = "norelease"
    /**
     * Volatile, so a token set on one thread is seen by reads on others.
     */
    @Volatile
    private var userToken :String? = null
    @Volatile
    private var deviceToken: String? = null
    private lateinit var baseUrl : String


    fun setAppContext(appContext: Context){
        this.appContext = appContext
    }
    fun getAppContext(): Context {
        return appContext
    }

    fun getPackageName(): String = PACKAGE_NAME

    fun setPackageName(pkg: String) {
        PACKAGE_NAME = pkg
    }

    fun getChannel(): String {
        if(channel == "norelease") {
            this.channel = ChannelUtil.getChannel(appContext)
        }
        return channel
    }

    fun getApp(): Application {
        return app
    }

    fun setApp(app: Application) {
        this.app = app
    }

    fun setBaseUrl(url: String){
        this.baseUrl = url
    }

    fun getUserToken() = this.userToken

    fun setUserToken(userToken: String?) {
        this.userToken = userToken
    }

    fun getDeviceToken() = this.deviceToken

    fun setDeviceToken(token: String?) {
        deviceToken = token
    }
}
