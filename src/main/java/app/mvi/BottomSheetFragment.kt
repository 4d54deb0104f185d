/*
 * Hosts content in a bottom sheet dialog that opens fully expanded, on a transparent background,
 * and cannot be dragged away. onCreateDialog builds the dialog and hooks up its show and key
 * listeners. On show, setupSheet adjusts the sheet and, when hasCloseButton is true, routes the
 * close button to onClose. Subclasses change this behaviour by overriding isKeyListenerEnabled,
 * onBackPressed, hasCloseButton and onClose.
 */
package app.mvi

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.lg.view.BaseBottomSheetDialog
import androidx.fragment.app.FragmentManager
import app.resources.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BottomSheetFragment : BottomSheetDialogFragment() {

    private var window: Window? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireContext()
        val dialog = BaseBottomSheetDialog(activity)
        window = dialog.window
        dialog.setOnShowListener(this::onShow)
        if (isKeyListenerEnabled()) {
            dialog.setOnKeyListener(this::onKey)
        }
        return dialog
    }

    /**
     * Adds the fragment only if none with the same tag is present, so repeated calls don't stack
     * copies; committing with state loss allowed avoids an exception when this is called after the
     * state is saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.findFragmentByTag(tag) == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    open fun onClose() {}

    private fun onShow(dialog: DialogInterface) {
        setupSheet(dialog)
    }

    open fun isKeyListenerEnabled(): Boolean = false

    private fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Runs for each key event of a press, down and up alike. Back acts on key up only, where
        // returning true consumes it; other events return false so the dialog still handles them.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onBackPressed()
        } else false
    }

    open fun hasCloseButton(): Boolean = false

    private fun onCloseClick(v: View) {
        onClose()
    }

    /**
     * Used only when the key listener is enabled; the default true consumes the back key, so back
     * does not cancel the dialog.
     */
    open fun onBackPressed(): Boolean = true

    fun setupSheet(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog
        window = dialog.window
        val bottomSheet = dialog.findViewById<View>(ViewIds.bottomSheet) ?: return
        /**
         * remove the default background of the sheet
         */
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With hiding turned off, dragging the sheet down does not dismiss it.
        bottomSheetBehavior.isHideable = false

        if (hasCloseButton()) {
            dialog.findViewById<CoordinatorLayout>(ViewIds.coordinator)?.let {
                it.findViewById<View>(ViewIds.closeButton)?.setOnClickListener(this::onCloseClick)
            }
        }
    }
}
