package timerange

/** One day, from its first to its last millisecond. */
data class DayRange(val startTime: Long, val endTime: Long)
