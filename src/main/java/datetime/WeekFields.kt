package datetime

import java.util.Calendar

/** Calendar year of this time in the default time zone. */
fun Long.getYear(): Int = year

/** Calendar year of the given time in the default time zone. */
@JvmName("yearOf")
fun getYear(time: Long): Int = time.year

/** Start (00:00:00.000) of the week holding this time, by the configured first day of the week. */
fun Long.weekStartTime(): Long = startOfWeek()

/** The same local time, the given number of whole weeks earlier. */
fun Long.minusWeeks(weeks: Int): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    calendar.add(Calendar.WEEK_OF_YEAR, -weeks)
    return calendar.timeInMillis
}
