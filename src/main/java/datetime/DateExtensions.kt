/*
 * Date extensions that format with the app's current locale and copy a date with chosen fields
 * replaced, using a Calendar in the default time zone.
 */
package datetime

import app.language.LanguageManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun Date.format2(pattern: String): String {
    // A new SimpleDateFormat is built on each call, so the output follows the locale current at
    // that moment.
    return SimpleDateFormat(pattern, LanguageManager.currentLocale)
        .format(this)
}

/**
 * Any argument left at -1 keeps the original field. Month is 1-based, so month = 3 sets
 * Calendar.MONTH to 2 (March). A month or day of 0 is ignored, just like -1.
 */
fun Date.withFields(
    year:         Int = -1,
    month:        Int = -1,
    day:          Int = -1,
    hour:         Int = -1,
    minute:       Int = -1,
    second:       Int = -1,
    millisecond:  Int = -1,
): Date {
    val calendar = Calendar.getInstance().apply {
        time = this@withFields
    }

    if(year > -1)        calendar.set(Calendar.YEAR,        year)
    if(month > 0)        calendar.set(Calendar.MONTH,       month - 1)
    if(day > 0)          calendar.set(Calendar.DAY_OF_MONTH,          day)
    if(hour > -1)        calendar.set(Calendar.HOUR_OF_DAY, hour)
    if(minute > -1)      calendar.set(Calendar.MINUTE,      minute)
    if(second > -1)      calendar.set(Calendar.SECOND,      second)
    if(millisecond > -1) calendar.set(Calendar.MILLISECOND, millisecond)

    return calendar.time
}

// keeps the date and resets the time of day to midnight
fun Date.clearYearMonthDay(): Date {
    return withFields(
        hour        = 0,
        minute      = 0,
        second      = 0,
        millisecond = 0,
    )
}
