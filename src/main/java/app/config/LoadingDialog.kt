/*
 * Builds and immediately shows a small, centered loading dialog. It inflates a layout holding an
 * optional message and an image, and animates the image with a LoadingDrawable. It then wraps the
 * view in an untitled, transparent Dialog sized 130 by 130 dp. The shown Dialog is returned so the
 * caller can dismiss it, since nothing here keeps a reference.
 */
package app.config

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.debug.LoadingDrawable
import app.util.DimenUtils
import app.util.StringUtils
import com.bravitro.good.home.R

object LoadingDialog {
    val instance get() = this

    fun show(context: Context, isCache: Boolean = false, msg: String = ""): Dialog {
        val commonLoadingUI: View = LayoutInflater.from(context).inflate(R.layout.cw_home_common_loading_ui, null);
        val commonLoadingTxt = commonLoadingUI.findViewById<View>(R.id.commonLoadingTxt) as TextView;
        // An empty message hides the text view entirely instead of leaving a blank line.
        commonLoadingTxt.visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE;
        commonLoadingTxt.text = StringUtils.nullToEmpty(msg);

        val commonLoadingImg = commonLoadingUI.findViewById<View>(R.id.commonLoadingImg) as ImageView;
        val drawable = LoadingDrawable(context, commonLoadingImg)
        drawable.setBackgroundColor(context.resources.getColor(R.color.cw_home_color_translucent))
        drawable.setColors(intArrayOf(context.resources.getColor(R.color.cw_home_color_black)))
        drawable.setOffset(0)
        drawable.setScale(1f)
        drawable.setRange(0f, 0.1f)
        drawable.setAutoStart(false)
        drawable.alpha = 255
        commonLoadingImg.setImageDrawable(drawable)
        // Auto-start is disabled above, so the animation is driven by these explicit calls once
        // the drawable is set on the image view.
        drawable.stop();
        drawable.start();

        val dialog = Dialog(context);
        val window = dialog.window;
        // Window features must be requested before setContentView, which is why this comes first.
        window?.requestFeature(Window.FEATURE_NO_TITLE);
        window?.setBackgroundDrawableResource(android.R.color.transparent);
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.cw_home_common_loading_enter_exit_anim)

        // isCache only decides whether the back key may cancel the dialog, because touches outside
        // it never dismiss it.
        dialog.setCancelable(isCache)
        dialog.setContentView(commonLoadingUI)
        window?.setLayout(DimenUtils.dip2px(context, 130), DimenUtils.dip2px(context, 130))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }
}
