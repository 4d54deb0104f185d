package archive

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Zips a folder of user data into one file and back. Errors are reported through the callbacks
 * with their message, never thrown.
 */
object ZipArchiver {

    /** Packs every file under dir, with paths relative to dir, into zipFile. */
    fun zip(dir: File, zipFile: File, onError: (String?) -> Unit) {
        try {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { out ->
                dir.walkTopDown().filter { it.isFile }.forEach { file ->
                    out.putNextEntry(ZipEntry(file.relativeTo(dir).invariantSeparatorsPath))
                    FileInputStream(file).use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message)
        }
    }

    /** Unpacks zipFile into targetDirPath; entries that would land outside it are refused. */
    fun unzip(zipFile: File, targetDirPath: String, onSuccess: () -> Unit, onError: (String?) -> Unit) {
        try {
            val targetDir = File(targetDirPath).canonicalFile
            targetDir.mkdirs()
            ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipIn ->
                var entry = zipIn.nextEntry
                while (entry != null) {
                    val outFile = File(targetDir, entry.name).canonicalFile
                    if (!outFile.path.startsWith(targetDir.path + File.separator)) {
                        throw SecurityException("zip entry outside target dir: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        outFile.mkdirs()
                    } else {
                        outFile.parentFile?.mkdirs()
                        FileOutputStream(outFile).use { zipIn.copyTo(it) }
                    }
                    entry = zipIn.nextEntry
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message)
            return
        }
        onSuccess()
    }
}
