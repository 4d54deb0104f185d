/*
 * Schedules and cancels wake-up alarms that deliver reminders to AlarmReceiver, using one
 * AlarmManager kept in shared state. scheduleReminder wraps a reminder in a broadcast
 * PendingIntent and passes it to setAlarm. setAlarm chooses exact or inexact timing from
 * hasExactPermission. cancelAlarm rebuilds a matching intent to remove the alarm, and restoreAlarm
 * reschedules the non-deleted reminders stored in preferences.
 */
package reminder.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.utils.reminder2.alarm.AlarmReceiver
import app.reminder.ReminderData
import app.reminder.ReminderPrefs
import app.reminder.parseList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AlarmUtil {
    /**
     * Stays null until init runs, so each public method and setAlarm call init first when it is
     * still null.
     */
    private var alarmManager: AlarmManager? = null


    private suspend fun setAlarm(context: Context, reminder: ReminderData, intent: PendingIntent) {
        if (alarmManager == null) {
            init(context)
        }
        val hasExactPermission = hasExactPermission(context)
        if (!hasExactPermission) {
            // Without the exact-alarm permission fall back to an inexact alarm
            withContext(Dispatchers.Main) {
                alarmManager?.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    reminder.nextArriveTime,
                    intent
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                // RTC_WAKEUP reads nextArriveTime as wall-clock epoch milliseconds and wakes the
                // device when the alarm fires.
                alarmManager?.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    reminder.nextArriveTime,
                    intent
                )
            }
        }
    }

    suspend fun cancelAlarm(context: Context, reminderId: Int) {
        if (alarmManager == null) {
            init(context)
        }
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            // The category carries the reminder id, so each reminder gets its own PendingIntent
            // even though the request code is always 0. Intent matching compares categories but
            // not extras, so this intent still matches the one scheduleReminder built with the
            // JSON extra.
            addCategory(reminderId.toString())
        }
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            flag
        ) ?: return
        withContext(Dispatchers.Main) {
            alarmManager?.cancel(pendingIntent)
        }
    }

    suspend fun hasExactPermission(context: Context): Boolean {
        if (alarmManager == null) {
            init(context)
        }
        return withContext(Dispatchers.IO) {
            // Before Android 12 (API 31) there is no runtime check, so exact alarms count as
            // allowed. A null manager reports false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                true
            } else {
                alarmManager?.canScheduleExactAlarms() ?: false
            }
        }
    }

    suspend fun init(context: Context) {
        withContext(Dispatchers.Main) {
            alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        }
    }

    suspend fun restoreAlarm(context: Context) {
        if (alarmManager == null) {
            init(context)
        }
        withContext(Dispatchers.IO) {

            val reminders = ReminderPrefs.reminderData.parseList()

            for (reminder in reminders) {
                // Deleted reminders are skipped and stay unscheduled.
                if (!reminder.isDeleted) {
                    scheduleReminder(context, reminder)
                }
            }
        }
    }


    suspend fun scheduleReminder(context: Context, reminder: ReminderData) {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            addCategory(reminder.id.toString())
            putExtra("reminderData", reminder.toJson())
        }

        // When a PendingIntent already exists for this reminder id, FLAG_UPDATE_CURRENT replaces
        // its JSON extra, so rescheduling updates the existing alarm instead of adding a second
        // one.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            flag
        ) ?: return
        setAlarm(
            context,
            reminder,
            pendingIntent
        )
    }
}
