/*
 * Streams entries one at a time, creating directories and copying file bytes; the first exception
 * stops extraction, keeps the files written so far, and goes to onError instead of onComplete.
 */
package unzip

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Extracts the zip at zipFilePath into targetDir on the calling thread, reporting to listener.
 * Entries that would land outside targetDir are refused.
 */
class UnzipTask(
    private val zipFilePath: String,
    private val targetDir: String,
    private val listener: UnzipListener?
) {
    fun start() {
        listener?.onStart()
        try {
            // Canonical paths resolve ".." and symlinks, so the prefix check below compares real
            // locations.
            val root = File(targetDir).canonicalFile
            root.mkdirs()
            ZipInputStream(File(zipFilePath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(root, entry.name).canonicalFile
                    // Adding the separator stops a sibling such as target2 passing for target; an
                    // entry resolving to root itself is refused too.
                    if (!out.path.startsWith(root.path + File.separator)) {
                        throw SecurityException("zip entry outside target: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        // copyTo reads only the current entry's bytes, stopping at its end.
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    zip.closeEntry()
                    entry = zip.nextEntry
                }
            }
        } catch (e: Exception) {
            listener?.onError(e)
            // Returning here keeps onComplete from being called after an error.
            return
        }
        listener?.onComplete()
    }
}
