/*
 * Computes workout streak statistics and persists them. updateWidget recomputes from all stored
 * workouts, then asks the widget to refresh; the A/B group picks whether consumed freeze-card days
 * bridge gaps. onWorkoutSaved is the per-workout entry, and outside that group it may apply an
 * incremental update instead. Every path ends in saveStreakInfo, whose JSON loadStreakInfo reads
 * back.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import app.codes.SplitsDefaults
import com.cylalor.thirtydaylib.utils.ABTestHelper
import datetime.daysBetween
import datetime.startOfDay
import freeze.FreezeManager
import logging.Logger
import org.json.JSONObject
import app.reminder2.TrainingProgress
import app.state.WorkoutDao
import app.util.AppContextHolder
import app.widget.StreakWidgetUpdater
import app.workout.Workout
import kotlin.math.max

/**
 * True for a time no later than today: future-dated records are left out, today's workouts count.
 */
private fun Long.isBeforeToday(): Boolean = this < System.currentTimeMillis().startOfDay() + 86_400_000L

/**
 * Splits the newest-first end times into runs of consecutive days and derives the statistics from
 * them. Example: records today, yesterday and three to five days ago give runs [2, 3],
 * latestStreak 2, maxStreakDay 3, bestStreakDay 3 and workoutDays 5.
 */
private fun computeStreakFromWorkouts(context: Context): StreakInfo {
    //compute
    val workouts = WorkoutDao.getWorkouts(context, false)
    var maxStreakDay = 0
    var latestStreak = 0
    var bestStreakDay = 0
    var currentStreak = 1
    var showStreak = 0
    var newestWorkoutTime = 0L
    var workoutDays = 0
    var finishedWorkouts = 0

    // newest first
    val filterWorkoutDays = workouts.map { it.endTime }.filter { it.isBeforeToday() }.sortedDescending()
    // With no workouts up to today, every field, newestWorkoutTime included, is saved as 0.
    if (filterWorkoutDays.isEmpty()) {
        val streakInfo = StreakInfo(
            newestWorkoutTime,
            latestStreak,
            maxStreakDay,
            bestStreakDay,
            workoutDays,
            finishedWorkouts,
        )
        saveStreakInfo(streakInfo)
        return streakInfo
    }

    newestWorkoutTime = filterWorkoutDays[0]
    // showStreak = 1 marks the newest run as broken, because the last workout is more than a day
    // before now.
    if (daysBetween(newestWorkoutTime, System.currentTimeMillis()) > 1) {
        showStreak = 1
    }

    var cur = newestWorkoutTime
    var streakList = mutableListOf<Int>()
    for (i in filterWorkoutDays) {
        // A gap of 0 means the same day and leaves the run unchanged, so several workouts on one
        // day count once, and the runs sum to the number of distinct days.
        val gapDay = daysBetween(i, cur)
        if (gapDay == 1) {
            currentStreak++
        } else if (gapDay > 1) {
            streakList.add(currentStreak)
            currentStreak = 1
        }
        cur = i
    }
    streakList.add(currentStreak)
    for (i in streakList) {
        workoutDays += i
    }
    latestStreak = if (showStreak == 0) {
        streakList.first()
    } else {
        0
    }
    maxStreakDay = streakList.max()
    // While the newest run is still live it is left out, so bestStreakDay is the best earlier run.
    bestStreakDay = if (latestStreak == 0) {
        streakList.maxOrNull() ?: 0
    } else {
        streakList.drop(1).maxOrNull() ?: 0
    }
    finishedWorkouts = filterWorkoutDays.size

    val streakInfo = StreakInfo(
        newestWorkoutTime.startOfDay(),
        latestStreak,
        maxStreakDay,
        bestStreakDay,
        workoutDays,
        finishedWorkouts,
    )

    //update state
    saveStreakInfo(streakInfo)
    // workout days of the last 20 days
    val nowStart = System.currentTimeMillis().startOfDay()
    // 1,728,000,000 ms is 20 × 86,400,000. The inclusive range keeps day starts from 20 days ago
    // through today, deduplicated and ascending.
    val window = nowStart - 1728000000L
    DayStreakPrefs.recentWorkoutDaysCache = filterWorkoutDays
        .map { it.startOfDay() }
        .filter { it in window..nowStart }
        .toSortedSet()
        .joinToString(",")
    return streakInfo
}

