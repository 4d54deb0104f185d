/*
 * Installs a process-wide uncaught-exception handler. Crashes whose throwable, or one of its
 * causes, has a class name containing "BadForegroundServiceNotification" are logged to
 * ErrorTracker and swallowed. Every other crash is passed to the handler that was set before
 * install.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import tracker.ErrorTracker

object CrashHandler {

    fun install() {
        // Calling install twice wraps the earlier handler again, but non-matching crashes still
        // reach the original handler through the chain.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            handleUncaught(previous, thread, throwable)
        }
    }

    private fun handleUncaught(
        previous: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        throwable: Throwable,
    ) {
        if (isForegroundServiceCrash(throwable)) {
            ErrorTracker.getInstance().logException(null, throwable)
            return
        }
        // When no earlier handler existed, a non-matching crash ends here with no further
        // handling.
        previous?.uncaughtException(thread, throwable)
    }

    // Checks the throwable and up to nine of its causes for a bad foreground-service notification.
    private fun isForegroundServiceCrash(throwable: Throwable?): Boolean {
        var current: Throwable? = throwable
        var depth = 0
        // The depth cap also stops a cause chain that loops back on itself.
        while (current != null && depth < 10) {
            val classMatches = current.javaClass.name.contains("BadForegroundServiceNotification")
            if (classMatches) return true
            current = current.cause
            depth++
        }
        return false
    }
}
