/*
 * Derives sibling backup and temp files in the target's directory by prefixing its name; for
 * example, a.mp3 becomes tempbu_a.mp3 or tempfb_a.mp3.
 */
package download

import java.io.File

abstract class DownloadTempFiles {
    fun getBackupFile(downloadFile: File): File {
        return File(downloadFile.parentFile.absolutePath, "tempbu_${downloadFile.name}")
    }

    fun getTempFile(downloadFile: File): File {
        return File(downloadFile.parentFile.absolutePath, "tempfb_${downloadFile.name}")
    }

    companion object
}
