package reminder

import android.content.Context
import app.water.DrinkRateConfig
import com.zaldadex.workout.waterplan.reminder.ReminderManager

/**
 * One drink-reminder manager per process, built on the application context with the default
 * drink-rate factors.
 */
class WaterReminder private constructor(context: Context) {

    private val scheduler = ReminderManager(context, DrinkRateConfig())

    fun getScheduler(): ReminderManager = scheduler

    companion object {
        @Volatile
        private var instance: WaterReminder? = null

        @JvmStatic
        fun getInstance(context: Context): WaterReminder {
            return instance ?: synchronized(this) {
                instance ?: WaterReminder(context.applicationContext).also { instance = it }
            }
        }
    }
}
