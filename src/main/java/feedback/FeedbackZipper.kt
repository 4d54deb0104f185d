/*
 * Packs the direct children of a directory into one zip archive and reports the outcome through
 * optional callbacks. Each file becomes an entry under its bare name, and nested folders are not
 * descended into. The target is opened first, so it exists even when zipping fails.
 */
package feedback

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FeedbackZipper {
    fun zip(
        sourceDir: File,
        targetFile: File,
        onSuccess: (() -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        try {
            ZipOutputStream(BufferedOutputStream(
                FileOutputStream(targetFile))).use { zos ->
                val files = sourceDir.listFiles()
                // An empty or unlistable source directory is routed to onError by this throw,
                // after the target file has already been created.
                if (files == null || files.isEmpty()) {
                    throw Exception("sourceDir is empty")

                }
                for (file in files) {
                    // Files of at most one byte are left out of the archive
                    if (file.length() > 1) {
                        FileInputStream(file).use { fis ->
                            BufferedInputStream(fis).use { bis ->
                                zos.putNextEntry(ZipEntry(file.name))
                                // Copies in 1024-byte chunks, and the open entry is closed by the
                                // next putNextEntry or by the stream's final close.
                                bis.copyTo(zos, 1024)
                            }
                        }
                    }
                }
            }
            // Runs after use has closed the stream, which writes the archive's central directory.
            onSuccess?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a read error partway through the archive, reaches the caller
            // only as the exception message, which may be null.
            onError?.invoke(e.message)
        }
    }
}
