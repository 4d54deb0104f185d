/*
 * Holds at most one ProgressDialog showing the loading message. show dismisses any current dialog
 * before opening a new one that cannot be cancelled. dismiss swallows exceptions and always clears
 * the reference. dismissDelayed posts nothing when there is no dialog window.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.app.ProgressDialog
import android.content.Context
import app.ids.ResourceIds

internal class DebugLoading(private val context: Context) {

    private var dialog: ProgressDialog? = null

    fun show() {
        dismiss()
        dialog = ProgressDialog.show(
            context, null,
            context.getString(ResourceIds.loadingMessage)
        ).apply {
            setCancelable(false)
        }
    }

    fun dismiss() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (_: Exception) {
        }
        dialog = null
    }

    fun dismissDelayed(delayMs: Long) {
        dialog?.window?.decorView?.postDelayed({ dismiss() }, delayMs)
    }
}
