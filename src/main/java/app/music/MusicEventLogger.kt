/*
 * Callbacks reporting when a music item is selected and each stage of its download, keyed by item
 * name.
 */
package app.music

interface MusicEventLogger {
    fun onMusicSelected(name: String)
    fun onDownloadStarted(name: String)
    fun onDownloadProgress(name: String, progress: Int)
    fun onDownloadComplete(name: String)
    fun onDownloadFailed(name: String)
}
