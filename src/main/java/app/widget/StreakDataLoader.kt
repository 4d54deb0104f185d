package app.widget

import android.content.Context
import java.util.Calendar
import datetime.startOfDay
import freeze.FreezeCard
import freeze.FreezeManager
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo

/**
 * Collects the data shown by the streak widgets.
 */
object StreakDataLoader {

    /** Parses a comma-separated list of timestamps, skipping entries that are not numbers. */
    private fun parseDayList(value: String): Set<Long> {
        // An empty string gives an empty set without scanning.
        if (value.isEmpty()) return emptySet()
        val out = ArrayList<Long>()
        var begin = 0
        val len = value.length
        var i = 0
        // i runs one past the end so that the last segment is flushed when i == len.
        while (i <= len) {
            if (i == len || value[i] == ',') {
                // Empty segments are skipped and unparseable ones are dropped, so "100, x,200,"
                // gives {100, 200}.
                if (i > begin) {
                    val s = value.substring(begin, i).trim()
                    s.toLongOrNull()?.let { out.add(it) }
                }
                begin = i + 1
            }
            i++
        }
        return out.toSet()
    }

    /**
     * Loads the current and best streak and the workout and freeze days
     * from six days ago up to today.
     */
    fun loadStreakData(context: Context): StreakWidgetData {
        val todayDayStart = System.currentTimeMillis().startOfDay()

        // A failed load gives null, which shows as 0 for both counts.
        val streakInfo = try {
            loadStreakInfo()
        } catch (t: Throwable) {
            null
        }

        // Freeze days are only read when the cached experiment flag is set
        val consumedDays: Set<Long> = if (DayStreakPrefs.streakOptExpHitCache) {
            val cards: List<FreezeCard> = try {
                FreezeManager.loadCards()
            } catch (t: Throwable) {
                emptyList()
            }
            FreezeManager.collectConsumedDays(cards)
        } else {
            emptySet()
        }

        val recentDaysSet = parseDayList(DayStreakPrefs.recentWorkoutDaysCache)

        // The window holds seven day starts, today and the six before it, both ends inclusive. It
        // begins at the start of the local day six calendar days before today.
        val windowStart = Calendar.getInstance().apply {
            timeInMillis = todayDayStart
            add(Calendar.DAY_OF_YEAR, -6)
        }.timeInMillis.startOfDay()
        val windowEnd = todayDayStart
        // Only exact timestamps inside the window are kept, so entries after today are dropped.
        val recentWorkoutDays = recentDaysSet.filter { it in windowStart..windowEnd }.toSet()
        val recentFrozenDays = consumedDays.filter { it in windowStart..windowEnd }.toSet()

        return StreakWidgetData(
            latestStreak = streakInfo?.latestStreak ?: 0,
            bestStreakDay = streakInfo?.bestStreakDay ?: 0,
            recentWorkoutDays = recentWorkoutDays,
            recentFrozenDays = recentFrozenDays,
            todayDayStart = todayDayStart,
        )
    }
}
