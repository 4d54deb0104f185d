/*
 * Extracts a zip archive into a target directory on the IO dispatcher, unless the resource already
 * reports that it is unzipped. Every entry's destination passes through validateEntry, which
 * rejects paths that resolve outside that directory. On success the resource is marked unzipped
 * and the result is reported; any exception is reported and rethrown as UnzipException.
 */
package app.zip

import androidx.core.content.res.ResourceItem
import app.download.UnzipException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Canonical paths resolve .. segments, and the trailing separator stops a sibling such as /out2
 * from matching the prefix /out.
 */
private fun ensureInsideDir(outputFile: File, destDirectory: String) {
    val dir = File(destDirectory).canonicalPath
    val current = outputFile.canonicalPath
    val dirPrefix = if (dir.endsWith(File.separator)) dir else dir + File.separator
    if (current == dir || current.startsWith(dirPrefix)) return

    throw Exception("Found Zip Path Traversal Vulnerability with $dir")
}


/**
 * Adding SupervisorJob detaches this task from the scope's job, so a failure does not cancel the
 * scope and surfaces only through await.
 */
fun CoroutineScope.unzipAsync(
    sourceFile: File,
    targetDirPath: String,
    resource: ResourceItem
): Deferred<Unit> = async(Dispatchers.IO + SupervisorJob()) {
    try {
        if (resource.isUnzipped) return@async
        val targetDir = File(targetDirPath)
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        var totalBytes = 0L
        ZipInputStream(BufferedInputStream(FileInputStream(sourceFile))).use { zipIn ->
            val buffer = ByteArray(8192)
            var entry = zipIn.nextEntry

            // iterates over entries in the zip file
            while (entry != null) {
                val newFileName = File(targetDirPath, entry.name)
                // A directory entry creates itself, while a file entry such as a/b.txt needs its
                // parent a.
                val newFileTemp = if (entry.isDirectory) newFileName else newFileName.parentFile

                if (newFileTemp.isDirectory || newFileTemp.mkdirs()) {
                    // check if the zip entry is valid
                    validateEntry(newFileName, targetDirPath)
                    if (!entry.isDirectory) {
                        FileOutputStream(newFileName).use { fos ->
                            while (true) {
                                // read returns -1 at the end of the current entry, so each file
                                // gets only its own entry's bytes.
                                val len: Int = zipIn.read(buffer)
                                if (len == -1) break
                                totalBytes += len
                                fos.write(buffer, 0, len)
                                fos.flush()
                            }
                        }
                    }
                } else {
                    throw FileNotFoundException(
                        "Failed to ensure directory: " + newFileTemp.absolutePath
                    )
                }
                entry = zipIn.nextEntry
            }
        }
        // Reached only after every entry is written, so a failed extraction leaves the resource
        // unmarked.
        resource.onUnzipped()
        logDebug("${resource.actionId} [${resource.resourceId}] unzip success")
        report("single_unzip_success", sourceFile.absolutePath)
    } catch (e: Exception) {
        report("single_unzip_error", e.message.toString())
        reportError(e)
        // Traversal and directory failures also end here, wrapped with the original exception as
        // the cause.
        throw UnzipException("zip error, file = $sourceFile", e)
    }
}

fun validateEntry(file: File, destDirectory: String) {
    ensureInsideDir(file, destDirectory)
}
