/*
 * Schedules or cancels a device-waking alarm at an absolute wall-clock time for a given
 * PendingIntent. It uses an exact alarm when ExactAlarmPermissionUtil reports the permission and
 * an inexact one otherwise. cancel only removes what set scheduled when given a matching
 * PendingIntent.
 */
package reminderutil

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.AlarmManagerCompat
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil

/**
 * Sets and cancels the water reminder alarm: exact while the exact alarm permission is held,
 * otherwise inexact; both wake the device.
 */
object AlarmHelper {

    @JvmStatic
    fun set(context: Context, triggerAtMillis: Long, pendingIntent: PendingIntent) {
        // The as? cast with ?: return turns the whole call into a no-op when the service lookup
        // yields null or another type.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        try {
            if (ExactAlarmPermissionUtil.hasExactAlarmPermission(context)) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(
                    alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent
                )
            } else {
                AlarmManagerCompat.setAndAllowWhileIdle(
                    alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent
                )
            }
        } catch (e: SecurityException) {
            // If the exact or idle-allowing call throws SecurityException, this falls back to a
            // plain RTC_WAKEUP alarm, which the system may deliver late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }

    @JvmStatic
    fun cancel(context: Context, pendingIntent: PendingIntent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        alarmManager.cancel(pendingIntent)
    }
}
