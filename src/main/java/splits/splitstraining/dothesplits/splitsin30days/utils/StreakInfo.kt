package splits.splitstraining.dothesplits.splitsin30days.utils

/**
 * The day-streak summary stored as JSON in DayStreakPrefs.dayStreakInfos (see streakInfoToJson
 * and loadStreakInfo in StreakWidgetUpdaterKt): the existing DayStreakInfos under the name its
 * callers use.
 */
typealias StreakInfo = DayStreakInfos
