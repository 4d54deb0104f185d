package listener

/**
 * Told how one URL's download ends (DownloadListeners calls it). fbUrl is the URL the download
 * was requested under.
 */
interface FileDownloadListener {
    fun onCompleted(fbUrl: String, fileName: String)

    fun onFailed(fbUrl: String, fileName: String, errMsg: String?)

    /** Percent 0..100; only reported for downloads without a backup server. */
    fun onProgress(fbUrl: String, progress: Int) {}
}
