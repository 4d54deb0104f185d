package chartkit

import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Short weekday names by Calendar day-of-week number (1 = Sunday ... 7 = Saturday); 0 stands for
 * the Saturday before and 8..14 for the next week's days.
 */
object WeekdayNames {
    fun getName(index: Int): String {
        val names = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
        var day = index
        while (day < 1) day += 7
        while (day > 7) day -= 7
        return names[day]
    }
}
