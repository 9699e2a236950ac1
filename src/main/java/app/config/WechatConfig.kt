package app.config

/**
 * WeChat and QQ app settings: the WeChat app id, login scope and state, the mini-program's
 * original id, the QQ app id, and the two auth types (WeChat login, user-info authorisation).
 */
object WechatConfig {
    const val WECHAT_APPID = "YOUR_WECHAT_APP_ID"
    const val appIdNumeric = "YOUR_QQ_APP_ID"

    val loginFlag = 1
    val userInfoFlag = 2

    fun getWechatAppId() = WECHAT_APPID
    fun getWechatScope() = "snsapi_userinfo"
    fun getWechatStateKey() = "wechat_login"
    fun getWechatOriginId() = "YOUR_WECHAT_ORIGIN_ID"
}
