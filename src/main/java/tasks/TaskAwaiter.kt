/*
 * Suspends a coroutine until a Play Services Task finishes, returning its result or rethrowing its
 * failure.
 */
package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    return awaitInternal(task = this, cancellationTokenSource = null)
}

private suspend fun <T> awaitInternal(
    task: Task<T>,
    cancellationTokenSource: CancellationTokenSource?
): T {
    // An already finished task is settled without suspending; the exception is checked before
    // isCanceled, so a failure wins over cancellation.
    if (task.isComplete) {
        val e = task.exception
        if (e != null) {
            throw e
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            return task.result
        }
    }
    return suspendCancellableCoroutine { cont ->
        task.addOnCompleteListener(DirectExecutor, OnCompleteListener<T> {
            val e = it.exception
            if (e == null) {
                if (it.isCanceled) {
                    // A cancelled task cancels the waiting coroutine, which then throws
                    // CancellationException to the caller.
                    cont.cancel()
                } else {
                    cont.resume(it.result)
                }
            } else {
                cont.resumeWithException(e)
            }
        })

        cancellationTokenSource?.let {
            cont.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }
}
