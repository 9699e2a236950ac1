package app.core.lib.view.widget.picker.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bravitro.good.home.R

/**
 * What the picker builders set: the panel's background, the window's colour, the selected and the
 * other rows' text colours, and per wheel its x offset (dp), cycling and first selection.
 */
class PickerOptions(@JvmField val context: Context?) {
    @JvmField var background: Drawable? = null
    @JvmField var bgColor = Color.TRANSPARENT
    @JvmField var centerColor = Color.BLACK
    @JvmField var outColor = Color.GRAY
    @JvmField var gravity = Gravity.CENTER
    @JvmField var xOffsets = IntArray(6)
    @JvmField var cyclic = BooleanArray(6)
    @JvmField var selected = IntArray(6)
}

/**
 * A bottom sheet dialog: a cancel / confirm bar over a row of wheels (Android's NumberPicker).
 * Cancel closes the dialog; confirm hands the wheels' values to onSubmit and leaves closing to the
 * caller, which waits for its request.
 */
abstract class BasePickerView(@JvmField protected val options: PickerOptions, columns: Int) {

    val dialog: Dialog
    protected val wheels: List<NumberPicker>

    init {
        val ctx = options.context ?: throw IllegalStateException("picker without a context")
        val pad = (12 * ctx.resources.displayMetrics.density).toInt()
        val bar = LinearLayout(ctx)
        val cancel = TextView(ctx)
        cancel.setText(R.string.pickerview_cancel)
        cancel.setPadding(pad, pad, pad, pad)
        bar.addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val submit = TextView(ctx)
        submit.setText(R.string.pickerview_submit)
        submit.setTextColor(options.centerColor)
        submit.setPadding(pad, pad, pad, pad)
        bar.addView(submit)

        val row = LinearLayout(ctx)
        row.gravity = options.gravity
        wheels = List(columns) { i ->
            val wheel = NumberPicker(ctx)
            wheel.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wheel.translationX = options.xOffsets[i] * ctx.resources.displayMetrics.density
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.textColor = options.outColor
            }
            // the selected value is the wheel's text field, drawn over the middle row
            (0 until wheel.childCount).map { wheel.getChildAt(it) }.filterIsInstance<EditText>()
                .forEach { it.setTextColor(options.centerColor) }
            wheel.visibility = View.GONE
            row.addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            wheel
        }

        val panel = LinearLayout(ctx)
        panel.orientation = LinearLayout.VERTICAL
        panel.background = options.background ?: ColorDrawable(Color.WHITE)
        panel.addView(bar)
        panel.addView(row)

        dialog = Dialog(ctx, R.style.cw_home_Dialog_Common)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(panel)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(options.bgColor))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setWindowAnimations(R.style.picker_view_slide_anim)
        }
        cancel.setOnClickListener { dialog.dismiss() }
        submit.setOnClickListener { onSubmit(it) }
    }

    /** Fills wheel i with the values' texts and keeps its selection; no values hide it. */
    protected fun setColumn(i: Int, values: List<*>?) {
        val wheel = wheels[i]
        if (values.isNullOrEmpty()) {
            wheel.visibility = View.GONE
            return
        }
        val selected = wheel.value
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = values.size - 1
        wheel.displayedValues = values.map { it.toString() }.toTypedArray()
        wheel.wrapSelectorWheel = options.cyclic[i]
        wheel.value = selected
        wheel.visibility = View.VISIBLE
    }

    protected abstract fun onSubmit(v: View)
}
