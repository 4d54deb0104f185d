/*
 * Bottom-sheet prompt for health permission. The prompt text is filled with the capitalised app
 * name. The result goes to the listener passed to showWithListener: the confirm button calls
 * onConfirm and then dismisses. Any dismissal that did not come through that button calls
 * onCancel.
 */
package splits.splitstraining.dothesplits.splitsin30days.step.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.lg.view.BaseBottomSheetDialog
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import binding.bindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.capitalizeWords
import permissionguide.GuideListener

class HealthPermissionDialog(context: Context) : BaseBottomSheetDialog(context) {
    private var listener: GuideListener? = null
    /**
     * Must be true before dismiss() runs, or the dismiss override would report a cancel as well as
     * the confirm.
     */
    private var confirmed = false
    private val tvPrompt: TextView by bindView(ViewIds.tvPrompt)

    private val tvConfirmButton: TextView by bindView(ViewIds.tvConfirmButton)

    init {
        val view = layoutInflater.inflate(ResourceIdsUpper.dialogHealthPermission, null)
        // The sheet container is view.parent, and it exists only after setContentView, so the
        // BottomSheetBehavior lookup has to come after this call.
        setContentView(view)
        val containerViewGroup = view.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(containerViewGroup)
        setBehavior(bottomSheetBehavior)
    }

    private fun onConfirmClick(view: View) {
        listener?.onConfirm()
        // Set after onConfirm and before dismiss(), so the overridden dismiss skips onCancel.
        confirmed = true
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Any close that did not come through confirm, including when no listener was given,
        // reaches this check.
        if (!confirmed) {
            listener?.onCancel()
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Lets a touch outside the sheet close it, and that close is reported as a cancel.
        setCanceledOnTouchOutside(true)
        tvPrompt.text = context.getString(ResourceIds.permissionPromptFormat, context.getString(ResourceIds.appNameRes).capitalizeWords())
        tvConfirmButton.setOnClickListener { view -> onConfirmClick(view) }
    }

    fun showWithListener(listener: GuideListener?) {
        this.listener = listener
        show()
    }
}
