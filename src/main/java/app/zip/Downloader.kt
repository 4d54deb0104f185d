package app.zip

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask

/** Starts action downloads on OkDownload. */
class Downloader {
    fun enqueue(task: DownloadTask, listener: DownloadListener) = task.enqueue(listener)
}
