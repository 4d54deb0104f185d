/*
 * Bottom-sheet callback that forces the sheet to the expanded state as soon as the user starts
 * dragging it; slide offsets are ignored.
 */
package androidx.appcompat.widget.picker

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandOnDragCallback(
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
