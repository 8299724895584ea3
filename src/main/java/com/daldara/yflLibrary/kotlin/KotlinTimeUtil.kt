/*
 * Date and countdown helpers for display. getNewAfaterLastDay parses the date itself and compares
 * calendar days. The other two pass their arguments straight to JavaTimeUtil.
 */
package com.daldara.yflLibrary.kotlin

import android.widget.TextView
import com.daldara.yflLibrary.java.JavaTimeUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object KotlinTimeUtil {

    /**
     * The date part (before the first space) of "yyyy-MM-dd HH:mm:ss".
     */
    fun getYMDT(dataTimeStr: String?): String = JavaTimeUtil.getYMDT(dataTimeStr)

    /**
     * "今天", "明天" or "后天" for a "yyyy-MM-dd" date (time after it is ignored); "" for any other
     * day or text that is not such a date.
     */
    fun getNewAfaterLastDay(date: String?): String {
        // Text shorter than the 10 characters of "yyyy-MM-dd" is rejected before parsing.
        if (date == null || date.length < 10) return ""
        // A fixed locale keeps parsing independent of the device language.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        // Strict parsing rejects a day 30 in February instead of rolling it into March.
        format.isLenient = false
        val day = Calendar.getInstance()
        try {
            day.time = format.parse(date.substring(0, 10)) ?: return ""
        } catch (e: ParseException) {
            return ""
        }
        // Today is cut to midnight so the added offsets land on the start of each day. Comparing
        // year and day of year then ignores the time of day.
        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        for ((offset, name) in listOf("今天", "明天", "后天").withIndex()) {
            val d = today.clone() as Calendar
            // Adding to DAY_OF_YEAR rolls over the year end, so on the last day of a year "明天"
            // matches the first day of the next year.
            d.add(Calendar.DAY_OF_YEAR, offset)
            if (d.get(Calendar.YEAR) == day.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return name
            }
        }
        return ""
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds ("05") on the three views.
     */
    fun setCountTimeByLong(time: Long, tvHour: TextView, tvMinute: TextView, tvSecond: TextView) {
        JavaTimeUtil.getCountTimeByLong(time, tvHour, tvMinute, tvSecond)
    }
}
