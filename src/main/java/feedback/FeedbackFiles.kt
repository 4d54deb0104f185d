/*
 * Places a feedback working directory and its zip archive under the app's cache directory, and
 * turns files into shareable content URIs through FileProvider. The directory and the zip sit side
 * by side, so zipping the directory into zipPath never writes inside the folder being read.
 * getUriForFile returns null instead of throwing when FileProvider rejects the file or authority.
 */
package feedback

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

object FeedbackFiles {
    /**
     * The leading slash lets both names be appended straight to the cache path, giving for example
     * <cache>/feedback and <cache>/feedback.zip.
     */
    private const val DIR = "/feedback"
    private const val ZIP_FILE = "$DIR.zip"

    fun providerAuthority(packageName: String) =
        packageName + ".fb.provider"

    fun feedbackDir(context: Context): String {
        val cacheDir = context.applicationContext.cacheDir
        val filePath = cacheDir.absolutePath + DIR
        val file = File(filePath)
        // A failed mkdirs normally returns false rather than throwing, so the path is returned
        // whether or not the directory now exists.
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return file.absolutePath
    }

    fun getUriForFile(
        context: Context,
        file: File,
        packageName: String
    ): Uri? {
        return try {
            FileProvider
                .getUriForFile(
                    context,
                    providerAuthority(packageName),
                    file
                )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun zipPath(context: Context): String {
        val cacheDir = context.applicationContext.cacheDir
        val filePath = cacheDir.absolutePath + ZIP_FILE
        val file = File(filePath)
        return file.absolutePath
    }
}