/**
 * 1000 shows as "999+", while 999 shows as "999".
 */
fun formatStreakCount(count: Int): String = when {
    count > 999 -> "999+"
    else -> count.toString()
}

/**
 * The exception is swallowed, so empty JSON or a missing key read with getLong/getInt leaves info
 * null. The other three keys default to 0.
 */
fun loadStreakInfo(): StreakInfo? {
    val dayStreakInfoS = DayStreakPrefs.dayStreakInfos
    var info: StreakInfo? = null
    if (dayStreakInfoS.isNotEmpty()) {
        try {
            val obj = JSONObject(dayStreakInfoS)
            info = StreakInfo(
                obj.getLong("newestWorkoutTime"),
                obj.getInt("latestStreak"),
                obj.getInt("maxStreakDay"),
                obj.optInt("bestStreakDay", 0),
                obj.optInt("workoutDays", 0),
                obj.optInt("finishedWorkouts", 0)
            )
        } catch (e: Exception) {
        }
    }
    return SplitsDefaults.instance.withDefaults(info)
}

/**
 * Consumed freeze days fill gaps without adding to a run's length. Example, today T: workouts on
 * T-4, T-3 and T-1 plus a freeze on T-2 give one run of 3, so latestStreak is 3 and bestStreakDay
 * 0.
 */
private fun computeStreakFromCache(context: Context): StreakInfo {
    val workouts = WorkoutDao.getWorkouts(context, false)
    val workoutTimestamps = workouts.map { it.endTime }.filter { it.isBeforeToday() }
    val finishedWorkouts = workoutTimestamps.size
    if (workoutTimestamps.isEmpty()) {
        val streakInfo = StreakInfo(
            0L,
            0,
            0,
            0,
            0,
            0
        )
        saveStreakInfo(streakInfo)
        return streakInfo
    }
    val workoutDays = workoutTimestamps.map { it.startOfDay() }.toSortedSet()
    val now = System.currentTimeMillis()
    val freezeManager = FreezeManager
    val freezeCards = freezeManager.loadCards()
    // The loaded cards are written back only when consumeFreezes returns true.
    val consumed = freezeManager.consumeFreezes(workoutDays, freezeCards, now.startOfDay())
    if (consumed) {
        freezeManager.saveCards(freezeCards)
    }
    val consumedDays = freezeManager.collectConsumedDays(freezeCards).filter { it <= now.startOfDay() }
    // consumed freeze days are merged in so they bridge gaps between workout days
    val realWorkoutDays = (workoutDays + consumedDays.toSet()).sorted()

    // 连续性分段
    val segments = mutableListOf<Int>()
    var segLen = 0
    var prev: Long? = null
    // A run that begins on a freeze day starts at 0. Only a gap of exactly one day continues a
    // run.
    for (d in realWorkoutDays) {
        if (prev == null) {
            segLen = if (workoutDays.contains(d)) 1 else 0
        } else {
            val gap = daysBetween(prev!!, d)
            if (gap == 1) {
                if (workoutDays.contains(d)) segLen++
            } else {
                segments.add(segLen)
                segLen = if (workoutDays.contains(d)) 1 else 0
            }
        }
        prev = d
    }
    segments.add(segLen)


    // prev is the latest merged day and may be a freeze day, so a freeze yesterday keeps the
    // streak shown.
    val gapToToday = daysBetween(prev ?: 0L, System.currentTimeMillis())
    val showStreak = if (gapToToday > 1) 0 else segments.last()
    val maxStreakDay = segments.maxOrNull() ?: 0
    val bestStreakDay = if (showStreak == 0) {
        segments.maxOrNull() ?: 0
    } else {
        // Runs are ascending here, so the live run is the last one.
        segments.dropLast(1).maxOrNull() ?: 0
    }
    // The newest time and the day count come from real workouts only.
    val newestWorkoutTime = workoutDays.last()
    val workoutDaysCount = workoutDays.size

    val streakInfo = StreakInfo(
        newestWorkoutTime,
        showStreak,
        maxStreakDay,
        bestStreakDay,
        workoutDaysCount,
        finishedWorkouts
    )
    saveStreakInfo(streakInfo)
    //write
    val nowStart = now.startOfDay()
    // workout days of the last 20 days
    val window = nowStart - 1728000000L
    DayStreakPrefs.recentWorkoutDaysCache = workoutDays
        .filter { it in window..nowStart }
        .sorted()
        .joinToString(",")
    return streakInfo
}

