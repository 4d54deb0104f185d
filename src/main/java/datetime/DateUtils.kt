package datetime

import java.util.Calendar
import java.util.Date

object DateUtils {
    /** Calendar days from startTime to endTime in the default time zone; negative when end is earlier. */
    @JvmStatic
    fun daysBetween(startTime: Long, endTime: Long): Int = app.datetime.DateUtils.daysBetween(startTime, endTime)

    /** Whether both dates fall on the same calendar day in the default time zone; false when either is null. */
    @JvmStatic
    fun isSameDay(first: Date?, second: Date?): Boolean {
        if (first == null || second == null) return false
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a[Calendar.ERA] == b[Calendar.ERA] && a[Calendar.YEAR] == b[Calendar.YEAR] &&
            a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
    }
}
