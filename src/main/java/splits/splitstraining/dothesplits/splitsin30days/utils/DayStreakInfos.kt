/*
 * Immutable data-class record of streak figures and workout totals, with generated equality and
 * copy.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

data class DayStreakInfos(
    val newestWorkoutTime: Long,
    val latestStreak: Int,
    val maxStreakDay: Int,
    val bestStreakDay: Int,
    val workoutDays: Int,
    val finishedWorkouts: Int,
)
