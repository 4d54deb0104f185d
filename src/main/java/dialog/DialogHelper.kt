package dialog

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Plain alert dialogs shown over an activity. Nothing is shown once the activity is finishing.
 */
object DialogHelper {

    /**
     * A titled dialog with a confirm and a cancel button; onConfirm runs only on confirm, and
     * cancel just closes it.
     */
    fun showDialog(
        activity: Activity,
        title: String,
        content: String,
        confirmText: String,
        onConfirm: () -> Unit
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(confirmText) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** A titled dialog with the given confirm and cancel buttons; onConfirm runs only on confirm. */
    fun showConfirmDialog(context: Context, title: String, confirmText: String, cancelText: String, onConfirm: () -> Unit) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton(confirmText) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** A message with save, discard and cancel buttons; cancel just closes it. */
    fun showThreeChoice(activity: Activity, message: String, saveText: String, discardText: String, onSave: () -> Unit, onDiscard: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(saveText) { dialog, _ ->
                dialog.dismiss()
                onSave()
            }
            .setNegativeButton(discardText) { dialog, _ ->
                dialog.dismiss()
                onDiscard()
            }
            .setNeutralButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
