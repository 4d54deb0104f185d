/*
 * Gives each item a right offset of horizontalSpacing, plus a left offset when the value read for
 * it is 0; the FAQ tab strip uses it with dp8.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(private val horizontalSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.n0(view)
        outRect.right = horizontalSpacing
        // Only the 0 case gets a left offset, so each other item adds spacing on its right side
        // only.
        if (position == 0) {
            outRect.left = horizontalSpacing
        }
    }
}
