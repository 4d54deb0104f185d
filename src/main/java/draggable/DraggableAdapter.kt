package draggable

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose items can be reordered by dragging through DragDropManager.
 */
interface DraggableAdapter<VH : RecyclerView.ViewHolder> {
    /** x and y are the touch point inside the item; 0 when the drag starts on a long press. */
    fun canStartDrag(holder: VH, position: Int, x: Int, y: Int): Boolean

    /** The positions the item may move within; null allows the whole list. */
    fun getDraggableRange(holder: VH, position: Int): DragRange?

    fun canDrop(fromPosition: Int, toPosition: Int): Boolean

    /** Moves the item in the adapter's data; the manager notifies the move. */
    fun moveItem(fromPosition: Int, toPosition: Int)

    fun onDragStarted(position: Int)

    fun onDragFinished(fromPosition: Int, toPosition: Int, result: Boolean)
}
