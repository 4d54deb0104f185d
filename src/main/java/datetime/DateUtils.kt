package datetime

object DateUtils {
    /** Calendar days from startTime to endTime in the default time zone; negative when end is earlier. */
    @JvmStatic
    fun daysBetween(startTime: Long, endTime: Long): Int = app.datetime.DateUtils.daysBetween(startTime, endTime)
}
