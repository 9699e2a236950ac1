package app.notification

import android.support.v4.app.NotificationManagerCompat
import app.util.AppContext

/**
 * Whether the user lets the app post notifications.
 */
object NotificationChecker {
    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(AppContext.appContext).areNotificationsEnabled()
}
