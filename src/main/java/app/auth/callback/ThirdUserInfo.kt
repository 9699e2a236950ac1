/*
 * Holds a third-party user profile and builds one from a WeChat-style JSON object. parse logs the
 * raw JSON when logging is on, then maps nickname, openid, unionid, headimgurl, location parts and
 * sex onto fields and keeps the serialised JSON in rawData. Location joins country, province and
 * city with single spaces, so missing parts leave blanks: country "CN" alone gives "CN" followed
 * by two spaces. userId, idstr, plat, thirdToken and the large and HD avatars are never set by
 * parse and keep their defaults. toString prints every field, including thirdToken and rawData.
 */
package app.auth.callback

import app.util.log.Logger
import org.json.JSONObject

class ThirdUserInfo {

    var userId: Int = 0

    var idstr: String = ""
    var screenName: String? = null
    var name: String = ""
    var location: String? = null

    var description: String? = null

    //头像
    var avatar: String = ""

    var avatarLarge: String? = null
    var avatarHd: String? = null

    var gender: String? = null

    /** 用户的唯一标识  */
    var openid: String = ""

    //平台
    var plat: Int = 0

    var unionid: String? = null//wechat返回的属性

    var thirdToken: String? = null


    var rawData: String? = null


    override fun toString(): String {
        return ("ThirdUserInfo{"
                + "id=" + userId
                + ", idstr='" + idstr + '\''
                + ", screenName='" + screenName + '\''
                + ", name='" + name + '\''
                + ", location='" + location + '\''
                + ", description='" + description + '\''
                + ", avatar='" + avatar + '\''
                + ", avatarLarge='" + avatarLarge + '\''
                + ", avatarHd='" + avatarHd + '\''
                + ", gender='" + gender + '\''
                + ", openid='" + openid + '\''
                + ", plat=" + plat
                + ", unionid='" + unionid + '\''
                + ", thirdToken='" + thirdToken + '\''
                + ", rawData='" + rawData + '\'' + '}')
    }


    companion object {
        /**
         * Tag passed to Logger for the raw-data log line.
         */
        private var platform: String = "social"
        fun parse(json: JSONObject?): ThirdUserInfo? {

            if (Logger.isEnabled()) {
                // Logs the whole JSON, or an empty string when json is null.
                Logger.log(platform, "wxlogin rawData:" + (json?.toString() ?: ""))
            }

            if (json != null) {
                val userInfo = ThirdUserInfo()
                // optString gives an empty string when nickname is absent, so name and screenName
                // are never null after parsing.
                val name = json.optString("nickname")
                userInfo.name = name
                userInfo.screenName = name

                //外部id
                userInfo.openid = json.optString("openid", "")
                // Without a fallback, optString still returns an empty string when the key is
                // missing, so unionid is empty rather than null.
                userInfo.unionid = json.optString("unionid")

                //用户头像
                userInfo.avatar = json.optString("headimgurl", "")

                //地区
                userInfo.location =
                    json.optString("country") + " " + json.optString(
                        "province"
                    ) + " " + json.optString(
                        "city"
                    )


                //性别
                val gender: Int = json.optInt("sex")
                // optInt gives 0 when sex is missing, so absent or unexpected values such as 0 or
                // 3 all take the unknown branch.
                if (gender == 1) {
                    userInfo.gender = "男"
                } else if (gender == 2) {
                    userInfo.gender = "女"
                } else {
                    userInfo.gender = "未知"
                }

                userInfo.rawData = json.toString()

                return userInfo
            }
            // A null object gives null rather than an empty profile.
            return null
        }
    }
}
