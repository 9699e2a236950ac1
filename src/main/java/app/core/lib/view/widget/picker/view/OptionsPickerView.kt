/*
 * Shows up to three option lists on BasePickerView's wheels and reports the three selected indices
 * to the listener on confirm.
 */
package app.core.lib.view.widget.picker.view

import android.view.View
import app.core.lib.view.widget.picker.listener.OnOptionPickedListener

/**
 * Up to three independent option wheels; confirm reports the three chosen indices.
 */
class OptionsPickerView<T>(options: PickerOptions, private val listener: OnOptionPickedListener) :
    BasePickerView(options, 3) {

    fun setItems(options1: List<T>?, options2: List<T>?, options3: List<T>?) {
        listOf(options1, options2, options3).forEachIndexed { i, values ->
            setColumn(i, values)
            // Overrides the selection setColumn kept, so each setItems call returns to the
            // builder's first selection.
            wheels[i].value = options.selected[i]
        }
    }

    override fun onSubmit(v: View) {
        listener.onOptionPicked(wheels[0].value, wheels[1].value, wheels[2].value, v)
    }
}
