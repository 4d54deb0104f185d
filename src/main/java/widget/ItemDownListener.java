package widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the row a finger goes down on, with the touch point relative to that row, and the row
 * again when the finger lifts or the gesture is cancelled. Touches are never consumed.
 */
public abstract class ItemDownListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private RecyclerView.ViewHolder downHolder;

    public ItemDownListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract void onItemDown(RecyclerView.ViewHolder holder, float x, float y);

    public abstract void onClear(RecyclerView.ViewHolder holder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            downHolder = child == null ? null : recyclerView.getChildViewHolder(child);
            if (downHolder != null) {
                onItemDown(downHolder, e.getX() - child.getLeft(), e.getY() - child.getTop());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (downHolder != null) {
                onClear(downHolder);
                downHolder = null;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
