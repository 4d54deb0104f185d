/*
 * Schedules and cancels one-shot reminder jobs through WorkManager, keyed by a unique work name
 * built from the reminder ID, so scheduling the same ID again replaces the pending job and cancel
 * targets it.
 */
package reminder

import android.content.Context
import androidx.utils.reminder2.workmanager.ReminderWorker
import app.reminder.ReminderData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

object ReminderScheduler {

    /**
     * Any exception from getInstance is swallowed and null is returned, so callers silently skip
     * scheduling or cancelling.
     */
    private fun getWorkManager( context: Context): WorkManager? {
        var workManager:WorkManager? = null
        try{
            workManager = WorkManager.getInstance(context)
        }catch(e: Exception) {

        }
        return workManager

    }

    fun cancelReminder(context: Context, id: Int) {
        val workManager = getWorkManager(context)
        val workerTag = "work_${id}_reminder"
        workManager?.cancelUniqueWork(workerTag)
    }

    fun scheduleReminder(context: Context, data: ReminderData) {
        val workManager:WorkManager? = getWorkManager(context)
        val workerTag = "work_${data.id}_reminder"
        val current = System.currentTimeMillis()


        val worker = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .addTag(workerTag)
            .setInitialDelay(data.nextArriveTime - current, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf("reminderData" to data.toJson()))
            .build()

        workManager?.enqueueUniqueWork(workerTag, ExistingWorkPolicy.REPLACE, worker)
    }
}
