package result

import com.liulishuo.okdownload.DownloadTask

/**
 * One download's outcome. url is the main URL the listeners are registered under; task is null
 * when nothing was fetched (already on disk, no network).
 */
data class DownloadResult(
    val success: Boolean,
    val url: String,
    val task: DownloadTask? = null,
    val error: Exception? = null,
    val source: String = "",
    val fileName: String = ""
)
