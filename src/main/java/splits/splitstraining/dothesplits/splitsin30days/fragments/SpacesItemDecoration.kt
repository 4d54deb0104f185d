package splits.splitstraining.dothesplits.splitsin30days.fragments

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds extra space below the last item of the list.
 */

internal class SpacesItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * This is zero, so the top offset is always 0 whichever branch runs below.
     */
    private val topSpace = 0
    private val bottomSpace = com.obrobex.customplan.utils.DisplayUtils.dp2px(context, 100f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        //Top space only for the first item, bottom space only for the last item
        var top = topSpace
        var bottom = 0

        val position = parent.getChildAdapterPosition(view)
        // Throws if no adapter is attached. With an empty adapter, NO_POSITION (-1) equals
        // itemCount - 1 and gets the bottom space.
        if (position == parent.adapter!!.itemCount - 1) {
            bottom = bottomSpace
        }

        if (position == 0) {
            top = topSpace
        } else {
            top = 0
        }

        outRect.top = top
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = bottom
    }
}
