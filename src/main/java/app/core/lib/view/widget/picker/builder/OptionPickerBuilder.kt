/*
 * Collects picker settings into one PickerOptions through chained setters that each return the
 * builder. build then creates an OptionsPickerView over those options with the confirm listener.
 * The view reads colours, background and offsets when it is built, but reads selection and cycling
 * only when items are set.
 */
package app.core.lib.view.widget.picker.builder

import android.content.Context
import android.graphics.drawable.Drawable
import app.core.lib.view.widget.picker.listener.OnOptionPickedListener
import app.core.lib.view.widget.picker.view.OptionsPickerView
import app.core.lib.view.widget.picker.view.PickerOptions

/**
 * Builds an option picker dialog: colours, the panel's background, wheel offsets, cycling and the
 * first selection; the items are given to the built view.
 */
class OptionPickerBuilder(context: Context?, private val listener: OnOptionPickedListener) {

    private val options = PickerOptions(context)

    fun setBgColor(color: Int) = apply { options.bgColor = color }

    fun setBgResource(background: Drawable?) = apply { options.background = background }

    fun setTextXOffset(x1: Int, x2: Int, x3: Int) = apply { options.xOffsets = intArrayOf(x1, x2, x3) }

    /**
     * Columns left out start at index 0, so setSelectOptions(2) gives 2, 0, 0.
     */
    fun setSelectOptions(option1: Int, option2: Int = 0, option3: Int = 0) =
        apply { options.selected = intArrayOf(option1, option2, option3) }

    fun setCyclic(cyclic1: Boolean, cyclic2: Boolean, cyclic3: Boolean) =
        apply { options.cyclic = booleanArrayOf(cyclic1, cyclic2, cyclic3) }

    fun setTextColorCenter(color: Int) = apply { options.centerColor = color }

    fun setTextColorOut(color: Int) = apply { options.outColor = color }

    fun <T> build() = OptionsPickerView<T>(options, listener)
}
