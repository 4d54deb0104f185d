/*
 * Progress, success and failure callbacks for a music download.
 */
package app.audio.download

/**
 * 下载进度回调接口
 */
interface DownloadListener {
    fun onProgress(progress:Int)
    fun onSuccess()
    fun onFailure()
}
