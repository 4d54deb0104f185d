/*
 * Extension functions on epoch-millisecond Longs and minute-count Ints that snap times to day,
 * week, month and year boundaries in the default Calendar time zone, count calendar days, and
 * format dates and durations. Week arithmetic in startOfWeek, endOfWeek and weekDayIndex goes
 * through weekStartOffset, which reads DateConstants.index as the first day of the week; the
 * offset variants and weekRanges build on those, so all of them agree on one week. Date text comes
 * from format2, with patterns from PatternProvider picked by LanguageManager.currentLocale.
 * Calendars are created per call, so no Calendar state is shared between calls.
 */
@file:JvmName("DateUtilsKt")

package datetime

import app.language.LanguageManager
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timerange.DayRange

/**
 * Setting DAY_OF_YEAR to its actual minimum and clearing the time fields yields local midnight on
 * the first day of that year.
 */
fun Long.startOfYear(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR))
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}


/**
 * daysBetween reads this on both ends before comparing calendar fields.
 */
val Long.truncateToDay: Long
    @JvmName("truncateToDay") get() {
        return Date(this).clearYearMonthDay().time
    }

fun Long.formatDateTime(split: String = "/"): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar.time.format2("yyyy${split}MM${split}dd HH:mm:ss")
}


fun Long.endOfDay(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    calendar[Calendar.MILLISECOND] = 999
    return calendar.timeInMillis
}

/**
 * Gives 1 for the configured first day through 7 for the last; with a Monday start, Monday (2)
 * gives 2-1=1 and Sunday (1) gives 1-(-6)=7.
 */
fun Long.weekDayIndex(): Int {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar[Calendar.DAY_OF_WEEK] - weekStartOffset(calendar[Calendar.DAY_OF_WEEK])
}

fun Long.startOfDay(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

/**
 * The default locale is switched to US only while formatting, so DecimalFormat prints ASCII
 * digits, and is restored before returning; 135 minutes becomes "02:15".
 */
fun Int.formatMinutes(): String {
    val savedLocale = Locale.getDefault()
    Locale.setDefault(Locale.US)
    val hour = this / 60
    val min = this % 60
    val hourStr = DecimalFormat("00").format(hour)
    val minStr = DecimalFormat("00").format(min.toLong())
    Locale.setDefault(savedLocale)
    return "$hourStr:$minStr"
}

// Signed number of calendar days between the two times; negative when startTime is after endTime.
fun daysBetween(startTime: Long, endTime: Long): Int {
    // The direction is saved before the swap below, so the sign can be restored at the end.
    var reverse = false
    if (startTime > endTime) {
        reverse = true
    }
    var startCalendar = Calendar.getInstance()
    startCalendar.timeInMillis = startTime.truncateToDay
    var endCalendar = Calendar.getInstance()
    endCalendar.timeInMillis = endTime.truncateToDay
    // After this swap startCalendar is never later than endCalendar, which the year loop relies
    // on.
    if (startCalendar.after(endCalendar)) {
        val temp = startCalendar.clone() as Calendar
        startCalendar = endCalendar
        endCalendar = temp
    }
    if (startCalendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]) {
        var result: Int
        if (reverse) {
            result = -(endCalendar[Calendar.DAY_OF_YEAR] - startCalendar[Calendar.DAY_OF_YEAR])
        } else {
            result = endCalendar[Calendar.DAY_OF_YEAR] - startCalendar[Calendar.DAY_OF_YEAR]
        }
        return result
    } else {
        // Days left in the start year; with a start of Dec 30 in a 365-day year (day 364) this is
        // 1, and adding an end of Jan 2 (day 2) in the next year gives 3.
        var days = startCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - startCalendar[Calendar.DAY_OF_YEAR]
        for (year in startCalendar[Calendar.YEAR] + 1 until endCalendar[Calendar.YEAR]) {
            // Each year strictly between the two adds its full length, 366 for leap years through
            // getActualMaximum.
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
        }

        days += endCalendar[Calendar.DAY_OF_YEAR]
        if (reverse) {
            days = -days
        }
        return days
    }
}


