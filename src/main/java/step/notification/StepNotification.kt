/*
 * Builds and refreshes an ongoing, minimum-priority notification that shows step count, distance
 * and calories, and can make a Service run in the foreground with it. initNotification must run
 * first, because it sets the context, the manager, the channel on Android O and later, and the
 * builder. updateNotification fills in the text and stores the built Notification, which
 * showNotification and startForegroundNotification then post. Until the first update, notification
 * is null.
 */
package step.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import app.step.model.StepData
import com.bravitro.good.home.R
import com.bravitro.good.step.receiver.DefaultClickBroadcast

class StepNotification {
    /**
     * The same id is used for notify and startForeground, so updates replace the foreground entry
     * instead of adding a new one.
     */
    private val notificationId = 1000
    private var notification: Notification? = null
    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null
    private var stepData:StepData?=null

    private lateinit var context: Context
    private val requestCode = 100
    private val channelId = "stepChannelId"

    fun initNotification(context: Context) {
        this.context = context
        this.notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A tap sends a broadcast to DefaultClickBroadcast. FLAG_UPDATE_CURRENT reuses any
        // existing PendingIntent with the same requestCode.
        val pendingClick = PendingIntent.getBroadcast(context, requestCode, Intent(context, DefaultClickBroadcast::class.java), PendingIntent.FLAG_UPDATE_CURRENT)

        val channelName = context.getString(R.string.cw_home_step_channel_name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only if it does not exist, so an existing channel's settings
            // are kept.
            if (notificationManager?.getNotificationChannel(channelId) == null) {
                val notificationChannel =
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN)
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        }

        var bitmapIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        builder = NotificationCompat.Builder(context, channelId)
        builder?.setContentIntent(pendingClick)?.setTicker(context.resources.getString(R.string.app_name))
            ?.setOngoing(true)?.setSmallIcon(R.mipmap.ic_launcher)
            ?.setLargeIcon(bitmapIcon)
            ?.setPriority(Notification.PRIORITY_MIN)
            ?.setOnlyAlertOnce(true)
    }

    /**
     * Example with no StepData: 2600 steps divided by 1300 gives "2.0" km, and 2600 divided by
     * 18.6 gives "139.8" kcal. When show is false, the notification is only built.
     */
    fun updateNotification(steps: Long, show: Boolean = true) {
        builder?.apply {
            val stepPerKm = stepData?.stepsPerKm ?: 1300
            val kcalPerKm = stepData?.kcalPerKm ?:18.6f
            val km = String.format("%.1f",1f.div(stepPerKm).times(steps.toFloat()))
            val kcal = String.format("%.1f",steps.toFloat().times(1f.div(kcalPerKm)))
            val content = StringBuilder()
                    .append(kcal)
                    .append(" kcal")
                    .append("  ")
                    .append(km)
                    .append(" km")

            val contentTitle = context.resources.getString(R.string.cw_home_step_title_notification_bar,"$steps")
            setContentTitle(contentTitle)
            setContentText(content.toString())

            this@StepNotification.notification = build()
            if (show) {
                showNotification()
            }
        }
    }

    fun startForegroundNotification(service: Service?) {
        if (service!=null) {
            try {
                // Any failure, including a null notification before the first update, is
                // swallowed.
                service.startForeground(notificationId, notification)
            } catch (e: Throwable) {

            }
        }
    }

    fun showNotification() {
        notificationManager?.notify(notificationId, notification)
    }

    fun setStepData(stepData: StepData?) {
        this.stepData = stepData
    }
}