fun updateWidget(context: Context): StreakInfo {
    val streakInfo = if (ABTestHelper.isGroupY3(context)) {
        computeStreakFromCache(context)
    } else {
        computeStreakFromWorkouts(context)
    }
    Logger.tag("StreakWidgetUpdater").log("query update")
    StreakWidgetUpdater.requestRefresh(context)

    // Falls back to the computed value when withDefaults returns null.
    return SplitsDefaults.instance.withDefaults(streakInfo) ?: streakInfo
}

private fun saveStreakInfo(streakInfo: StreakInfo) {
    TrainingProgress.setCurContinuousExerciseDay(streakInfo.latestStreak)
    DayStreakPrefs.dayStreakInfos = streakInfo.streakInfoToJson()
}

fun StreakInfo.streakInfoToJson(): String {
    val obj = JSONObject()
    obj.put("newestWorkoutTime", newestWorkoutTime)
    obj.put("latestStreak", latestStreak)
    obj.put("maxStreakDay", maxStreakDay)
    obj.put("bestStreakDay", bestStreakDay)
    obj.put("workoutDays", workoutDays)
    obj.put("finishedWorkouts", finishedWorkouts)
    return obj.toString()
}

fun onWorkoutSaved(workout: Workout) {
    val ctx = AppContextHolder.appContext
    if (ABTestHelper.isGroupY3(ctx)) {
        //earn freeze
        if (workout.factor >= 100) {
            FreezeManager.earnFreeze(workout.date.startOfDay())
            armWidgetPromoHistory()
        }

        //update widget
        updateWidget(ctx)
        return
    }

    // Outside that group, streakWidgetEnabled == 1 triggers a full recompute, and any other value
    // applies the incremental update.
    if (DayStreakPrefs.streakWidgetEnabled == 1) {
        updateWidget(ctx)
    } else {
        updateStreakForWorkout(workout)
    }
}
/**
 * Uses workout.date rather than endTime and leaves bestStreakDay unchanged. Example: with the
 * stored newest day D and latestStreak 4, a workout on D+1 gives 5 and a later day resets it to 1.
 * The same or an earlier day keeps 4 and only adds to finishedWorkouts.
 */
private fun updateStreakForWorkout(workout: Workout) {
    val info = loadStreakInfo()
    if (info == null) {
        val streakInfo = StreakInfo(
            workout.date.startOfDay(),
            1, 1, 0, 1, 1,
        )
        saveStreakInfo(streakInfo)
        return
    }
    val newestWorkoutTime = info.newestWorkoutTime
    val gapDay = daysBetween(newestWorkoutTime, workout.date.startOfDay())
    val newStreak = if (gapDay == 1) {
        info.latestStreak + 1
    } else if (gapDay > 1) {
        1
    } else {
        info.latestStreak
    }
    val streakInfo = info.copy(
        newestWorkoutTime = max(newestWorkoutTime, workout.date.startOfDay()),
        latestStreak = newStreak,
        maxStreakDay = max(info.maxStreakDay, newStreak),
        workoutDays = if (gapDay >= 1) info.workoutDays + 1 else info.workoutDays,
        finishedWorkouts = info.finishedWorkouts + 1,
    )

    saveStreakInfo(streakInfo)
}
private fun armWidgetPromoHistory() {
    // Arming happens once: after the flag is armed or marked done, this does nothing.
    if (DayStreakPrefs.widgetPromoHistoryArmed || DayStreakPrefs.widgetPromoHistoryDone) return
    DayStreakPrefs.widgetPromoHistoryArmed = true
}
