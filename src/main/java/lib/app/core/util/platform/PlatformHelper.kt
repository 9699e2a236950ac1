package lib.app.core.util.platform

import android.app.Application
import app.auth.WeChatManager
import app.config.WechatConfig

/**
 * The sign-in and share platforms' start-up: the app registers itself with WeChat once, when the
 * process starts, so the results WeChat hands back find the app known.
 */
object PlatformHelper {

    @JvmStatic
    fun setup(app: Application) {
        val wechat = WeChatManager.instance.wechatProvider ?: return
        wechat.init(app)
        wechat.api?.registerApp(WechatConfig.getWechatAppId())
    }
}
