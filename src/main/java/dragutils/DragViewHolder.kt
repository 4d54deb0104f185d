package dragutils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder of a draggable row; while dragged it is lifted above its neighbours.
 */
open class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onDragStateChanged(dragging: Boolean) {
        itemView.translationZ = if (dragging) itemView.resources.displayMetrics.density * 8f else 0f
    }
}
