package app.widget

/**
 * Data shared by the 2x2 and 4x2 streak widget renderers.
 */
data class StreakWidgetData(
    /** Current streak in days. */
    val latestStreak: Int,
    /** Best streak in days. */
    val bestStreakDay: Int,
    /** Start-of-day timestamps of recent days that had a workout. */
    val recentWorkoutDays: Set<Long>,
    /** Start-of-day timestamps of recent days covered by a streak freeze. */
    val recentFrozenDays: Set<Long>,
    /** Start-of-day timestamp of today. */
    val todayDayStart: Long,
) {
    companion object {
        /**
         * Zero counts and empty day sets, so every day icon renders as empty.
         */
        val EMPTY = StreakWidgetData(
            latestStreak = 0,
            bestStreakDay = 0,
            recentWorkoutDays = emptySet(),
            recentFrozenDays = emptySet(),
            todayDayStart = 0L,
        )
    }
}
