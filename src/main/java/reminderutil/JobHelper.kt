package reminderutil

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

/**
 * A backup job for the water reminder: runs the job service at (or soon after) the given time.
 */
object JobHelper {

    /** How long past the wanted time the system may delay the job. */
    private const val MAX_DELAY_MS = 15L * 60 * 1000

    @JvmStatic
    fun schedule(context: Context, triggerAtMillis: Long, jobId: Int, service: ComponentName) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
        val delay = (triggerAtMillis - System.currentTimeMillis()).coerceAtLeast(0L)
        val job = JobInfo.Builder(jobId, service)
            .setMinimumLatency(delay)
            .setOverrideDeadline(delay + MAX_DELAY_MS)
            .build()
        try {
            scheduler.schedule(job)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun cancel(context: Context, jobId: Int) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
        scheduler.cancel(jobId)
    }
}
