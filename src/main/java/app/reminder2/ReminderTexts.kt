/*
 * Chooses a random notification text from fixed pools and fills in its localized title and
 * content. The pools cover an ongoing streak, a broken streak, days since the last workout, and
 * completion progress, plus a general encouragement pool. Each pick method selects an entry with
 * random() and reports its id through logAndShowToast. It then resolves titleRes and contentRes
 * via Context.getString, passing a number or percentage only when the entry's formatting flag is
 * set. The title always gets the entry's emoji and a space in front; content does not. The lists
 * hold single shared instances, so a pick writes title and content into the list entry itself and
 * returns that same object, which the next pick of that entry overwrites.
 */
package app.reminder2

import config.AppConfig
import android.content.Context
import android.widget.Toast
import app.R
import datetime.daysBetween
import datetime.formatDateTime
import logging.Logger

object ReminderTexts {

    /**
     * Entries whose formatted strings receive streakDay + 1 instead of streakDay. In
     * pickContinuousStreak this applies to both title and content; in pickInterruptStreak it
     * applies only to the title. Ids not listed here, such as 107 or 110, get streakDay unchanged.
     */
    private val countedIds = listOf(101, 102, 104, 105, 106, 108, 605)

    /**
     * Logs the chosen id on every pick; the toast appears only when AppConfig reports a
     * non-release build.
     */
    private fun logAndShowToast(context: Context, id: Int) {
        Logger.tag("NewReminder").d("通知文案 ID: $id")
        if (!AppConfig.isRelease()) {
            Toast.makeText(context, "通知文案 ID: $id", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Texts for an ongoing streak. The flags decide which part takes the day count: 101, 102 and
     * 107 format the title, 103 to 106, 108 and 110 the content, and 109 neither. No entry sets
     * both flags, so at most one of title and content carries a number.
     */
    val continuousStreakList = listOf(
        ReminderText(id = 101, emoji = "🎯", titleRes = R.string.reminder_continuous_streak_101_title, titleNeedFormatting = true, contentRes = R.string.reminder_continuous_streak_101_content, contentNeedFormatting = false, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 102, emoji = "🌟", titleRes = R.string.reminder_continuous_streak_102_title, titleNeedFormatting = true, contentRes = R.string.reminder_continuous_streak_102_content, contentNeedFormatting = false, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 103, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_103_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_103_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 104, emoji = "🏆", titleRes = R.string.reminder_continuous_streak_104_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_104_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 105, emoji = "👏", titleRes = R.string.reminder_continuous_streak_105_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_105_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 106, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_106_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_106_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 107, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_107_title, titleNeedFormatting = true, contentRes = R.string.reminder_continuous_streak_107_content, contentNeedFormatting = false, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 108, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_108_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_108_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 109, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_109_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_109_content, contentNeedFormatting = false, type = ReminderType.CONTINUOUS_STREAK),
        ReminderText(id = 110, emoji = "🔥", titleRes = R.string.reminder_continuous_streak_110_title, titleNeedFormatting = false, contentRes = R.string.reminder_continuous_streak_110_content, contentNeedFormatting = true, type = ReminderType.CONTINUOUS_STREAK)
    )

    /**
     * Day-count pools read only by pickByInterval, which never formats them; all their entries
     * leave both flags at false.
     */
    val twoDayList = listOf(
        ReminderText(id = 201, emoji = "🌟", titleRes = R.string.reminder_no_exercise_201_title, contentRes = R.string.reminder_no_exercise_201_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 202, emoji = "🙌", titleRes = R.string.reminder_no_exercise_202_title, contentRes = R.string.reminder_no_exercise_202_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 203, emoji = "🔥", titleRes = R.string.reminder_no_exercise_203_title, contentRes = R.string.reminder_no_exercise_203_content, type = ReminderType.NOT_EXERCISE),
    )

    val threeDayList = listOf(
        ReminderText(id = 301, emoji = "🧘", titleRes = R.string.reminder_no_exercise_301_title, contentRes = R.string.reminder_no_exercise_301_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 302, emoji = "🙌", titleRes = R.string.reminder_no_exercise_302_title, contentRes = R.string.reminder_no_exercise_302_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 303, emoji = "⏰", titleRes = R.string.reminder_no_exercise_303_title, contentRes = R.string.reminder_no_exercise_303_content, type = ReminderType.NOT_EXERCISE)
    )

    val sevenDayList = listOf(
        ReminderText(id = 401, emoji = "❤️", titleRes = R.string.reminder_no_exercise_401_title, contentRes = R.string.reminder_no_exercise_401_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 402, emoji = "💪", titleRes = R.string.reminder_no_exercise_402_title, contentRes = R.string.reminder_no_exercise_402_content, type = ReminderType.NOT_EXERCISE),
        ReminderText(id = 403, emoji = "🔥", titleRes = R.string.reminder_no_exercise_403_title, contentRes = R.string.reminder_no_exercise_403_content, type = ReminderType.NOT_EXERCISE)
    )

    /**
     * Fallback pool of pickByInterval for every interval other than 2, 3 or 7 days, including 0, 1
     * and 4 to 6. Its entries are typed ENCOURAGE rather than NOT_EXERCISE.
     */
    val longIntervalList = listOf(
        ReminderText(id = 501, emoji = "🧘", titleRes = R.string.reminder_encourage_501_title, contentRes = R.string.reminder_encourage_501_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 502, emoji = "🧘", titleRes = R.string.reminder_encourage_502_title, contentRes = R.string.reminder_encourage_502_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 503, emoji = "🧘", titleRes = R.string.reminder_encourage_503_title, contentRes = R.string.reminder_encourage_503_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 504, emoji = "🧘", titleRes = R.string.reminder_encourage_504_title, contentRes = R.string.reminder_encourage_504_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 505, emoji = "🧘", titleRes = R.string.reminder_encourage_505_title, contentRes = R.string.reminder_encourage_505_content, type = ReminderType.ENCOURAGE)
    )

    /**
     * Texts for a broken streak: 601, 603 and 604 put streakDay into the content, 605 puts
     * streakDay + 1 into the title because it is in countedIds, and 602 takes no number.
     */
    val interruptStreakList = listOf(
        ReminderText(id = 601, emoji = "😢", titleRes = R.string.reminder_interrupt_streak_601_title, titleNeedFormatting = false, contentRes = R.string.reminder_interrupt_streak_601_content, contentNeedFormatting = true, type = ReminderType.INTERRUPT_STREAK),
        ReminderText(id = 602, emoji = "🔥", titleRes = R.string.reminder_interrupt_streak_602_title, titleNeedFormatting = false, contentRes = R.string.reminder_interrupt_streak_602_content, contentNeedFormatting = false, type = ReminderType.INTERRUPT_STREAK),
        ReminderText(id = 603, emoji = "🔥", titleRes = R.string.reminder_interrupt_streak_603_title, titleNeedFormatting = false, contentRes = R.string.reminder_interrupt_streak_603_content, contentNeedFormatting = true, type = ReminderType.INTERRUPT_STREAK),
        ReminderText(id = 604, emoji = "🔥", titleRes = R.string.reminder_interrupt_streak_604_title, titleNeedFormatting = false, contentRes = R.string.reminder_interrupt_streak_604_content, contentNeedFormatting = true, type = ReminderType.INTERRUPT_STREAK),
        ReminderText(id = 605, emoji = "🌟", titleRes = R.string.reminder_interrupt_streak_605_title, titleNeedFormatting = true, contentRes = R.string.reminder_interrupt_streak_605_content, contentNeedFormatting = false, type = ReminderType.INTERRUPT_STREAK)
    )

    /**
     * Used by pickByProgress for progress at or below 0.5; no entry here sets a flag, so the
     * percentage string is computed but never inserted.
     */
    val lowProgressList = listOf(
        ReminderText(id = 701, emoji = "💪", titleRes = R.string.reminder_uncomplete_701_title, contentRes = R.string.reminder_uncomplete_701_content, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 702, emoji = "⏰", titleRes = R.string.reminder_uncomplete_702_title, contentRes = R.string.reminder_uncomplete_702_content, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 703, emoji = "💪", titleRes = R.string.reminder_uncomplete_703_title, contentRes = R.string.reminder_uncomplete_703_content, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 704, emoji = "🔥", titleRes = R.string.reminder_uncomplete_704_title, contentRes = R.string.reminder_uncomplete_704_content, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 705, emoji = "⏰", titleRes = R.string.reminder_uncomplete_705_title, contentRes = R.string.reminder_uncomplete_705_content, type = ReminderType.UN_COMPLETE),
    )

    /**
     * Used for progress above 0.5; 801 puts the percentage into its content, and 802 to 805 put it
     * into their titles.
     */
    val highProgressList = listOf(
        ReminderText(id = 801, emoji = "🎯", titleRes = R.string.reminder_uncomplete_801_title, contentRes = R.string.reminder_uncomplete_801_content, contentNeedFormatting = true, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 802, emoji = "💪", titleRes = R.string.reminder_uncomplete_802_title, contentRes = R.string.reminder_uncomplete_802_content, titleNeedFormatting = true, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 803, emoji = "🌟", titleRes = R.string.reminder_uncomplete_803_title, contentRes = R.string.reminder_uncomplete_803_content, titleNeedFormatting = true, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 804, emoji = "👏", titleRes = R.string.reminder_uncomplete_804_title, contentRes = R.string.reminder_uncomplete_804_content, titleNeedFormatting = true, type = ReminderType.UN_COMPLETE),
        ReminderText(id = 805, emoji = "🎯", titleRes = R.string.reminder_uncomplete_805_title, contentRes = R.string.reminder_uncomplete_805_content, titleNeedFormatting = true, type = ReminderType.UN_COMPLETE),
    )

    /**
     * Pool for pickEncouragement, which ignores the flags and reads both strings without
     * arguments.
     */
    val encouragementList = listOf(
        ReminderText(id = 901, emoji = "👏", titleRes = R.string.reminder_encourage_901_title, contentRes = R.string.reminder_encourage_901_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 902, emoji = "😄", titleRes = R.string.reminder_encourage_902_title, contentRes = R.string.reminder_encourage_902_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 903, emoji = "🤗", titleRes = R.string.reminder_encourage_903_title, contentRes = R.string.reminder_encourage_903_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 904, emoji = "💪", titleRes = R.string.reminder_encourage_904_title, contentRes = R.string.reminder_encourage_904_content, type = ReminderType.ENCOURAGE),
        ReminderText(id = 905, emoji = "🔥", titleRes = R.string.reminder_encourage_905_title, contentRes = R.string.reminder_encourage_905_content, type = ReminderType.ENCOURAGE)
    )


    /**
     * Returns a streak text, using streakDay as the format argument, raised by one for countedIds.
     * With streakDay 6, entry 101 formats its title with 7, entry 107 its title with 6, entry 104
     * its content with 7 and entry 103 its content with 6.
     */
    fun pickContinuousStreak(context: Context, streakDay: Int): ReminderText {
        val reminderText = continuousStreakList.random()
        logAndShowToast(context, reminderText.id)
        // The emoji and a space are prepended whether or not the title is formatted; getString
        // with an argument fills the resource's format placeholder.
        reminderText.title = reminderText.emoji + " " + (if (reminderText.titleNeedFormatting) {
            if (countedIds.contains(reminderText.id)) {
                context.getString(reminderText.titleRes, (streakDay+1))
            } else {
                context.getString(reminderText.titleRes, streakDay)
            }
        } else {
            context.getString(reminderText.titleRes)
        })

        // Content follows the same counted and uncounted split as the title, but gets no emoji
        // prefix.
        reminderText.content = if (reminderText.contentNeedFormatting) {
            if (countedIds.contains(reminderText.id)) {
                context.getString(reminderText.contentRes, (streakDay+1))
            } else {
                context.getString(reminderText.contentRes, streakDay)
            }
        } else {
            context.getString(reminderText.contentRes)
        }
        return reminderText
    }

    /**
     * Plain selection with no numbers; only the title gets the emoji prefix.
     */
    fun pickEncouragement(context: Context): ReminderText {
        val reminderText = encouragementList.random()
        logAndShowToast(context, reminderText.id)
        reminderText.title = reminderText.emoji + " " + context.getString(reminderText.titleRes)
        reminderText.content = context.getString(reminderText.contentRes)
        return reminderText
    }


    /**
     * Works like pickContinuousStreak, except that countedIds affects only the title; formatted
     * content always gets streakDay as is. With streakDay 3, entry 605 shows 4 in its title and
     * entry 601 shows 3 in its content.
     */
    fun pickInterruptStreak(context: Context, streakDay: Int): ReminderText {
        val reminderText = interruptStreakList.random()
        logAndShowToast(context, reminderText.id)

        reminderText.title = reminderText.emoji + " " + (if (reminderText.titleNeedFormatting) {
            if (countedIds.contains(reminderText.id)) {
                context.getString(reminderText.titleRes, (streakDay+1))
            } else {
                context.getString(reminderText.titleRes, streakDay)
            }
        } else {
            context.getString(reminderText.titleRes)
        })

        // No countedIds check is needed here, because the content-formatted entries 601, 603 and
        // 604 are all uncounted.
        reminderText.content = if (reminderText.contentNeedFormatting) {
            context.getString(reminderText.contentRes, streakDay)
        } else {
            context.getString(reminderText.contentRes)
        }

        return reminderText
    }

    // 根据用户最近一次运动后的时长推荐
    fun pickByInterval(context: Context): ReminderText {
        // The last workout start comes from TrainingProgress at call time and is compared with the
        // current clock, so the result depends on when this runs.
        val lastExerciseStartTime = TrainingProgress.getLastWorkoutStartTime2()
        val today = System.currentTimeMillis()
        // One is subtracted from daysBetween's result before matching, so a result of 3 selects
        // twoDayList and 8 selects sevenDayList. Every other value falls through to
        // longIntervalList.
        val intervalDay = daysBetween(lastExerciseStartTime, today) - 1
        Logger.tag("NewReminder").d("lastExerciseStartTime: ${lastExerciseStartTime.formatDateTime()} intervalDay: $intervalDay")

        val reminderText = when (intervalDay) {
            2 -> twoDayList.random()
            3 -> threeDayList.random()
            7 -> sevenDayList.random()
            else -> longIntervalList.random()
        }
        // These pools carry no format flags, so both strings are read without arguments. Here the
        // id is logged after the text is filled, whereas the other pick methods log it first.
        reminderText.title = reminderText.emoji + " " + context.getString(reminderText.titleRes)
        reminderText.content = context.getString(reminderText.contentRes)
        logAndShowToast(context, reminderText.id)
        return reminderText
    }

    fun pickByProgress(context: Context, completionProgress: Float): ReminderText {
        // Turns the fraction into a whole percentage using the default locale: 0.456 becomes "46%"
        // and 1.0 becomes "100%". The same string goes into whichever part is flagged.
        val progress = String.format("%.0f%%", completionProgress * 100)
        // Exactly 0.5 still counts as low progress; any value above it, including values over 1.0,
        // selects highProgressList.
        val reminderText = if (completionProgress <= 0.5f) {
            lowProgressList.random()
        } else {
            highProgressList.random()
        }
        logAndShowToast(context, reminderText.id)
        reminderText.title = reminderText.emoji + " " + (if (reminderText.titleNeedFormatting) {
            context.getString(reminderText.titleRes, progress)
        } else {
            context.getString(reminderText.titleRes)
        })

        // Only 801 reaches this branch with the flag set; all other entries read the content
        // without arguments.
        reminderText.content = if (reminderText.contentNeedFormatting) {
            context.getString(reminderText.contentRes, progress)
        } else {
            context.getString(reminderText.contentRes)
        }
        return reminderText
    }


}
