package logging

import android.util.Log

/**
 * Logger for application logs.
 * Use "--music-log--" TAG to see the logs for the application.
 *
 * For example, "adb shell logcat -s --music-log--" to only get log with " --music-log--" as TAG
 *
 */
object MusicLogger {
    private const val TAG = "--music-log--"
    /**
     * Logging is off until setEnabled(true) is called.
     */
    private var enabled = false

    /**
     * Log an info message.
     *
     * @param msg The message to log.
     */
    fun logInfo(msg: String) {
        if (enabled) {
            Log.i(TAG, msg)
        }
    }

    /**
     * Log an error message.
     *
     * @param msg The message to log.
     */
    @JvmStatic
    fun logError(msg: String) {
        if (enabled) {
            Log.e(TAG, msg)
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Prefixes every message, so forTag("Player").info("start") logs "Player: start".
     */
    class TaggedLogger(private val tag: String) {
        fun info(msg: String) {
            logInfo("$tag: $msg")
        }

        fun error(msg: String) {
            logError("$tag: $msg")
        }
    }

    fun forTag(tag: String): TaggedLogger {
        return TaggedLogger(tag)
    }
}
