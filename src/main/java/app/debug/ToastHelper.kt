/*
 * Shows short text either as a system Toast or as text in a full-screen overlay window that is
 * added once to the WindowManager and then only shown and hidden. postMessage and postStringRes
 * store the application context, work out the notification state once and post the text to a
 * main-looper Handler whose callback is this object. handleMessage then either shows a Toast or
 * calls showDelayed. showDelayed adds the overlay if needed and sends a SHOW_TEXT message and a
 * delayed HIDE message through a WeakHandler. All of these steps share permissionState,
 * windowManager, durationView and the one cached Toast.
 */
package app.debug

import android.app.AppOpsManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.util.compat.ToastCompat
import app.util.log.DebugLog
import com.bravitro.good.ui.view.R
import device.sysprop.RomDetector
import java.lang.ref.WeakReference

class ToastHelper : Handler.Callback {

    /**
     * Every accessor returns the same single instance, so all callers share one Toast, one overlay
     * window and one permissionState.
     */
    companion object {
        @JvmField
        val instance = ToastHelper()

        fun getInstance() = instance

        fun instance() = instance

        fun get() = instance

        fun getToastHelper() = instance
    }

    private var windowManager: android.view.WindowManager? = null
    private var durationView: TextView? = null
    /**
     * Created lazily by showDelayed; it holds this helper only weakly.
     */
    private var toastHandler: WeakHandler? = null
    private var appContext: Context? = null
    /**
     * Built once with the first text; later calls only replace its text, so a new message updates
     * the visible Toast instead of queueing another.
     */
    private var toast: Toast? = null

    /**
     * Member names that isNotificationAllowed looks up by reflection on AppOpsManager.
     */
    private val checkOpName = "checkOpNoThrow"
    private val postNotificationOpName = "OP_POST_NOTIFICATION"

    // -1: 未检查, 0/1: 通知权限检查结果, 10: 直接使用系统Toast
    private var permissionState = -1

    /**
     * Messages posted from any thread reach handleMessage on the main thread, because this object
     * is the Handler's callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)

    /**
     * Returns false, leaving the message unhandled, when no context has been stored yet or obj is
     * not text; both post methods set appContext before sending.
     */
    override fun handleMessage(msg: Message): Boolean {
        val context = appContext
        val obj = msg?.obj
        if (null == context || obj !is CharSequence) {
            return false
        }

        // Examples: state 1 with overlay permission, or state 10, shows a Toast. State 0
        // (notifications blocked), or state 1 without overlay permission, goes to the overlay,
        // except on either RomDetector ROM.
        if (1 == permissionState && hasOverlayPermission(context)
            || 10 == permissionState
            || RomDetector.isXiaomi() || RomDetector.isFlyme()
        ) {
            showToast(context, obj)
        } else {
            showDelayed(context, obj)
        }

        return true
    }

    fun showToast(context: Context, obj: CharSequence) {
        if (toast == null) {
            toast = Toast.makeText(context.applicationContext, obj, Toast.LENGTH_SHORT)
            // The compat hook is applied only to this first Toast, since later calls reuse it.
            ToastCompat.hackToastShow(toast, context.applicationContext)
        }
        toast?.setText(obj)
        toast?.show()
    }

    fun showDelayed(context: Context, obj: CharSequence) {
        // This may set permissionState to 10 when the overlay cannot be added, which the next
        // check turns into a plain Toast.
        addToastView(context)
        if (permissionState == 10) {
            showToast(context, obj)
            return
        }
        if (toastHandler == null && Looper.getMainLooper() != null) {
            toastHandler = WeakHandler(this, Looper.getMainLooper())
        }
        // Without a main looper there is no handler, so a one-off Toast is shown instead.
        val handler = toastHandler ?: run {
            Toast.makeText(context, obj, Toast.LENGTH_SHORT).show()
            return
        }
        // Cancels the earlier text's pending hide. For example, text A at 0 s and text B at 1 s
        // keeps B visible for the full DURATION counted from 1 s.
        if (handler.hasMessages(ToastMessages.HIDE)) {
            handler.removeMessages(ToastMessages.HIDE)
        }
        val toastMessage = handler.obtainMessage(ToastMessages.SHOW_TEXT)
        toastMessage.obj = obj
        toastMessage.sendToTarget()
        handler.sendEmptyMessageDelayed(ToastMessages.HIDE, ToastMessages.DURATION)
    }


