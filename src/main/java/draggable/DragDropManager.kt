/*
 * Drives long-press reordering of a DraggableAdapter through an ItemTouchHelper.
 * createWrappedAdapter stores the adapter and returns the WrapperAdapter that must be set on the
 * RecyclerView. attachRecyclerView then hooks the callback, which asks the stored adapter whether
 * a drag may start, where the row may go and whether it may drop there. Accepted moves change the
 * adapter's data and are announced through the wrapper. dragFrom and dragTo record one drag's
 * span, which is reported after the row is released; until createWrappedAdapter runs, or after
 * release, no drag starts.
 */
package draggable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import dragutils.DragViewHolder
import dragutils.WrapperAdapter

/**
 * Reorders the items of a DraggableAdapter by long-press dragging: createWrappedAdapter gives the
 * adapter to set on the RecyclerView, attachRecyclerView starts listening to drags, release stops.
 */
class DragDropManager {
    /**
     * Null before createWrappedAdapter and after release; every callback checks it and refuses the
     * drag while it is null.
     */
    private var draggable: DraggableAdapter<RecyclerView.ViewHolder>? = null
    private var wrapper: WrapperAdapter<*>? = null
    private var touchHelper: ItemTouchHelper? = null
    /**
     * NO_POSITION means no drag is in progress. It is set when a drag starts and cleared in
     * clearView, so onDragFinished is posted once per drag.
     */
    private var dragFrom = RecyclerView.NO_POSITION
    /**
     * Last accepted target. Dragging row 2 down over rows 3 and 4 sets it to 3, then 4, so the
     * finish reports (2, 4).
     */
    private var dragTo = RecyclerView.NO_POSITION

    @Suppress("UNCHECKED_CAST")
    fun <VH : RecyclerView.ViewHolder> createWrappedAdapter(
        adapter: RecyclerView.Adapter<VH>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Throws IllegalStateException for an adapter that does not implement DraggableAdapter.
        check(adapter is DraggableAdapter<*>) { "The adapter must implement DraggableAdapter" }
        draggable = adapter as DraggableAdapter<RecyclerView.ViewHolder>
        // Kept so moves are notified on the adapter the RecyclerView actually observes.
        return WrapperAdapter(adapter).also { wrapper = it }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView)
        touchHelper = helper
    }

    fun release() {
        touchHelper?.attachToRecyclerView(null)
        touchHelper = null
        draggable = null
        wrapper = null
    }

    private val callback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val adapter = draggable ?: return 0
            // NO_POSITION for a holder that is being removed or has no adapter position yet; such
            // a row cannot be dragged.
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return 0
            // The touch point is passed as 0, 0, matching the long-press case described on
            // canStartDrag.
            return if (adapter.canStartDrag(viewHolder, position, 0, 0)) {
                // Only up and down drag flags and no swipe flags, so rows move vertically and
                // onSwiped never fires.
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            } else 0
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val adapter = draggable ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            val range = adapter.getDraggableRange(viewHolder, from)
            // A null range allows any target. With range 2..5, a target at 6 is refused and the
            // row stays put.
            if (range != null && !range.contains(to)) return false
            if (!adapter.canDrop(from, to)) return false
            // The data moves first, then the wrapper notifies. Returning true tells
            // ItemTouchHelper that the swap happened.
            adapter.moveItem(from, to)
            wrapper?.notifyItemMoved(from, to)
            dragTo = to
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragFrom = viewHolder.bindingAdapterPosition
                dragTo = dragFrom
                (viewHolder as? DragViewHolder)?.onDragStateChanged(true)
                // Told after the drag has taken the row, so a refresh does not drop it.
                val started = dragFrom
                // Can run after release, when draggable is null; the safe call then skips it.
                viewHolder.itemView.post { draggable?.onDragStarted(started) }
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            (viewHolder as? DragViewHolder)?.onDragStateChanged(false)
            // Skips the report when no drag was started on this holder.
            if (dragFrom != RecyclerView.NO_POSITION) {
                val from = dragFrom
                val to = dragTo
                // Reset before posting so a repeated clearView cannot report the same drag twice.
                // The result is always passed as true.
                dragFrom = RecyclerView.NO_POSITION
                recyclerView.post { draggable?.onDragFinished(from, to, true) }
            }
        }
    }
}
