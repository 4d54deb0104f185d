/*
 * Turns taps on RecyclerView children into item-click callbacks that carry the adapter position.
 * The instance is stored in the RecyclerView's tag under clickSupportTag, so from() returns one
 * shared helper per list. The constructor registers a child-attach listener that gives each newly
 * attached child the shared click handler. A child gets the handler only if a listener was already
 * set when it attached.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.weightsetdialog;

import app.ids.ViewIds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickSupport {
    public static interface OnItemClickListener {
        void onItemClick(final RecyclerView recyclerView, int position, final View v);
    }

    public static interface Placeholder {

    }

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private Placeholder placeholder;

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The position comes from the clicked child's view holder, through
                // getAdapterPosition.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            clearPlaceholder();
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(final View view) {
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickHandler);
            }
            clearPlaceholder();
        }
    };

    /**
     * Private, so from() is the only way to get an instance; this keeps the tag and the attach
     * listener to one per RecyclerView.
     */
    private RecyclerClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(ViewIds.clickSupportTag, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    private void clearPlaceholder() {
        placeholder = null;
    }

    public static RecyclerClickSupport from(RecyclerView view) {
        RecyclerClickSupport support = (RecyclerClickSupport) view.getTag(ViewIds.clickSupportTag);
        if (support == null) {
            support = new RecyclerClickSupport(view);
        }
        return support;
    }

    /**
     * Returns this so the call can be chained after from().
     */
    public RecyclerClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

}
