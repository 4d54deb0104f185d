package com.google.fb

import android.content.Context
import android.net.Uri
import feedback.FeedbackFiles
import java.io.File

/**
 * Copies a picture chosen for a feedback into the feedback folder, so it is sent with the other
 * feedback files.
 */
object FeedbackProvider {

    /** The copy's path, or null when nothing could be read from the uri. */
    fun getFilePathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return try {
            val target = File(FeedbackFiles.feedbackDir(context), "image_${System.currentTimeMillis()}.jpg")
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
