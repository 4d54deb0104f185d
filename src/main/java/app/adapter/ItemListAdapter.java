/*
 * Backs an AdapterView with a caller's list. Count and items come straight from the list, and each
 * id is its position. getView reuses a recycled row or inflates layoutId, then hands the row to
 * bindItem.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over items, each row inflated from layoutId and filled by bindItem. */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layoutId;

    public ItemListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // The list is held, not copied, so changes made to it are seen by the next getCount and
        // getView.
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void bindItem(ItemViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // A new holder is made on each call, so every bind looks up its views by id again.
        bindItem(new ItemViewHolder(convertView), getItem(position), position);
        return convertView;
    }
}
