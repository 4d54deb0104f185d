package notification

import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import androidx.utils.reminder2.jobscheduler.ReminderJobService
import app.reminder.ReminderData

/**
 * The reminder2 trigger that goes through JobScheduler (ReminderJobService, source "JobScheduler"),
 * beside the alarm and WorkManager ones; it also clears a reminder's posted notification.
 */
object NotificationUtil {

    /** Job ids stay inside the range ReminderJobService reserves (2000..3000). */
    private const val JOB_ID_BASE = 2000
    private const val JOB_ID_RANGE = 1000

    private var jobScheduler: JobScheduler? = null
    private var notificationManager: NotificationManager? = null

    private fun jobId(reminderId: Int): Int = JOB_ID_BASE + Math.floorMod(reminderId, JOB_ID_RANGE)

    fun init(context: Context) {
        jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    /**
     * Schedules the job that hands the reminder to ReminderReceiver when it is due.
     */
    fun showNotification(context: Context, reminder: ReminderData) {
        if (jobScheduler == null) init(context)
        try {
            val extras = PersistableBundle().apply { putString("reminderData", reminder.toJson()) }
            val delay = (reminder.nextArriveTime - System.currentTimeMillis()).coerceAtLeast(0L)
            val job = JobInfo.Builder(jobId(reminder.id), ComponentName(context, ReminderJobService::class.java))
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay + 60_000L)
                .setExtras(extras)
                .build()
            jobScheduler?.schedule(job)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelNotification(context: Context, reminderId: Int) {
        if (jobScheduler == null) init(context)
        try {
            jobScheduler?.cancel(jobId(reminderId))
            notificationManager?.cancel(reminderId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
