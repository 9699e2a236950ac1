/*
 * Shows a reward amount either as a system toast or as a view added to the app window, chosen by
 * device and permission state. enqueueReward records the application context, works out a display
 * mode once and posts the result to a main-thread handler whose callback is this class.
 * handleMessage then routes to showToast or to scheduleReward. scheduleReward adds the window view
 * once through initWindow, then shows it through TipHandler and hides it after HIDE_DELAY_MS. The
 * toast and the window share the containerView, titleView and contentView fields, so later updates
 * write to whichever layout was inflated last.
 */
package app.task.toast

import android.app.AppOpsManager
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import android.widget.Toast
import app.task2.TaskManager
import app.task.model.RedpacketResult
import app.util.DimenUtils
import app.util.compat.ToastCompat
import device.sysprop.RomDetector
import com.bravitro.good.home.R
import java.lang.ref.WeakReference

/**
 * 展示中奖提示
 */
class RewardTipView : Handler.Callback {
    /**
     * Created lazily on the main looper by scheduleReward; it carries the show and hide messages
     * for the window view.
     */
    var handler: TipHandler? = null
    /**
     * Also serves as a run-once flag, because initWindow does nothing once this is set.
     */
    var windowManager: WindowManager? = null

    var appContext: Context? = null

    var containerView: View? = null
    var titleView: TextView? = null
    var contentView: TextView? = null
    var toast: Toast? = null

    private val checkOpNoThrowName = "checkOpNoThrow"
    private val opPostNotificationName = "OP_POST_NOTIFICATION"

