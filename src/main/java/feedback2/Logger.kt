package feedback2

import android.util.Log
import app.util.AppContextHolder
import app.util.isReady
import logging.TagLogger
import splits.splitstraining.dothesplits.splitsin30days.utils.LowStorageChecker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The feedback log: log(msg) appends a timestamped line to a file in the app's files dir (kept
 * on the device, sent only as a feedback attachment) and echoes it to Logcat. Lines written
 * before the Application has set AppContextHolder, or while LowStorageChecker is off, go to
 * Logcat only.
 */
object Logger {

    private const val TAG = "FeedbackLog"
    private const val DIR = "feedback_log"
    private const val FILE = "log.txt"
    private const val OLD_FILE = "log.old.txt"

    /** Past this size the file is moved to log.old.txt and a new one is started. */
    private const val MAX_BYTES = 512 * 1024L

    private val writer = Executors.newSingleThreadExecutor { r -> Thread(r, TAG).apply { isDaemon = true } }

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
        if (!isReady() || !LowStorageChecker.isEnabled()) return
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()) + " " + msg + "\n"
        val dir = File(AppContextHolder.getAppContext().filesDir, DIR)
        writer.execute {
            try {
                dir.mkdirs()
                val file = File(dir, FILE)
                if (file.length() > MAX_BYTES) {
                    file.renameTo(File(dir, OLD_FILE))
                }
                file.appendText(line)
            } catch (e: Exception) {
                Log.w(TAG, "write failed", e)
            }
        }
    }

    @JvmStatic
    fun tagged(tag: String): TagLogger = TagLogger(tag)
}
