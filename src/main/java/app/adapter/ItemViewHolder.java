package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list row and the views found in it, kept as the row's tag.
 */
public class ItemViewHolder {

    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    private ItemViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    static ItemViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            return (ItemViewHolder) convertView.getTag();
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