    /**
     * Stays -1 until enqueueReward first runs, then becomes 1 when notifications are allowed and 0
     * when not; 10 means the window path failed, and every later reward goes to a toast.
     */
    private var displayMode = -1
    /**
     * Passes this as the callback, so messages sent here are handled by handleMessage below.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)

    companion object {
        // The show and hide ids are 1 and 2, and TipHandler and scheduleReward compare msg.what
        // against them.
        @JvmField
        var MSG_SHOW_TOAST = 1
        @JvmField
        var MSG_HIDE_TOAST = MSG_SHOW_TOAST + 1
        @JvmField
        var HIDE_DELAY_MS = 1500

        // A single process-wide instance is created on first access under a lock, and the display
        // mode and views are cached on it.
        val instance: RewardTipView by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RewardTipView()
        }
    }

    class TipHandler(view: RewardTipView, looper: Looper) : Handler(looper) {

        /**
         * The reference is weak, so queued messages do not keep the tip object alive; once it is
         * collected, messages are dropped.
         */
        private val viewRef: WeakReference<RewardTipView> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = viewRef.get() ?: return
            if (msg.what == MSG_SHOW_TOAST) {
                val result = msg.obj as RedpacketResult
                view.showReward(result)
            } else if (msg.what == MSG_HIDE_TOAST) {
                view.hide()
            }
        }
    }

    /**
     * Returning false for a missing context or a non-result payload leaves the message to
     * Handler's default handling. Example: with displayMode 1 on API 23 or later and no overlay
     * permission, a device that is neither Xiaomi nor Flyme takes scheduleReward, and granting the
     * permission switches it to the toast.
     */
    override fun handleMessage(msg: Message?): Boolean {
        val context = appContext
        if (context == null || msg == null || msg.obj == null || msg.obj !is RedpacketResult) {
            return false
        }
        val result = msg.obj as RedpacketResult
        if (1 == displayMode && hasOverlayPermission(context)
            || displayMode == 10
            || RomDetector.isXiaomi()
            || RomDetector.isFlyme()
        ) {
            showToast(context, result)
        } else {
            scheduleReward(context, result)
        }
        return true
    }

    fun showToast(context: Context, d: RedpacketResult) {
        if (toast == null) {
            // The toast and its layout are built only on the first call and reused after that, so
            // a new reward replaces the text of the same toast.
            toast = Toast.makeText(context.applicationContext, "${d.amount}", Toast.LENGTH_SHORT)
            toast?.apply {
                // Centered, then shifted 30 dp down from the middle of the screen.
                setGravity(Gravity.CENTER, 0, DimenUtils.dip2px(context, 30))
                setDuration(Toast.LENGTH_SHORT)
            }
            val inflate = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.cw_home_task_gold_toast_ly,
                null
            )
            containerView = inflate.findViewById(R.id.item_reward_containers)
            titleView = inflate.findViewById(R.id.toast_title)
            contentView = inflate.findViewById(R.id.toast_content)
            toast?.view = inflate
            ToastCompat.hackToastShow(toast, context.applicationContext)
        }

        // Failures from the sound or from showing are swallowed, so a reward tip never throws into
        // the caller.
        try {
            TaskManager.instance.playSound()
            titleView?.text = d.title
            contentView?.text = "+" + d.amount
            toast?.show()
        } catch (ignore: Throwable) {

        }
    }

    private fun scheduleReward(context: Context, r: RedpacketResult) {
        // It can set displayMode to 10, so it has to run before the check below.
        initWindow(context)
        if (displayMode != 10) {
            if (this.handler == null && Looper.getMainLooper() != null) {
                this.handler = TipHandler(this, Looper.getMainLooper())
            }

            val handler = this.handler
            // Without a handler, falls back to a plain toast that shows only the amount.
            if (handler == null) {
                Toast.makeText(context, "${r.amount}", Toast.LENGTH_SHORT).show()
                return
            }
            // 取消尚未执行的隐藏，新的提示完整显示
            if (handler.hasMessages(MSG_HIDE_TOAST)) {
                handler.removeMessages(MSG_HIDE_TOAST)
            }

            val msg = handler.obtainMessage(MSG_SHOW_TOAST)
            msg.obj = r
            msg.sendToTarget()
            // Each show is paired with one hide 1500 ms later; for example, a second reward
            // arriving 1000 ms after the first cancels the pending hide and is hidden at 2500 ms
            // instead.
            handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, HIDE_DELAY_MS.toLong())
        } else {
            showToast(context, r)
        }
    }

    fun enqueueReward(context: Context, result: RedpacketResult?) {
        // Nothing is shown for a null result or an amount equal to 0F.
        if (result == null || result.amount.equals(0F)) {
            return
        }

        appContext = context.applicationContext
        // The permission is checked once, so later permission changes are not seen while the
        // instance lives.
        if (-1 == displayMode) {
            displayMode = if (areNotificationsAllowed(context)) 1 else 0
        }
        // Can be called from any thread, because the result is handled on the main looper.
        val msg = Message.obtain(mainHandler)
        msg.what = MSG_SHOW_TOAST
        msg.obj = result
        msg.sendToTarget()
    }

    private fun showReward(d: RedpacketResult) {
        TaskManager.instance.playSound()
        containerView?.visibility = View.VISIBLE
        contentView?.visibility = View.VISIBLE
        contentView?.text = "+" + d.amount
        // The title row is hidden when the result has no title.
        titleView?.visibility = if (d.title != null) View.VISIBLE else View.GONE
        titleView?.text = d.title
    }

    private fun hide() {
        // Only the container is hidden; the view stays attached to the window for reuse.
        containerView?.visibility = View.GONE
    }

    private fun initWindow(context: Context?) {
        // Runs at most once, since windowManager stays set afterwards.
        if (context != null && windowManager == null) {
            windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (windowManager == null) {
                displayMode = 10
                return
            }

            // Builds a full-screen, non-focusable application window; the second format assignment
            // wins, so the surface is RGBA_8888.
            val params = LayoutParams().apply {
                height = LayoutParams.MATCH_PARENT
                width = LayoutParams.MATCH_PARENT
                format = PixelFormat.TRANSLUCENT
                type = LayoutParams.TYPE_APPLICATION
                format = PixelFormat.RGBA_8888
                flags = LayoutParams.FLAG_HARDWARE_ACCELERATED or LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        LayoutParams.FLAG_NOT_FOCUSABLE
            }
            params.title = "Toast"

            var decorView: View? = null
            try {
                val inflate = LayoutInflater.from(context.applicationContext)
                    .inflate(R.layout.cw_home_task_gold_toast_ly, null)
                decorView = inflate
                containerView = inflate.findViewById(R.id.item_reward_containers)
                titleView = inflate.findViewById(R.id.toast_title)
                contentView = inflate.findViewById(R.id.toast_content)
                // Adds the view only when it is not already attached to a window.
                if (inflate.windowToken == null) {
                    windowManager?.addView(inflate, params)
                }
            } catch (e: Exception) {
                // Any inflate or addView failure switches to toast mode for good, and the view is
                // removed in case it was added before the error.
                displayMode = 10
                try {
                    windowManager?.removeView(decorView)
                } catch (ignore: Exception) {

                }
            }
        }
    }

    private fun hasOverlayPermission(context: Context): Boolean {
        // Before API 23, drawing overlays needs no runtime grant.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else Settings.canDrawOverlays(context)
    }

    private fun areNotificationsAllowed(context: Context): Boolean {
        // AppOpsManager exists from API 19, so earlier versions count as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        } else {
            val appOpsManager =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val applicationContext = context.applicationContext
            val pkg = applicationContext.packageName
            val uid = appInfo.uid
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are read by reflection; the field is
                // static, so the argument passed to get is ignored, and only MODE_ALLOWED counts
                // as allowed.
                val appOpsClass = Class
                    .forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass
                    .getMethod(
                        checkOpNoThrowName, Int::class.java,
                        Int::class.java, String::class.java
                    )
                val opPostNotificationValue = appOpsClass
                    .getDeclaredField(opPostNotificationName)
                val value = opPostNotificationValue.get(Int::class.java) as Int
                val result = checkOpNoThrowMethod
                    .invoke(appOpsManager, value, uid, pkg) as Int
                return result == AppOpsManager.MODE_ALLOWED
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            // Any reflection failure also counts as allowed, which sets displayMode to 1.
            return true
        }
    }
}
