package download.listeners

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Copies the file at a URL into a local file on the calling thread. Any failure (no network, an
 * error status, a write error) returns false and removes the partial file. Also answers whether a
 * download task is already under way.
 */
object FileCopier {
    private const val TIMEOUT_MILLIS = 15000

    /** True while the same task is already queued or running, so it must not be enqueued again. */
    @JvmStatic
    fun hasBreakpoint(task: DownloadTask): Boolean = StatusUtil.isSameTaskPendingOrRunning(task)

    fun copyFile(url: String, dst: File): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            if (connection.responseCode !in 200..299) return false
            dst.parentFile?.mkdirs()
            connection.inputStream.use { input -> dst.outputStream().use { input.copyTo(it) } }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            dst.delete()
            false
        } finally {
            connection?.disconnect()
        }
    }
}
