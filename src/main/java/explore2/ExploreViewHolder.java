/*
 * Adds nothing to RecyclerView.ViewHolder; its constructor only passes the view to the superclass.
 */
package explore2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExploreViewHolder extends RecyclerView.ViewHolder {

    public ExploreViewHolder(View view) {
        super(view);
    }
}
