/*
 * Bottom-sheet callback that passes STATE_EXPANDED to z0 on the same behavior whenever dragging
 * starts, and ignores slide offsets.
 */
package androidx.appcompat.widget.picker

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallback(behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
    private var behavior: BottomSheetBehavior<View> = behavior
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.z0(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

}
