/*
 * Writes login messages to logcat under one tag, but only when debugEnabled is true; the flag is
 * private and starts false, so as written nothing is logged.
 */
package app.auth

import android.util.Log

object LoginLog {

    private var debugEnabled = false

    @JvmStatic
    fun logError(msg: String) {
        if (debugEnabled) {
            Log.e("--login-log--", msg)
        }
    }

    fun logInfo(msg: String) {
        if (debugEnabled) {
            Log.i("--login-log--", msg)
        }
    }
}
