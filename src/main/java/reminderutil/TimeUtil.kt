package reminderutil

import app.water.WaterPlanPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import watermodule.R

/**
 * Times of day for the water reminder window.
 */
object TimeUtil {

    private val reminderTitles = intArrayOf(
        R.string.drink_reminder_title_1,
        R.string.drink_reminder_title_2,
        R.string.drink_reminder_title_3
    )

    /** Today at hour:minute:00.000, in the default time zone. */
    @JvmStatic
    fun timeOfDay(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** The same time of day one calendar day later. */
    @JvmStatic
    fun nextDayMillis(timeMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun formatTime(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(timeMillis))

    /** The next reminder title in turn; the turn is kept in WaterPlanPrefs.reminderTipIndex. */
    @JvmStatic
    fun reminderTitleRes(): Int {
        val index = WaterPlanPrefs.reminderTipIndex
        WaterPlanPrefs.reminderTipIndex = (index + 1) % reminderTitles.size
        return reminderTitles[((index % reminderTitles.size) + reminderTitles.size) % reminderTitles.size]
    }
}
