package checks

import android.util.Log

/** Records download check failures (MD5 mismatches) in the log. */
object FileLogger {
    private const val TAG = "DownloadCheck"

    fun log(message: String) {
        Log.w(TAG, message)
    }
}
