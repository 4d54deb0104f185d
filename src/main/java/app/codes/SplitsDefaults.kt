package app.codes

import splits.splitstraining.dothesplits.splitsin30days.utils.StreakInfo

/**
 * Brings a loaded or computed streak summary into a consistent state before it is shown: no
 * negative counts, and the longest streak never below the current or best one.
 */
class SplitsDefaults private constructor() {

    fun withDefaults(info: StreakInfo?): StreakInfo? {
        if (info == null) return null
        val latest = info.latestStreak.coerceAtLeast(0)
        val best = info.bestStreakDay.coerceAtLeast(0)
        return info.copy(
            newestWorkoutTime = info.newestWorkoutTime.coerceAtLeast(0L),
            latestStreak = latest,
            maxStreakDay = maxOf(info.maxStreakDay, latest, best),
            bestStreakDay = best,
            workoutDays = info.workoutDays.coerceAtLeast(0),
            finishedWorkouts = info.finishedWorkouts.coerceAtLeast(0),
        )
    }

    companion object {
        val instance: SplitsDefaults by lazy { SplitsDefaults() }
    }
}
