package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import datetime.startOfDay
import java.util.Calendar
import kotlin.math.min
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget2x2
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.StreakWidget4x2
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.WidgetTransferActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.formatStreakCount

/**
 * Builds RemoteViews for the 2x2 and 4x2 streak widgets from the same
 * StreakWidgetData.
 */
object WidgetViewBuilder {

    /**
     * Labels and icons are paired by index. Both arrays need five entries to match the loop in
     * bindWeekDays.
     */
    private val DAY_LABEL_IDS = intArrayOf(
        R.id.widget_day_label_1, R.id.widget_day_label_2, R.id.widget_day_label_3, R.id.widget_day_label_4, R.id.widget_day_label_5
    )

    private val DAY_ICON_IDS = intArrayOf(
        R.id.widget_day_icon_1, R.id.widget_day_icon_2, R.id.widget_day_icon_3, R.id.widget_day_icon_4, R.id.widget_day_icon_5
    )

    /** Indexes into the week day name array, 0 being Sunday: Monday to Friday. */
    private val DAY_INDEXES = intArrayOf(1, 2, 3, 4, 5)

    /** Thursday to Monday. */
    private val WEEK_INDEXES_SHIFTED = intArrayOf(4, 5, 6, 0, 1)

    /**
     * 2x2 renderer: streak count and title. Uses the larger layout when the
     * smaller of min width and max height is at least 160.
     */
    fun buildWidget2x2Views(
        context: Context,
        data: StreakWidgetData,
        options: Bundle?,
    ): RemoteViews {
        val minW = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
        val minH = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?: 0
        // A missing bundle or a zero dimension gives 0, which selects the small layout. For
        // example, 180 by 170 gives 170, which is large.
        val minCell = if (minW > 0 && minH > 0) min(minW, minH) else 0
        val layoutId = if (minCell >= 160) R.layout.widget_streak_2x2_large else R.layout.widget_streak_2x2_small
        val rv = RemoteViews(context.packageName, layoutId)

        rv.setTextViewText(R.id.widget_streak_count, formatStreakCount(data.latestStreak))
        rv.setTextViewText(R.id.widget_streak_title, context.getString(R.string.streak_widget_title))

        bindStreakWidget(context, rv, data, StreakWidget2x2::class.java)
        return rv
    }

    /**
     * 4x2 renderer: streak count text plus a row of five days. Uses the larger
     * layout when min width is at least 320 and max height at least 160.
     */
    fun buildWidget4x2Views(
        context: Context,
        data: StreakWidgetData,
        options: Bundle?,
    ): RemoteViews {
        val minW = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) ?: 0
        val minH = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?: 0
        // Missing options give 0 for both, which selects the small layout. For example, 320 by 160
        // is large, and 319 by 400 is small.
        val layoutId = if (minW >= 320 && minH >= 160) R.layout.widget_streak_4x2_large else R.layout.widget_streak_4x2_small
        val rv = RemoteViews(context.packageName, layoutId)

        val numberStr = formatStreakCount(data.latestStreak)
        // The singular text is used only when the formatted count is exactly "1". Zero and every
        // other value use the plural.
        val headerResId = if (numberStr == "1") R.string.streak_day_count_singular else R.string.streak_day_count_plural
        rv.setTextViewText(R.id.widget_streak_count, context.getString(headerResId, numberStr))

        bindStreakWidget(context, rv, data, StreakWidget4x2::class.java)
        bindWeekDays(context, rv, data)
        return rv
    }

    private fun bindStreakWidget(
        context: Context,
        rv: RemoteViews,
        data: StreakWidgetData,
        providerClass: Class<*>,
    ) {
        val sizeBucket = toSizeBucket(data.latestStreak)
        rv.setInt(R.id.widget_streak_badge, "setBackgroundResource", toIconRes(sizeBucket))
        rv.setOnClickPendingIntent(R.id.widget_streak_badge, buildClickIntent(context, providerClass))
    }

    /**
     * Fills the five day labels and icons. Weekdays show Monday to Friday of
     * the current week; Saturday and Sunday show Thursday to Monday.
     */
    private fun bindWeekDays(context: Context, rv: RemoteViews, data: StreakWidgetData) {
        val sundayFirst = context.resources.getStringArray(R.array.week_day_short_names)

        // The day of week is read in the default time zone.
        val cal = java.util.Calendar.getInstance().apply { timeInMillis = data.todayDayStart }
        val day = cal.get(java.util.Calendar.DAY_OF_WEEK)
        val layout = when (day) {
            // shift is the offset in days of the first slot from today. Monday gives 0 and Friday
            // gives -4. Saturday gives -2 and Sunday gives -3, which both start on Thursday.
            java.util.Calendar.SATURDAY -> WEEK_INDEXES_SHIFTED to -2
            java.util.Calendar.SUNDAY -> WEEK_INDEXES_SHIFTED to -3
            else -> DAY_INDEXES to -(day - 2)
        }
        val dayIndexes = layout.first
        val shift = layout.second

        var i = 0
        while (i < 5) {
            rv.setTextViewText(DAY_LABEL_IDS[i], sundayFirst[dayIndexes[i]])

            // This must equal a stored timestamp exactly. For example, shift -2 with i 0 gives the
            // start of the local day two calendar days before today.
            val dayStart = Calendar.getInstance().apply {
                timeInMillis = data.todayDayStart
                add(Calendar.DAY_OF_YEAR, shift + i)
            }.timeInMillis.startOfDay()
            iconRes@ run {
                // A workout takes precedence over a freeze on the same day. Slots after today
                // never match, because the loaded sets stop at today.
                val iconRes = when {
                    data.recentWorkoutDays.contains(dayStart) -> R.drawable.widget_day_workout

                    data.recentFrozenDays.contains(dayStart) -> R.drawable.widget_day_frozen

                    else -> R.drawable.widget_day_empty
                }
                rv.setImageViewResource(DAY_ICON_IDS[i], iconRes)
            }
            i++
        }
    }

    /**
     * Opens the transfer activity; the request code is derived from the
     * provider class so each provider gets its own PendingIntent.
     */
    private fun buildClickIntent(context: Context, providerClass: Class<*>): PendingIntent {
        val intent = Intent(context, WidgetTransferActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Distinct request codes stop the two providers' PendingIntents from replacing each other
        // under FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(
            context,
            providerClass.name.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Streaks of 0..3 map to 1, 4..7 to 2, 8..15 to 3, and 16 and above to 4. Negative values fall
     * in 1.
     */
    private fun toSizeBucket(streak: Int): Int = when {
        streak <= 3 -> 1
        streak <= 7 -> 2
        streak <= 15 -> 3
        else -> 4
    }

    /**
     * Any level outside 1..3 uses the top icon.
     */
    private fun toIconRes(level: Int): Int = when (level) {
        1 -> R.drawable.widget_streak_icon_1
        2 -> R.drawable.widget_streak_icon_2
        3 -> R.drawable.widget_streak_icon_3
        else -> R.drawable.widget_streak_icon_4
    }
}
