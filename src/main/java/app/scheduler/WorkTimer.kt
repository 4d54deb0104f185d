/*
 * Arms one delayed runnable per work token and lets it be cancelled. scheduleWork stores the
 * runnable under the lock and hands it to the scheduler with the timeout; cancelWork removes it
 * and cancels it with the scheduler.
 */
package app.scheduler

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class WorkTimer @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock = Any()
    private val runnables = LinkedHashMap<StartStopToken, Runnable>()

    private fun launchWork(token: StartStopToken) {
        // When the timeout elapses, the work for this token is stopped with reason code 3.
        launcher.stopWork(token, 3)
    }

    fun cancelWork(token: StartStopToken) {
        val runnable: Runnable?
        synchronized(lock) {
            // Only the map access is locked; the scheduler call happens outside the lock.
            runnable = runnables.remove(token)
        }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }

    fun scheduleWork(token: StartStopToken) {
        val runnable = Runnable { launchWork(token) }
        synchronized(lock) {
            runnables[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }
}
