package androidx.utils.reminder2.workmanager

import android.content.Context
import android.content.Intent
import androidx.utils.reminder2.ReminderReceiver
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.reminder.ReminderData

/**
 * WorkManager trigger of reminder2: hands the due reminder to ReminderReceiver with source
 * "WorkManager", as AlarmReceiver and ReminderJobService do for theirs.
 */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Without the extra there is nothing to forward.
        val json = inputData.getString("reminderData") ?: return Result.success()
        val reminder = ReminderData().loadJson(json)
        return try {
            val intent = Intent(applicationContext, ReminderReceiver::class.java)
            intent.putExtra("reminderData", reminder.copy(reminderSource = "WorkManager").toJson())
            applicationContext.sendBroadcast(intent)
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}
