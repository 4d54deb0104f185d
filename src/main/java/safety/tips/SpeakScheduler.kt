/*
 * Delays a voice cue on the main-thread Handler and lets the wait be paused and resumed with only
 * the time that is left. scheduleFire stores the cue's parameters and posts a Runnable.
 * pauseAndSnapshot removes that Runnable and keeps the remaining delay, and resumeIfSnapshot posts
 * the cue again with that remainder. cancelPending drops everything. When the Runnable runs, the
 * cue is skipped if the current tick is within three seconds of the end.
 */
package safety.tips

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import mi.a_2

/**
 * Schedules a delayed voice cue on the main thread and can pause and resume
 * the remaining delay.
 */
class SpeakScheduler {

    /**
     * Holds everything needed to replay a scheduled cue on resume. It is kept until the cue runs
     * or is cancelled.
     */
    private data class PendingParams(
        val totalSec: Int,
        val halfTimeTick: Int,
        val getCurrTick: () -> Int,
        val onFire: () -> Unit,
    )

    private val handler = Handler(Looper.getMainLooper())
    private var pendingFire: Runnable? = null

    private var lastParams: PendingParams? = null
    private var lastScheduledAt: Long = 0L
    /**
     * The delay still to wait. Each pause reduces it, and a resume uses it as the new delay.
     */
    private var remainingMillis: Long = 0L

    @Volatile
    private var speaking = false

    val isSpeaking: Boolean get() = speaking

    fun setSpeaking(value: Boolean) {
        speaking = value
        a_2.c(TAG).a("speaking: $value")
    }

    // True when the tick falls within the last three seconds before totalSec.
    private fun isNearEnd(tick: Int, totalSec: Int): Boolean {
        if (totalSec <= 0) return false
        // Example: with totalSec 30, any tick of 27 or above returns true.
        return tick >= totalSec - 3
    }

    private fun onScheduledTick(getCurrTick: () -> Int, totalSec: Int, onFire: () -> Unit) {
        // State is cleared first, so a pause or resume after the cue has run is a no-op.
        pendingFire = null
        lastParams = null

        val tick = getCurrTick()
        if (isNearEnd(tick, totalSec)) {
            a_2.c(TAG).l("scheduler: fire cancelled (tick=$tick in 321 window total=$totalSec)")
            return
        }

        a_2.c(TAG).g("scheduler: fire tick=$tick onFire()")
        onFire()
    }

    fun cancelPending() {
        val hadState = pendingFire != null || speaking || lastParams != null
        pendingFire?.let { handler.removeCallbacks(it) }
        pendingFire = null
        lastParams = null
        speaking = false
        if (hadState) a_2.c(TAG).l("scheduler: cancel hard clear (pending+snapshot+speaking)")
    }

    fun pauseAndSnapshot() {
        if (lastParams == null) {
            a_2.c(TAG).a("scheduler: pauseAndSnapshot no-op (lastParams=null)")
            return
        }
        // Time counts as elapsed only while a post is pending. A second pause in a row, or a pause
        // after a deferred schedule, subtracts nothing. Example: with 5000 ms remaining and a
        // pause 2000 ms after posting, 3000 ms are left.
        val elapsed = if (pendingFire != null) SystemClock.uptimeMillis() - lastScheduledAt else 0L
        val remaining = (remainingMillis - elapsed).coerceAtLeast(0)
        pendingFire?.let { handler.removeCallbacks(it) }
        pendingFire = null
        speaking = false
        // lastParams is kept, so resumeIfSnapshot can post the cue again.
        remainingMillis = remaining
        a_2.c(TAG).g("scheduler: pauseAndSnapshot elapsed=${elapsed}ms remaining=${remaining}ms")
    }

    fun resumeIfSnapshot() {
        val params = lastParams
        if (params == null) {
            a_2.c(TAG).a("scheduler: resumeIfSnapshot no-op (lastParams=null)")
            return
        }
        a_2.c(TAG).g("scheduler: resumeIfSnapshot reschedule remaining=${remainingMillis}ms")
        scheduleFire(
            remainingMillis,
            params.totalSec,
            params.halfTimeTick,
            params.getCurrTick,
            deferred = false,
            params.onFire,
        )
    }

    fun scheduleFire(
        delayMillis: Long,
        totalSec: Int,
        halfTimeTick: Int,
        getCurrTick: () -> Int,
        deferred: Boolean = false,
        onFire: () -> Unit,
    ) {
        // Any earlier pending cue is replaced, so at most one is posted at a time.
        pendingFire?.let { handler.removeCallbacks(it) }
        pendingFire = null
        speaking = false
        lastParams = PendingParams(totalSec, halfTimeTick, getCurrTick, onFire)
        remainingMillis = delayMillis

        // A deferred call only records the parameters and the delay. Nothing runs until
        // resumeIfSnapshot posts it.
        if (deferred) {
            a_2.c(TAG).g("scheduler: deferred delay=${delayMillis}ms — will replay on resume")
            return
        }

        a_2.c(TAG).g("scheduler: schedule delay=${delayMillis}ms total=${totalSec}s halfTimeTick=$halfTimeTick")
        // Start time for the elapsed calculation in pauseAndSnapshot. It uses the uptime clock,
        // the same one that Handler delays use.
        lastScheduledAt = SystemClock.uptimeMillis()
        val runnable = Runnable {
            onScheduledTick(getCurrTick, totalSec, onFire)
        }
        pendingFire = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    companion object {
        private const val TAG = "CustomActionSpeakHelper"
    }
}
