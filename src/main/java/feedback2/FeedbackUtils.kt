/*
 * Builds an e-mail intent and opens a chooser for it. The text is the user's feedback followed by
 * device, app version and engine lines. The streams are the given attachments plus, when zipping
 * succeeds, a zip of the feedback folder. zipFeedbackFiles first copies the log files into that
 * folder so the zip includes them. The chooser is started on the main thread.
 */
package feedback2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ids.R
import feedback.FeedbackFiles
import feedback.FeedbackZipper
import java.io.File

/**
 * Sends a feedback by e-mail: the text, the device and voice-engine details, the given attachments
 * and a zip of the feedback folder (the pictures the user added, plus the feedback log).
 */
object FeedbackUtils {

    private const val FEEDBACK_EMAIL = "contact@mail.example"
    private const val LOG_DIR = "feedback_log"

    fun sendFeedBackWithLogFile(
        context: Context,
        feedback: String,
        engineInfo: String,
        attachments: ArrayList<Uri>,
        showToast: Boolean
    ) {
        // Copied so the caller's list is not modified.
        val uris = ArrayList(attachments)
        // Adds nothing when zipping fails.
        zipFeedbackFiles(context)?.let { uris.add(it) }

        val body = StringBuilder(feedback)
            .append("\n\n")
            .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append(", Android ").append(Build.VERSION.RELEASE)
            .append("\nApp: ").append(appVersion(context))
            .append("\n").append(engineInfo)
            .toString()
        // ACTION_SEND_MULTIPLE is used whenever there is at least one URI, because EXTRA_STREAM is
        // sent as a list.
        val intent = Intent(if (uris.isEmpty()) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
            // The rfc822 type steers the chooser toward e-mail apps.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(FEEDBACK_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, "${context.applicationInfo.loadLabel(context.packageManager)} Feedback")
            putExtra(Intent.EXTRA_TEXT, body)
            if (uris.isNotEmpty()) {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                // Lets the receiving app read the content URIs.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Required because the context may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        Logger.log("send feedback, attachments: ${uris.size}")
        // Posting to the main looper lets callers on any thread use this; the Toast also needs a
        // looper.
        Handler(Looper.getMainLooper()).post {
            try {
                context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                // When no app handles the intent, the user is told only if showToast is set.
                if (showToast) {
                    Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /** Puts the feedback log beside the pictures and zips the folder; null when there is nothing to send. */
    private fun zipFeedbackFiles(context: Context): Uri? {
        val dir = File(FeedbackFiles.feedbackDir(context))
        // A missing log folder gives null and nothing is copied. A failed copy of one file is
        // ignored and the rest continue.
        File(context.filesDir, LOG_DIR).listFiles()?.forEach { log ->
            runCatching { log.copyTo(File(dir, log.name), overwrite = true) }
        }
        val zip = File(FeedbackFiles.zipPath(context))
        var zipped = false
        // zipped is read right after zip returns, so only a success reported during that call
        // counts.
        FeedbackZipper.zip(dir, zip, onSuccess = { zipped = true })
        return if (zipped) FeedbackFiles.getUriForFile(context, zip, context.packageName) else null
    }

    private fun appVersion(context: Context): String = try {
        // A null versionName, or any failure to read package info, gives an empty version.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