// Day shift that moves a DAY_OF_WEEK value onto the configured first day of the week.
private fun weekStartOffset(dayOfWeek: Int): Int {
    // Unlisted first days fall back to 0, the same as a Sunday start; for a Saturday start,
    // Saturday gets 6 so it begins a new week instead of ending one.
    return when (DateConstants.index) {
        Calendar.SUNDAY -> 0
        Calendar.MONDAY -> if (dayOfWeek == Calendar.SUNDAY) -6 else 1
        Calendar.SATURDAY -> if (dayOfWeek == Calendar.SATURDAY) 6 else -1
        else -> 0
    }

}

fun Long.formatDate(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar.time.format2(PatternProvider.datePattern(LanguageManager.currentLocale))
}

fun Long.monthName(abbrev: Boolean): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return if (abbrev) calendar.time.format2("MMM")
    else calendar.time.format2("MMMM")
}

fun Long.startOfMonth(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Adding to DAY_OF_WEEK moves the date like adding days, crossing month and year ends and keeping
 * the local time of day; a negative count moves back.
 */
fun Long.addDays(count: Int = 1): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.add(Calendar.DAY_OF_WEEK, count)
    return calendar.timeInMillis
}

/**
 * A positive preCount moves that many weeks back; the end-of-day fields are set again after the
 * shift.
 */
fun Long.endOfWeekOffset(preCount: Int): Long {
    var preCount = preCount
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this.endOfWeek()
    preCount = -preCount
    calendar.add(Calendar.WEEK_OF_YEAR, preCount)
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    calendar[Calendar.MILLISECOND] = 999
    return calendar.timeInMillis
}

/**
 * Mirrors endOfWeekOffset: the week start is shifted back preCount weeks and reset to midnight.
 */
fun Long.startOfWeekOffset(preCount: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this.startOfWeek()
    calendar.add(Calendar.WEEK_OF_YEAR, -preCount)
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun Int.minutesToHours(): Float {
    return this / 60f
}

/**
 * Each later range is the previous one moved by one day through addDays, so ends stay at
 * 23:59:59.999 even across clock changes.
 */
fun Long.weekRanges(): Array<DayRange> {
    var firstDay = startOfWeek()
    var endDay = firstDay.endOfDay()
    return Array(7) { index ->
        if (index > 0) {
            firstDay = firstDay.addDays()
            endDay = endDay.addDays()
        }
        DayRange(
            startTime = firstDay,
            endTime = endDay
        )
    }
}

fun Long.endOfWeek(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // With a Monday start, a Wednesday (4) moves 7-4+1=3 days to Sunday, and a Sunday (1) moves
    // 7-1-6=0 days.
    calendar.add(Calendar.DAY_OF_MONTH, 7 - calendar[Calendar.DAY_OF_WEEK] + weekStartOffset(calendar[Calendar.DAY_OF_WEEK]))
    calendar[Calendar.HOUR_OF_DAY] = 23
    calendar[Calendar.MINUTE] = 59
    calendar[Calendar.SECOND] = 59
    calendar[Calendar.MILLISECOND] = 999
    return calendar.timeInMillis
}

fun Long.formatWeekRange(): String {
    return String.format("%s - %s", startOfWeek().formatDate(), endOfWeek().formatDate())
}

fun Long.startOfWeek(): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    // With a Monday start, a Wednesday (4) moves 1-4+1=-2 days and a Sunday (1) moves -6 days,
    // both landing on that week's Monday.
    calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar[Calendar.DAY_OF_WEEK] + weekStartOffset(calendar[Calendar.DAY_OF_WEEK]))
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

val Long.year: Int
    get() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(this)
        return calendar.get(Calendar.YEAR)
    }

fun formatLocalizedDate(time: Long): String {
    return time.formatLocalizedDateWithAbbrev()
}

fun Long.formatLocalizedDateWithAbbrev(abbrev: Boolean = false): String {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this)
    return calendar.time.format2(PatternProvider.monthYearPattern(LanguageManager.currentLocale, abbrev))
}

fun Long.formatRelativeDate(abbrev: Boolean = false): String {
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this)
    // Dates in the current year show only the month name; other years use the month-and-year
    // pattern.
    if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
        return monthName(abbrev)
    } else {
        return calendar.time.format2(PatternProvider.monthYearPattern(LanguageManager.currentLocale, abbrev))
    }
}
