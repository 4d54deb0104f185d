package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * Shown once when the user turned down notifications in the guide: tells what the daily reminder
 * gives and offers to ask again.
 *
 * onResult gets false when the user wants notifications but they are still off (the caller asks
 * for the permission again), true when there is nothing more to ask: they are on, or the user
 * chose "not now".
 */
class NotificationRetainDialog(
    private val context: Context,
    private val onResult: (Boolean) -> Unit
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.notification_retain_title)
            .setMessage(R.string.notification_retain_message)
            .setCancelable(false)
            .setPositiveButton(R.string.notification_retain_allow) { _, _ ->
                onResult(NotificationManagerCompat.from(context).areNotificationsEnabled())
            }
            .setNegativeButton(R.string.notification_retain_later) { _, _ -> onResult(true) }
            .show()
    }
}