    fun postMessage(context: Context, string: CharSequence) {
        appContext = context.applicationContext
        // Computed only on the first post; later posts reuse the cached 1 or 0, and a 10 set
        // elsewhere is never overwritten here.
        if (-1 == permissionState) {
            permissionState = if (isNotificationAllowed(context)) 1 else 0
        }
        val msg = Message.obtain(mainHandler, 0, string)
        msg.sendToTarget()
    }

    fun isNotificationAllowed(context: Context): Boolean {
        // Below API 19 no app-op check is made and notifications count as allowed.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            return true
        } else {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                // Reflection reads the checkOpNoThrow(int, int, String) method and the op
                // constant. Any failure is printed, and the code falls through to return true.
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    checkOpName, Integer.TYPE,
                    Integer.TYPE, String::class.java
                )
                val opPostNotificationValue =
                    appOpsClass.getDeclaredField(postNotificationOpName).get(Integer.TYPE) as Int

                val value = checkOpNoThrowMethod.invoke(
                    mAppOps,
                    opPostNotificationValue,
                    uid,
                    pkg
                ) as Int
                // Only MODE_ALLOWED counts as allowed; every other mode gives false.
                return value == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return true
        }
    }

    fun postStringRes(context: Context?, strId: Int) {
        if (null == context) {
            return
        }
        appContext = context.applicationContext

        // -1 means no resource; the context is still stored, but nothing is posted.
        if (strId == -1) return
        if (-1 == permissionState) {
            permissionState = if (isNotificationAllowed(context)) 1 else 0
        }

        val msg = Message.obtain(mainHandler, 0, context.resources.getString(strId))
        msg.sendToTarget()
    }

    private fun showText(str: String?) {
        durationView?.run {
            visibility = View.VISIBLE
            text = str
            // Clears any compound drawables, so only the text is shown.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun hide() {
        durationView?.visibility = View.GONE
    }

    fun hasOverlayPermission(context: Context): Boolean {
        // Below API 23 there is no runtime overlay permission, so it reports true.
        return if (android.os.Build.VERSION.SDK_INT < 23) {
            true
        } else {
            Settings.canDrawOverlays(context)
        }
    }

    fun addToastView(context: Context?) {
        // Runs once: windowManager is set before addView, so a failed add is not retried, and
        // permissionState 10 routes later text to a Toast.
        if (context != null && windowManager == null) {
            windowManager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
            windowManager ?: run {
                permissionState = 10
                return
            }
            val layoutParams = android.view.WindowManager.LayoutParams()
            layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT

            // With overlay permission the window uses TYPE_APPLICATION_OVERLAY on O and later, or
            // TYPE_PHONE on API 23 to 25; otherwise it uses TYPE_APPLICATION.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && android.provider.Settings.canDrawOverlays(context)
            ) {
                layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else if (android.os.Build.VERSION.SDK_INT >= 23
                && android.provider.Settings.canDrawOverlays(context)
            ) {
                layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_PHONE
            } else {
                layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION
            }

            // This value replaces the TRANSLUCENT format set above.
            layoutParams.format = android.graphics.PixelFormat.RGBA_8888
            // The full-screen window stays added after the text hides, so it must let touches
            // through to the windows below.
            layoutParams.flags =
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            layoutParams.setTitle("Toast")

            var contentView: View? = null
            try {
                contentView = LayoutInflater.from(context.applicationContext)
                    .inflate(R.layout.cview_toast_view, null)
                durationView = contentView.findViewById<TextView>(R.id.item_duration)
                // A freshly inflated view has no window token yet, so addView runs here.
                if (contentView.windowToken == null) {
                    windowManager?.addView(contentView, layoutParams)
                }

            } catch (e: Exception) {
                // Any inflate or add failure switches to system Toasts for good via state 10, then
                // tries to detach the view; errors from that removal are ignored.
                DebugLog.logException()
                permissionState = 10
                try {
                    windowManager?.removeView(contentView)
                } catch (e1: Exception) {

                }
            }

        }
    }

    /**
     * 弱引用持有[ToastHelper]的[Handler]
     */
    private class WeakHandler(owner: ToastHelper, looper: Looper) : Handler(looper) {
        // 持有弱引用ToastHelper,GC回收时会被回收掉.
        private val ownerWeakReference: WeakReference<ToastHelper> =
            WeakReference(owner)

        /**
         * Messages are dropped once the helper has been collected; message codes other than
         * SHOW_TEXT and HIDE are ignored.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val owner: ToastHelper? = ownerWeakReference.get()
            if (owner != null) {
                when (msg.what) {
                    ToastMessages.SHOW_TEXT -> owner.showText(msg.obj.toString())
                    ToastMessages.HIDE -> owner.hide()
                    else -> {
                    }
                }
            }
        }
    }
}
