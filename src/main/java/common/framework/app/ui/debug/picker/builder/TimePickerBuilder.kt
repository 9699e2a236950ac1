/*
 * The builder only collects settings. build hands the shared PickerOptions, the enabled flags and
 * the start date to TimePickerView. That view fills the enabled wheels once, keeps the day wheel
 * matched to the chosen year and month, and on submit turns the wheel positions back into a Date
 * for the listener. Each wheel stores an index, and firsts maps it to the value shown.
 */
package common.framework.app.ui.debug.picker.builder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.NumberPicker
import app.core.lib.view.widget.picker.view.BasePickerView
import app.core.lib.view.widget.picker.view.PickerOptions
import com.bravitro.good.home.R
import common.framework.app.ui.debug.picker.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Builds a date/time picker on the option picker's wheels: year (1900 to 2100), month, day, hour,
 * minute and second, each shown when setType turns it on.
 */
class TimePickerBuilder(context: Context?, private val listener: OnTimeSelectListener) {

    private val options = PickerOptions(context)
    /**
     * A shorter array passed to setType leaves the missing wheels off, since every read goes
     * through getOrElse.
     */
    private var type = booleanArrayOf(true, true, true, true, true, true)
    private var date: Calendar = Calendar.getInstance()

    fun setGravity(gravity: Int) = apply { options.gravity = gravity }

    fun setTitleBackground(background: Drawable?) = apply { options.background = background }

    /** The x offsets (dp) of the six wheels. */
    fun setPadding(year: Int, month: Int, day: Int, hours: Int, minutes: Int, seconds: Int) =
        apply { options.xOffsets = intArrayOf(year, month, day, hours, minutes, seconds) }

    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setTextColorOut(color: Int) = apply { options.outColor = color }

    fun setTextColorCenter(color: Int) = apply { options.centerColor = color }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun build(): BasePickerView = TimePickerView(options, type, date, listener)

    private class TimePickerView(
        options: PickerOptions, private val type: BooleanArray, date: Calendar,
        private val listener: OnTimeSelectListener
    ) : BasePickerView(options, 6) {

        private val labels = intArrayOf(
            R.string.pickerview_year, R.string.pickerview_month, R.string.pickerview_day,
            R.string.pickerview_hours, R.string.pickerview_minutes, R.string.pickerview_seconds
        )
        // wheel i's first value: index 0 of year is 1900, of month and day 1, of the others 0
        private val firsts = intArrayOf(START_YEAR, 1, 1, 0, 0, 0)

        init {
            // Calendar months count from 0, so 1 is added to match the month wheel's labels.
            val values = intArrayOf(
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)
            )
            // 201 years from 1900 to 2100; the day wheel starts at 31 and updateDays trims it.
            val counts = intArrayOf(END_YEAR - START_YEAR + 1, 12, 31, 24, 60, 60)
            for (i in 0 until 6) {
                if (type.getOrElse(i) { false }) {
                    fill(i, counts[i])
                    // The wheel holds an index, not a value: 2024 sits at 124 and March at 2.
                    wheels[i].value = values[i] - firsts[i]
                }
            }
            updateDays()
            // Only year and month change how many days the month has; for example, February 2024
            // has 29.
            val onChange = NumberPicker.OnValueChangeListener { _, _, _ -> updateDays() }
            wheels[0].setOnValueChangedListener(onChange)
            wheels[1].setOnValueChangedListener(onChange)
        }

        private fun fill(i: Int, count: Int) {
            val label = options.context?.getString(labels[i]) ?: ""
            // For example, index 124 of the year wheel reads 2024 followed by the year label; with
            // no context the label is empty.
            setColumn(i, (0 until count).map { "${it + firsts[i]}$label" })
        }

        /** The day wheel holds as many days as the chosen month has. */
        private fun updateDays() {
            if (!type.getOrElse(2) { false }) return
            // Measured on day 1 of the chosen year and month; February 2024 gives 29 days, so the
            // wheel's maxValue should be 28.
            val days = calendar().apply { set(Calendar.DAY_OF_MONTH, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Refilled only when the length differs.
            if (wheels[2].maxValue != days - 1) {
                fill(2, days)
            }
        }

        // A hidden wheel yields default instead of its position.
        private fun value(i: Int, default: Int) =
            if (type.getOrElse(i) { false }) wheels[i].value + firsts[i] else default

        private fun calendar(): Calendar {
            val now = Calendar.getInstance()
            val c = Calendar.getInstance()
            // clear zeroes the milliseconds and every other field not set below.
            c.clear()
            c.set(
                value(0, now.get(Calendar.YEAR)), value(1, now.get(Calendar.MONTH) + 1) - 1, 1,
                value(3, 0), value(4, 0), value(5, 0)
            )
            return c
        }

        override fun onSubmit(v: View) {
            val c = calendar()
            // The day is set last, on a calendar already at the chosen month, so 29 reads as 29
            // February 2024. A hidden day wheel gives the 1st, and hidden time wheels give 0.
            c.set(Calendar.DAY_OF_MONTH, value(2, 1))
            listener.onTimeSelect(c.time, v)
        }
    }

    private companion object {
        const val START_YEAR = 1900
        const val END_YEAR = 2100
    }
}
