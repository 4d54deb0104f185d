/*
 * Days are always 1 to 31 whatever the month, months are locale names, and ranges are inclusive
 * integer strings.
 */
package app.util.picker

import app.language.LanguageManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

// Calendar-backed helpers that return date picker options as string arrays.

fun dayOptions(): Array<String> = Array(31) { (it + 1).toString() }

fun monthOptions(): Array<String> = Array(12) { monthName(it + 1) }

/**
 * Both ends are included, so rangeOf(3, 5) gives "3", "4", "5".
 */
fun rangeOf(start: Int, end: Int): Array<String> = Array(end - start + 1) { (start + it).toString() }

/**
 * Calendar months are 0-based and day 0 rolls back one day, so a 1-based month gives that month's
 * length: (2024, 2) means March 0, which is Feb 29, giving 29.
 */
fun daysInMonth(year: Int, month: Int): Int =
        GregorianCalendar(year, month, 0)[Calendar.DAY_OF_MONTH]

fun monthName(month: Int, abbrev: Boolean = true): String {
    val cal = Calendar.getInstance()
    // The day is set to the first before the month changes, so on the 31st picking a shorter month
    // cannot roll into the next one.
    cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
    cal[Calendar.MONTH] = month - 1
    val fmt = if (abbrev) "MMM" else "MMMM"
    return SimpleDateFormat(fmt, LanguageManager.currentLocale).format(cal.time)
}
