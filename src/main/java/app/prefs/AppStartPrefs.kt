/*
 * Wraps the appStart preferences file with one-off startup flags and two daily per-user counters.
 * The flags are booleans with fixed defaults. Each counter is read through a property keyed by the
 * current user id from UserManager2 and written by a record method that stamps today's date, so a
 * value written on an earlier day reads back as 0.
 */
package app.prefs

import app.user.UserManager2
import app.util.AppContext
import app.util.DateUtils
import app.util.PreferencesWrapper
import app.util.StringUtils

// Per-user task records are stored as "yyyy-MM-dd:count" and only count for today.
object AppStartPrefs : PreferencesWrapper(AppContext.getAppContext(), "appStart") {

    val instance get() = this

    fun isAgreePrivacy(): Boolean{
        return getBoolean("isAgreePrivacy", false)
    }

    fun setAgreePrivacy() {
        putBoolean("isAgreePrivacy", true)
    }

    /**
     * Yields 0 when there is no user id, no stored record, a record dated other than today, or a
     * count that fails to parse. For example, today's date followed by :5 gives 5, while :x gives
     * 0.
     */
    val ballUserTimeCount: Int get() = UserManager2.getInstance().userBasic.userId.let {
        if (!StringUtils.isEmpty(it)) {
            val ballUserTimeTask = getString("ballUserTimeTask$it", "") ?: ""
            if (ballUserTimeTask.isNotEmpty()) {
                val nowDate = DateUtils.formatNow("yyyy-MM-dd")
                val slices= ballUserTimeTask.split(":")
                if (slices.size >= 2 && slices[0] == nowDate) {
                    runCatching { slices[1].toInt() }.getOrDefault(0)
                } else {
                    0
                }
            } else {
                0
            }
        } else {
            0
        }
    }

    fun recordBallUserTime(count: Int) {
        UserManager2.getInstance().userBasic.userId.let {
            if (!StringUtils.isEmpty(it)) {
                val nowDate = DateUtils.formatNow("yyyy-MM-dd")
                var record = "$nowDate:"
                // A count of -1 is stored as Int.MAX_VALUE, so it reads back as the largest
                // possible count for the rest of the day.
                record += if (count == -1) Int.MAX_VALUE else count
                putString("ballUserTimeTask$it", record, true)
            }
        }
    }

    val syncWxStepCount: Int get() = UserManager2.getInstance().userBasic.userId.let {
        if (!StringUtils.isEmpty(it)) {
            val syncWxStepTask = getString("syncWxStepTask$it", "") ?: ""
            if (syncWxStepTask.isNotEmpty()) {
                val slices= syncWxStepTask.split(":")
                if (slices.size >= 2 &&  slices[0] == DateUtils.formatNow("yyyy-MM-dd")) {
                    runCatching { slices[1].toInt() }.getOrDefault(0)
                } else {
                    0
                }
            } else {
                0
            }
        } else {
            0
        }
    }

    fun recordSyncWxStep(count: Int) {
        // The record is built before the user check, but it is written only when a user id is
        // present.
        val nowDate = DateUtils.formatNow("yyyy-MM-dd")
        var record = "$nowDate:"
        record += if (count == -1) Int.MAX_VALUE else count
        UserManager2.getInstance().userBasic.userId.let {
            if (!StringUtils.isEmpty(it)) {
                putString("syncWxStepTask$it", record, true)
            }
        }
    }

    fun isFirst(): Boolean {
        // Defaults to true until clearFirst has been called once.
        return getBoolean("isFirst", true)
    }

    fun clearFirst() {
        putBoolean("isFirst", false)
    }

    fun isShowCompany(): Boolean {
        return getBoolean("isShowCompany", true)
    }

    fun hideCompany() {
        putBoolean("isShowCompany", false)
    }

    fun setCanShowAd(canShow: Boolean) {
        putBoolean("canShowAd", canShow)
    }

    fun getCanShowAd(): Boolean {
        // Ads are allowed by default until setCanShowAd(false) is stored.
        return getBoolean("canShowAd", true)
    }

}
