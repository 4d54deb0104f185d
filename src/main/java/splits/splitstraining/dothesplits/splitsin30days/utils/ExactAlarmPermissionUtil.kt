package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The exact-alarm permission (SCHEDULE_EXACT_ALARM) that reminders need from Android 12 (API 31).
 */
object ExactAlarmPermissionUtil {

    /** Only Android 12 and later ask for the permission. */
    @JvmStatic
    fun needsExactAlarmPermission(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Whether exact alarms may be set; always true before Android 12. */
    @JvmStatic
    fun hasExactAlarmPermission(context: Context): Boolean {
        if (!needsExactAlarmPermission(context)) return true
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return false
        return alarmManager.canScheduleExactAlarms()
    }

    /** Opens the system page where the user allows exact alarms for this app. */
    @JvmStatic
    fun requestExactAlarmPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            .setData(Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Asks for the permission only when it is needed and not yet granted. */
    @JvmStatic
    fun requestIfNeeded(activity: Activity) {
        if (needsExactAlarmPermission(activity) && !hasExactAlarmPermission(activity)) {
            requestExactAlarmPermission(activity)
        }
    }
}
