/*
 * Asks for the exact-alarm permission when the device requires it and it has not been granted.
 * Once the activity is back in the foreground, it refreshes reminders. The refresh goes through
 * scheduleIfPermitted with the application context, and runs only when the permission is both
 * required and granted.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils.reminder

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import app.reminder2.NewReminderUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil

object AlarmManagerUtil {

    /**
     * 如果获得精确闹钟权限，则刷新提醒
     */
    private fun scheduleIfPermitted(context: Context) {
        try {
            // When the permission is not required, nothing is refreshed. Any exception is printed
            // and swallowed.
            if (ExactAlarmPermissionUtil.needsExactAlarmPermission(context) &&
                ExactAlarmPermissionUtil.hasExactAlarmPermission(context)
            ) {
                // 有权限，刷新提醒
                NewReminderUtils.refreshReminders(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 申请精确闹钟权限
     */
    fun gotoRequestExactAlarmPermission(
        activity: AppCompatActivity,
        onDone: ((() -> Unit)?) = null,
        onReturn: ((() -> Unit)?) = null
    ) {
        val applicationContext = activity.applicationContext
        if (ExactAlarmPermissionUtil.needsExactAlarmPermission(activity) &&
            !ExactAlarmPermissionUtil.hasExactAlarmPermission(activity)
        ) {
            // onReturn runs only on this request path and onDone only in the else branch.
            // lifecycleScope cancels the coroutine if the activity is destroyed.
            activity.lifecycleScope.launch {
                delay(600)
                ExactAlarmPermissionUtil.requestExactAlarmPermission(activity)
                delay(300)

                // 等待页面回到前台后再处理
                activity.withStateAtLeast(Lifecycle.State.RESUMED) {
                    onReturn?.invoke()
                    scheduleIfPermitted(applicationContext)
                }
            }
        } else {
            onDone?.invoke()
        }
    }
}
