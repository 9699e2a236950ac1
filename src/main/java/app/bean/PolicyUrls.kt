package app.bean

import android.support.annotation.Keep

/**
 * The policy pages of the global config (GlobalCfg.policys): the page the splash privacy dialog
 * and the ball rules show, the privacy policy and the withdrawal rules. Empty until the config
 * names them.
 */
@Keep
class PolicyUrls {
    @JvmField var url: String = ""
    @JvmField var privacyUrl: String = ""
    @JvmField var ruleUrl: String = ""
}
