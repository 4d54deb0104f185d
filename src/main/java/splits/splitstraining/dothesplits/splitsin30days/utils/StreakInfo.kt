package splits.splitstraining.dothesplits.splitsin30days.utils

/**
 * The day-streak summary stored as JSON in DayStreakPrefs.dayStreakInfos (see streakInfoToJson
 * and loadStreakInfo in StreakWidgetUpdaterKt).
 */
data class StreakInfo(
    /** Start of day of the newest workout, 0 when there is none. */
    val newestWorkoutTime: Long,
    val latestStreak: Int,
    val maxStreakDay: Int,
    val bestStreakDay: Int,
    val workoutDays: Int,
    val finishedWorkouts: Int,
)
