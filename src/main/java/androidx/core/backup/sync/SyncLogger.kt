/*
 * Writes info and error messages to Logcat under one fixed tag, only while enabled is true.
 */
package androidx.core.backup.sync

import android.util.Log

object SyncLogger {

    private var enabled = false

    fun info(msg: String) {
        if (enabled) {
            Log.i("--sync-log--", msg)
        }
    }

    fun error(msg: String) {
        if (enabled) {
            Log.e("--sync-log--", msg)
        }
    }
}
