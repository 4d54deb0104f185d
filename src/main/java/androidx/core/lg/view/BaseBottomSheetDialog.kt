/*
 * A bottom-sheet dialog base that applies the shared bottom-sheet theme, swallows errors from
 * show(), and lets subclasses tune a BottomSheetBehavior. setBehavior attaches a callback that
 * asks for the expanded state whenever the sheet starts being dragged, lifts the height cap, and
 * can stretch the sheet view to fill its parent.
 */
package androidx.core.lg.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R as MaterialR
import res.DialogThemes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, DialogThemes.bottomSheetTheme) {
    override fun show() {
        // Any Exception thrown while showing is printed and dropped, so the caller keeps running
        // and the dialog simply does not appear.
        try {
            super.show()
        } catch (e: Exception) {
            // Log the error
            e.printStackTrace()
        }
    }

    fun setBehavior(behavior: BottomSheetBehavior<View>, fullScreen: Boolean = false) {
        behavior.addBottomSheetCallback(ExpandOnDragCallback(behavior))
        // Int.MAX_VALUE removes the behavior's height limit, so the sheet can be as tall as its
        // content and the window allow.
        behavior.maxHeight = Int.MAX_VALUE
        if (fullScreen) {
            // The !! throws NullPointerException if the dialog has no view with
            // the sheet id.
            val sheet = findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)!!
            sheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    // Keeps the sheet expanded as soon as the user starts dragging it
    private class ExpandOnDragCallback(
        private val behavior: BottomSheetBehavior<View>
    ) : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Each change into STATE_DRAGGING is answered by requesting STATE_EXPANDED; every other
         * state change is ignored.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // No-op
        }
    }
}
