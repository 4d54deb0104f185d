/*
 * Picks encouragement texts from string resources based on workout streak data. loadState caches
 * today's check-in flag, the best streak and the current streak from loadStreakInfo. buildMessages
 * reads that cache together with the given day, so loadState must run first or buildMessages sees
 * the zero defaults. buildTipsForDays takes its streak values as parameters instead.
 */
package app.stats

import android.content.Context
import app.res.R
import kotlin.random.Random
import splits.splitstraining.dothesplits.splitsin30days.utils.DateUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo

object ProgressMessages {
    var checkedToday = false
        private set
    private var dayCount = 0
    private var currentStage = 0

    fun loadState() {
        val streakInfo = loadStreakInfo()
        if (streakInfo != null) {
            // Today counts as checked in when the newest workout time falls on the current day.
            checkedToday = DateUtils.isSameDay(streakInfo.newestWorkoutTime, System.currentTimeMillis())
            dayCount = streakInfo.bestStreakDay
            currentStage = streakInfo.latestStreak
        } else {
            // Missing streak info resets all three fields, so values from an earlier load do not
            // persist.
            checkedToday = false
            dayCount = 0
            currentStage = 0
        }
    }

    fun buildMessages(context: Context, day: Int): ArrayList<String> {
        // Cases are tried in order, so a first workout, and then a current streak equal to the
        // best, take precedence over every day-based case, even on day 1.
        return when {
            dayCount == 0 && day == 1 -> arrayListOf(context.getString(R.string.msg_first_workout))
            dayCount != 0 && currentStage == dayCount -> arrayListOf(
                context.getString(R.string.msg_best_streak_1),
                context.getString(R.string.msg_best_streak_2),
                context.getString(R.string.msg_best_streak_3)
            )
            // This case is reached only with a nonzero best streak, since a best of 0 on day 1
            // matched above.
            currentStage == 0 && day == 1 -> arrayListOf(
                context.getString(R.string.msg_restart_1),
                context.getString(R.string.msg_restart_2),
                context.getString(R.string.msg_restart_3)
            )
            day == 2 -> arrayListOf(
                context.getString(R.string.msg_day2_1),
                context.getString(R.string.msg_day2_2),
                context.getString(R.string.msg_day2_3)
            )
            day == 3 -> arrayListOf(
                context.getString(R.string.msg_day3_1),
                context.getString(R.string.msg_day3_2),
                context.getString(R.string.msg_day3_3)
            )
            // The upper bound of Random.nextInt is exclusive, so the percent is 76 to 79; e.g. day
            // 5 fills in "5", a value such as "77%", and "6".
            day in 4..6 -> arrayListOf(
                context.getString(
                    R.string.msg_days_4_6_1,
                    day.toString(),
                    "${Random.nextInt(76, 80)}%"
                ),
                context.getString(R.string.msg_days_4_6_2, (day + 1).toString()),
                context.getString(R.string.msg_days_4_6_3, day.toString()),
                context.getString(R.string.msg_days_4_6_4, (day + 1).toString())
            )
            day == 7 -> arrayListOf(
                context.getString(R.string.msg_day7_1),
                context.getString(R.string.msg_day7_2),
                context.getString(R.string.msg_day7_3, "${Random.nextInt(81, 85)}%")
            )
            day in 8..13 -> arrayListOf(
                context.getString(R.string.msg_days_8_13_1, day.toString()),
                context.getString(R.string.msg_days_8_13_2, day.toString()),
                context.getString(R.string.msg_days_8_13_3, day.toString()),
                context.getString(R.string.msg_days_8_13_4, "${Random.nextInt(87, 90)}%", (day + 1).toString())
            )   //处理8到13
            // The two day-14 percentages are drawn separately, each from 6 to 9, so they can
            // differ.
            day == 14 -> arrayListOf(
                context.getString(R.string.msg_day14_1),
                context.getString(R.string.msg_day14_2, "${Random.nextInt(6, 10)}%"),
                context.getString(R.string.msg_day14_3, "${Random.nextInt(6, 10)}%")
            )
            else -> arrayListOf(
                context.getString(R.string.msg_later_days_1),
                context.getString(R.string.msg_later_days_2, day.toString(), day.toString()),
                context.getString(R.string.msg_later_days_3, day.toString()),
                context.getString(R.string.msg_later_days_4, day.toString(), "${Random.nextInt(1, 5)}%")
            )
        }

    }

    /***
     * 处理激励文案
     */
    fun buildTipsForDays(
        context: Context,
        day: Int,
        dayCount: Int,
        checkedToday: Boolean
    ) = when {
        // The dayCount and checkedToday parameters shadow the object's fields, so these tips
        // depend only on the caller's values, not on loadState.
        day == 0 && dayCount == 0 -> arrayListOf(
            context.getString(R.string.tip_day0_1),
            context.getString(R.string.tip_day0_2)
        )

        dayCount == 0 -> arrayListOf(
            context.getString(R.string.tip_no_streak_1),
            context.getString(R.string.tip_no_streak_2),
            context.getString(R.string.tip_no_streak_3)
        )

        // A positive streak not yet extended today shows its count; every other case, including
        // already checked in today, gets the done texts.
        dayCount > 0 && !checkedToday -> arrayListOf(
            context.getString(R.string.tip_streak_pending_1, dayCount.toString()),
            context.getString(R.string.tip_streak_pending_2, dayCount.toString()),
            context.getString(R.string.tip_streak_pending_3, dayCount.toString())
        )

        else -> arrayListOf(
            context.getString(R.string.tip_streak_done_1),
            context.getString(R.string.tip_streak_done_2),
            context.getString(R.string.tip_streak_done_3)
        )
    }
}
