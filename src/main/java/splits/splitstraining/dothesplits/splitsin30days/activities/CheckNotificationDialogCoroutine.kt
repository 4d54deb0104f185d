/*
 * Waits briefly, then suspends until the home activity is resumed, and resumes the given
 * continuation with true through the activity; any exception on the way resumes it with false
 * instead.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import androidx.lifecycle.withResumed
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import android.util.Log

internal class CheckNotificationDialogCoroutine(
    private val activity: HomeActivity,
    private val continuation: CancellableContinuation<Boolean>,
) {
    suspend fun run() {
        try {
            Log.d("dialog_tag", "notification go to setting")
            delay(200L)
            // Suspends until the activity is back in the resumed state
            activity.withResumed { true }
            activity.resumeContinuation(continuation, true)
        } catch (e: Exception) {
            // Cancellation while suspended also lands here, so the continuation gets false rather
            // than staying pending.
            activity.resumeContinuation(continuation, false)
        }
    }
}
