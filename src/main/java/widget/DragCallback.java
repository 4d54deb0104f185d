package widget;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders a list by dragging rows up and down. Drags start only through
 * ItemTouchHelper.startDrag (no long press, no swipe); each move goes to the list's
 * ItemMoveListener, and the RefreshListener is told when a dragged row is dropped.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener moveListener;
    private RefreshListener refreshListener;

    public DragCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public DragCallback setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        moveListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** The list that is reordered: moves one row, or removes one. */
    public interface ItemMoveListener {
        void onMove(int fromPosition, int toPosition);

        void onItemRemove(int position);
    }

    /** Told when a dragged row is dropped. */
    public interface RefreshListener {
        void onRefresh();
    }
}
