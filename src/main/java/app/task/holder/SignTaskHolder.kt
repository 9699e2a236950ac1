/*
 * Keeps the sign-in list and today's sign record, read lazily from the repository cache, and
 * decides whether the sign-in page should open. signListInfo falls back to the model's cached
 * data, todaySignRecord is derived from it and then cached, and clear resets both so the next read
 * rebuilds them.
 */
package app.task.holder

import android.support.v4.app.FragmentManager
import app.callback.RequestCallback
import app.config.NavRouter
import app.prefs.AppStartPrefs
import app.config2.DialogManager
import app.ball.request.RewardRepository
import app.user.UserManager2
import app.util.AppContext
import app.util.DateUtils
import app.util.PreferencesWrapper
import app.util.log.DebugLog
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import java.text.SimpleDateFormat

class SignTaskHolder {
    @JvmField
    var model: RewardRepository? = null

    var todaySignRecord: SignRecord? = null
        get() {
            if (field == null) {
                val dtFmt = SimpleDateFormat("yyyy-MM-dd")
                // The server ts is in seconds and is scaled to milliseconds, for example
                // 1700000000 becomes 1700000000000; without it the device clock is used.
                val currDay =
                    DateUtils.formatTime(1000L * (signListInfo?.ts ?: (System.currentTimeMillis() / 1000L)), "yyyy-MM-dd")
                val list = signListInfo?.list?.filter { currDay == dtFmt.format(it.dt) }
                // A miss is not cached, so the search repeats on every read until an entry for
                // today appears.
                if (list.isNullOrEmpty()) {
                    return field
                }
                val nextDayReward = signListInfo?.nextReward
                // Attaches tomorrow's reward to today's record, using 0F when no next reward is
                // given.
                list[0].nextDaySignRecord = SignRecord().apply {
                    reward = nextDayReward?.reward ?: 0F
                }
                field = list[0]
            }
            return field
        }

    var signListInfo: SignListInfo? = null
        get() {
            if (field == null) {
                field = model?.getCachedSignInfo()
            }
            return field
        }

    fun clear() {
        todaySignRecord = null
        signListInfo = null
    }

    fun loadSignList(requestCallback: RequestCallback<SignListInfo>?) {
        model?.loadSignInfo(requestCallback)
    }

    fun showSignDialog(fm: FragmentManager, jumpSign: Boolean = false) {
        val todaySignRecord = todaySignRecord
        // jumpSign marks the automatic path, which opens nothing when there is no record for today
        // or today is already signed.
        if (jumpSign && (todaySignRecord == null || todaySignRecord.isAlreadySign())) {
            return
        }

        // 当天已自动弹出过签到弹窗的不再弹出
        if (jumpSign && isAutoSignDialogShown(todaySignRecord)) {
            DialogManager.instance.dismissDialog(DialogManager.PRIORITY_LOW)
            return
        }
        showTodaySignUi(fm)
    }

    private fun isAutoSignDialogShown(todaySignRecord: SignRecord?): Boolean {
        val dialogKey = "isAutoSignDialog${UserManager2.instance.userBasic.userId}"
        return todaySignRecord != null && todaySignRecord.dt.toString() == AppStartPrefs.instance.getString(dialogKey, null)
    }

    /**
     * Stores today's dt string under a key built from the user id; isAutoSignDialogShown compares
     * against it, and showSignDialog never calls this itself.
     */
    fun markAutoSignDialogShown(todaySignRecord: SignRecord) {
        val dialogKey = "isAutoSignDialog${UserManager2.instance.userBasic.userId}"
        PreferencesWrapper.putString2(AppStartPrefs.instance, dialogKey, todaySignRecord.dt.toString())
    }

    fun showTodaySignUi(fm: FragmentManager) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("showTodaySignUI")
        }

        NavRouter.startCommonNav(
            AppContext.getAppContext(),
            NavRouter.navSignList,
            null,
            NavRouter.navStyleOne
        )
    }
}
