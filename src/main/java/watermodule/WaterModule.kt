package watermodule

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.water.AlarmPrefs
import app.water.DrinkRateConfig
import app.water.WaterPlanPrefs
import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord
import com.zaldadex.workout.waterplan.reminder.ReminderManager
import drinkplan.CupSizes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The water plan of the app: whether it is turned on, the daily target in cups, today's cups, the
 * cups logged and the reminder that asks for the next one. One per process, on the application
 * context: WaterModule.instance.get(context).
 */
class WaterModule private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var module: WaterModule? = null

        val instance: Companion
            get() = this

        fun get(context: Context): WaterModule =
            module ?: synchronized(this) {
                module ?: WaterModule(context.applicationContext).also { module = it }
            }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val rateConfig = DrinkRateConfig()

    private val reminderManager by lazy { ReminderManager(context, rateConfig) }

    /** True once the user has turned water tracking on. */
    val isUnlocked: Boolean
        get() = WaterPlanPrefs.moduleEnable

    fun reminderManager(): ReminderManager = reminderManager

    /** Cups to drink a day: the user's choice, else the plan's default. */
    fun targetCount(): Int = WaterPlanPrefs.drinkTargetCup.takeIf { it > 0 } ?: rateConfig.targetCount

    /** Hands today's number of cups to callback on the main thread. */
    fun fetchCount(callback: (Int) -> Unit) {
        scope.launch {
            callback(WaterRecordSetRecord.instance.query(context))
        }
    }

    /** Logs one cup of the chosen size from the notification's drink action. */
    fun addDrink(activity: FragmentActivity) {
        val index = WaterPlanPrefs.cupIndex
        if (WaterPlanPrefs.capacityUnit == 0) {
            WaterRecordSetRecord.instance.insert(activity, 0, CupSizes.getMlSizes()[index])
        } else {
            WaterRecordSetRecord.instance.insert(activity, 1, CupSizes.getOzSizes()[index])
        }
        onDrinkLogged()
    }

    /** A cup was logged: the shown reminder goes and the next one counts from now. */
    fun onDrinkLogged() {
        reminderManager.cancelNotification()
        reminderManager.onDrinkLogged()
    }

    /** After the reminder switch changed: starts the reminder, or cancels it when it is off. */
    fun rescheduleReminder() {
        if (WaterPlanPrefs.reminderMode == 0) {
            reminderManager.scheduleNextReminder()
        } else {
            reminderManager.start()
        }
    }

    fun alarmState(): AlarmState = AlarmState()

    /** The reminder's per-slot state kept in AlarmPrefs. */
    inner class AlarmState {
        /** The time the plan is (re)started from; the first reminder comes one interval later. */
        fun installTime(): Long = System.currentTimeMillis()

        /** Forgets the handled slots and starts the reminder again. */
        fun resetAlarm() {
            AlarmPrefs.alertShowCount = 0
            AlarmPrefs.targetAlarmDrink = 0L
            AlarmPrefs.triggeredAlarmDrink = 0L
            AlarmPrefs.targetNotificationTime = 0L
            reminderManager.start()
        }
    }
}
