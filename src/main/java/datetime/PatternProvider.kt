package datetime

import android.text.format.DateFormat
import java.util.Locale

/** Date patterns in the order and style of the given locale. */
object PatternProvider {
    fun datePattern(locale: Locale): String = DateFormat.getBestDateTimePattern(locale, "yMMMd")

    /** Abbreviated months follow the app's month-year rules; full months the locale's own. */
    fun monthYearPattern(locale: Locale, abbrev: Boolean): String =
        if (abbrev) app.datetime.DateUtils.getMonthYearFormat(locale).toPattern()
        else DateFormat.getBestDateTimePattern(locale, "yMMMM")
}
