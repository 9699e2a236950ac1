/*
 * Formats and parses dates with one SimpleDateFormat per thread, applying the caller's pattern to
 * it before each use. formatDuration instead writes through a single Formatter into a
 * StringBuilder that it empties after every call.
 */
package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale

/**
 * 时间
 *
 * */
object DateUtils {

    private val threadLocalDateFormat = ThreadLocal<SimpleDateFormat>()

    private val builder = StringBuilder()
    private val formatter = Formatter(builder, Locale.getDefault())


    /**
     * Created lazily per thread, since SimpleDateFormat keeps mutable state between calls.
     */
    private fun getDateFormat(): SimpleDateFormat {
        var dateFormat = threadLocalDateFormat.get()
        if (dateFormat == null) {
            dateFormat = SimpleDateFormat()
            threadLocalDateFormat.set(dateFormat)
        }

        return dateFormat
    }

    fun getCalendar(milliseconds: Long): Calendar {
        val found = toDate(milliseconds)
        val calendar = Calendar.getInstance()
        calendar.time = found
        val time = calendar.get(Calendar.HOUR_OF_DAY)
        return calendar
    }

    fun formatNow(pattern: String): String {
        getDateFormat().applyPattern(pattern)
        return getDateFormat().format(Date(System.currentTimeMillis()))
    }

    fun parseTime(source: String, pattern: String): Long {
        getDateFormat().applyPattern(pattern)
        return try {
            getDateFormat().parse(source).time
        } catch (e: ParseException) {
            e.printStackTrace()
            // Returns 0 on a ParseException, which cannot be told apart from the epoch; a bad
            // pattern throws from applyPattern instead.
            0
        }

    }

    fun formatTime(milliseconds: Long, pattern: String): String {
        getDateFormat().applyPattern(pattern)
        return getDateFormat().format(Date(milliseconds))
    }


    fun toDate(milliseconds: Long): Date {
        return Date(milliseconds)
    }


    /**
     * 秒数格式化为时长文本
     *
     * @param includeHour 是否包含小时
     */
    fun formatDuration(totalSeconds: Long, includeHour: Boolean = false): String {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 125 gives "02:05",
        // or "00:02:05" with includeHour. Hours are not wrapped at 24.
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        //超过60分钟
        val hour = totalSeconds / 3600
        val text =
            if (hour > 0 || includeHour)
                formatter.format("%02d:%02d:%02d", hour, minutes, seconds).toString()
            else
                formatter.format("%02d:%02d", minutes, seconds).toString()
        // The Formatter appends to builder, so without this the next result would start with this
        // one.
        builder.delete(0, builder.length)
        return text
    }
}
