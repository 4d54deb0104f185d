package download

import android.util.Log

/**
 * All the log functions stay silent unless WorkoutConfig.isEnabled is true.
 */
object DownloadLog {
fun logInfo(message: String) {
    if (WorkoutConfig.isEnabled) {
        Log.i(TAG, message)
    }
}

fun logWarning(message: String) {
    if (WorkoutConfig.isEnabled) {
        Log.w(TAG, message)
    }
}

fun logError(message: String, throwable: Throwable? = null) {
    if (WorkoutConfig.isEnabled) {
        Log.e(TAG, message, throwable)
    }
}

fun handleException(e: Throwable?) {
    // A null throwable is ignored.
    if (e == null) return
    // The global listener is always null, so nothing is reported.
    WorkoutConfig.globalListener
}

fun reportError(title: String, detail: String) {
    // The global listener is always null, so nothing is reported.
    WorkoutConfig.globalListener
}

fun logDebug(message: String) {
    if (WorkoutConfig.isVerbose) {
        Log.d(TAG, message)
    }
}

fun logErrorMessage(message: String) = logError(message)

fun logEvent(name: String, value: String) = logInfo("event $name: $value")

fun reportException(e: Throwable?) = handleException(e)

private const val TAG = "WorkoutDownloader"
}
