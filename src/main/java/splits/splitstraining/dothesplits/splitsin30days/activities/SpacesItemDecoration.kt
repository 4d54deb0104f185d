/*
 * Sets RecyclerView item spacing: only the last item gets a 100dp bottom offset. The first item's
 * top offset is always zero, and every other side is zero.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DimensionUtils

class SpacesItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val bottomSpace: Int
    private val topSpace: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position gives -1, which usually matches neither edge, so it gets
        // no offsets.
        val position = parent.getChildAdapterPosition(view)
        // Throws if the RecyclerView has no adapter set.
        val count = parent.adapter!!.itemCount
        val bottom = if (position == count - 1) bottomSpace else 0
        val top = if (position == 0) topSpace else 0
        outRect.top = top
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = bottom
    }

    init {
        bottomSpace = DimensionUtils.dpToPx(context, 100f)
    }
}
