package app.adapter;

import android.view.View;
import android.widget.TextView;

/** One row of an ItemListAdapter: finds the row's views by id. */
public class ItemViewHolder {
    private final View itemView;

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }
}
