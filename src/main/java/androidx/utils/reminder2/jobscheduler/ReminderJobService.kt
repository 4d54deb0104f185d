/*
 * Runs a scheduled job by turning its "reminderData" extra into a broadcast to ReminderReceiver
 * tagged with source "JobScheduler", then marking the job finished without a reschedule.
 * onStartJob starts the work in a coroutine and returns true, so the system waits for jobFinished.
 * Running work is kept in a map keyed by job id, and onStopJob cancels the entry for that id.
 */
package androidx.utils.reminder2.jobscheduler

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.utils.reminder2.ReminderReceiver
import androidx.work.Configuration
import app.reminder.ReminderData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class ReminderJobService : JobService() {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var job: Job? = null
    private val jobs = ConcurrentHashMap<Int, Job>()

    init {
        Configuration.Builder().setJobSchedulerJobIdRange(2000, 3000)
    }

    override fun onStartJob(params: JobParameters): Boolean {
        scope.launch {
            // Work is tracked per job id: a new start cancels any previous work for the same id
            // before replacing it.
            val newJob = launch(start = CoroutineStart.LAZY) {
                // Without the extra no broadcast is sent and the job is finished at once.
                val json = params.extras.getString("reminderData") ?: run {
                    jobFinished(params, false)
                    return@launch
                }
                val reminder = ReminderData().loadJson(json)
                // Parsing runs on the Default dispatcher, while the broadcast and jobFinished run
                // on Main.
                withContext(Dispatchers.Main) {
                    try {
                        val intent = Intent(this@ReminderJobService, ReminderReceiver::class.java)
                        val jsonData = reminder.copy(reminderSource = "JobScheduler").toJson()
                        intent.putExtra("reminderData", jsonData)
                        sendBroadcast(intent)
                        jobFinished(params, false);
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The two-argument remove drops the entry only if it still maps to this job, so an
            // older job that finishes late cannot evict a newer one with the same id.
            newJob.invokeOnCompletion { jobs.remove(params.jobId, newJob) }
            jobs.put(params.jobId, newJob)?.cancel()
            // The job is started lazily, so it is already registered in the map before any of its
            // work runs.
            newJob.start()

        }.start()
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobs.remove(params.jobId)?.cancel()
        // Returning false asks the system not to reschedule the stopped job.
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

}
