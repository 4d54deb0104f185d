/*
 * Small helpers for the listener registry and for checking the download target.
 */
package download

import listener.FileDownloadListener
import java.io.File

/**
 * Returns null for both a missing and an empty list, so callers can exit with a single elvis
 * check.
 */
fun toListenerArray(
    url: String,
    realListenerMap: MutableMap<String, ArrayList<FileDownloadListener?>>
): Array<FileDownloadListener?>? {
    val listeners = realListenerMap[url]

    return if (listeners != null && listeners.size > 0) {
        listeners.toTypedArray()
    } else {
        null
    }
}

/**
 * A zero-length file counts as not downloaded, so an empty leftover from a failed write does not
 * pass.
 */
fun isDownloaded(downloadFile: File): Boolean {
    return downloadFile.exists() && downloadFile.length() > 0
}
