/*
 * Opens the feedback screen of the Alibaba feedback SDK and initializes the SDK once on first use.
 * openFeedback calls ensureInitialized, which runs initFeedback only while the flag is false.
 * initFeedback sets the activity callback, title bar look and back icon, then sets the flag. User
 * details are pushed before the screen opens, so each call refreshes them. The private callback
 * resets the requested orientation of each activity the SDK creates.
 */
package app.feedback

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.impl.IActivityCallback
import com.bravitro.good.third.R
import app.util.activity.ActivityUtils
import app.util.DimenUtils
import app.util.StringUtils
import org.json.JSONException
import org.json.JSONObject

object FeedbackHelper {
    /**
     * Set only after every configuration call in initFeedback has run; volatile, so a write on one
     * thread is seen by reads on others.
     */
    @Volatile
    private var initialized: Boolean = false

    @JvmStatic
    fun openFeedback(application: Application, udid: String, userId: String?, nick: String?, contact: String?) {
        ensureInitialized(application)
        //设置用户信息
        setUserInfo(udid, userId, nick, contact)
        //开启反馈窗口
        FeedbackAPI.openFeedbackActivity()
    }

    private fun ensureInitialized(application: Application) {
        if (!initialized) initFeedback(application)
    }

    @JvmStatic
    fun initFeedback(application: Application) {
        if (!initialized) {
            FeedbackAPI.init(application,"YOUR_APP_KEY", "YOUR_APP_SECRET")
            //添加Activity生命周期回调
            FeedbackAPI.setActivityCallback(FeedbackCallback)
            //设置标题栏背景是否为半透明
            FeedbackAPI.setTranslucent(false);
            FeedbackAPI.setHistoryTextSize(18f);
            //设置标题栏高度
            FeedbackAPI.setTitleBarHeight(DimenUtils.dp2px(application,40));
            FeedbackAPI.setBackIcon(R.mipmap.cw_home_common_back_left_arrow);
            initialized = true
        }
    }

    /**
     * The extra-info JSON always gets udid, and gets userId only when it is non-null. Contact is
     * sent only when non-null, and nick only when StringUtils finds it not empty. A JSONException
     * is printed, and the calls after the failing put are skipped.
     */
    private fun setUserInfo(udid: String?, userId: String?, nick: String?, contact: String?) {
        try {
            val userAppExtraInfo = JSONObject()
            userAppExtraInfo.put("udid", udid)
            if (userId != null)
                userAppExtraInfo.put("userId", userId)
            if (contact != null)
                FeedbackAPI.setDefaultUserContactInfo(contact)
            if (!StringUtils.isEmpty(nick))
                FeedbackAPI.setUserNick(nick)
            FeedbackAPI.setAppExtInfo(userAppExtraInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private object FeedbackCallback : IActivityCallback {
        override fun onCreate(activity: Activity) {
            ActivityUtils.setRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }
}
