/*
 * Builds and posts push notifications for received messages. createChannel registers one
 * high-importance channel on Android 8.0 and later. showPush turns a message into a notification
 * on that channel, and tapping it opens DispatchActivity with the message attached. showPush
 * decodes the large icon on an IO coroutine, then builds the notification on the main thread,
 * reports a show event and hands it to postNotification. On 8.0 and later, createChannel with type
 * 1 must run before showPush, because showPush always posts to this channel id.
 */
@file:JvmName("NotificationHelper")

package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.text.TextUtils
import com.lanveto.push.DispatchActivity
import com.bravitro.good.home.R
import com.bravitro.good.push.CWPushView
import com.bravitro.good.push.bean.CwMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both functions use this id, so posts get the sound and vibration set here only if createChannel
 * registered this same id first.
 */
private const val CHANNEL_ID: String = "走宝"
//渠道id(必须唯一)

fun createChannel(context: Context, type: Int) {

    //Android 8.0 及以上需要注册通知渠道
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        //获取通知管理者
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        // Only type 1 registers the channel. Any other type, or a service that is not a
        // NotificationManager, leaves the channel unregistered.
        if (notificationManager is NotificationManager && type == 1) {
            //渠道未注册时才注册，避免重复注册
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                //创建注册渠道对象
                val channel = NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH)
                //设置渠道描述
                channel.description = "消息通知"
                //是否开启指示灯
                channel.enableLights(false)
                //指示灯颜色
                channel.lightColor = android.graphics.Color.RED
                //设置提示音
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build())
                //是否震动
                channel.enableVibration(true)
                //注册
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}

/**
 * 显示Push
 */
fun showPush(context: Context?, message: CwMessage?) {
    // A null context or message makes the call a no-op, with nothing posted or reported.
    if (context == null) {
        return
    }
    if (message == null) {
        return
    }
    val intent = Intent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    if (android.os.Build.VERSION.SDK_INT >= 12) {
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    }
    intent.setClass(context, DispatchActivity::class.java)
    intent.putExtra("EXTRA", message)
    // The request code comes from msgId, so messages with different ids keep separate pending
    // intents. A repeated id reuses one, and FLAG_UPDATE_CURRENT replaces its EXTRA with the
    // newest message.
    val PI = PendingIntent.getActivity(context, message.msgId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    // 提示声音
    val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


    // Bitmap decoding runs off the main thread, and the notification is built and posted on Main,
    // so posting happens after showPush has returned.
    CoroutineScope(Dispatchers.IO).launch {
        val largeIcon = BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_notification)
        // 切换到主线程展示通知
        withContext(Dispatchers.Main) {
            val channelId = CHANNEL_ID
            // 消息内容
            val htmlContent = Html.fromHtml(message.conetnt)
            // 通知构建
            val builder = NotificationCompat.Builder(context, channelId)
                    .setLargeIcon(largeIcon)
            // A null or empty title falls back to app_name, so a message with title "" shows the
            // app name.
            val title = if (TextUtils.isEmpty(message.title)) context.resources.getString(R.string.app_name) else message.title

            // 优先级
            builder.setPriority(Notification.PRIORITY_MAX)
            builder.setContentTitle(title)  // 消息标题
                    .setTicker(htmlContent) // 消息来时显示内容（一闪而过的提示内容）
                    .setContentText(htmlContent)    // 消息内容
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)    // 点击自动销毁消息
                    .setCategory(Notification.CATEGORY_SOCIAL)  // 系统根据category来对消息进行过滤、排序和将被展示到用户的位置
                    .setGroup(message.id)   // 消息分组
                    .setGroupSummary(false) // 是否分组汇总
                    .setContentIntent(PI)
                    .setSound(alarmSound)  // 提示音

            // BigTextStyle shows the whole HTML-rendered content when the notification is
            // expanded.
            val style = NotificationCompat.BigTextStyle()
            style.bigText(htmlContent)
            builder.setStyle(style) //超长文本支持
            // 小图标
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the 24 variant is the small icon; older versions reuse the
                // large icon resource.
                builder.setSmallIcon(R.mipmap.ic_notification_24)
            } else {
                builder.setSmallIcon(R.mipmap.ic_notification)
            }
            // 上报展示事件
            CWPushView.onEvent("push_show", message)

            // The notification id is realMsgId, not the msgId behind the pending intent. Posting
            // with an id that is already shown replaces that notification.
            postNotification(context, message.realMsgId, builder.build())
        }
    }
}

/**
 * Calls are serialized on one lock. The manager is looked up on each call, and nothing is posted
 * if the service is not a NotificationManager.
 */
@Synchronized
fun postNotification(context: Context, messageId: Int, notification: Notification) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)

    if (manager is NotificationManager) {
        manager.notify(messageId, notification)
    }
}
