package app.download

import com.liulishuo.okdownload.DownloadTask as ReportEvent

/**
 * 下载管理器的返回参数
 */
data class DownloadResult(
    val isSuccess: Boolean,
    val downloadTask: ReportEvent? = null,
    val exception: Exception? = null
)
