/*
 * Adapts DaySingleton items to a fixed clickable layout; the item data is never read, and a tap on
 * any row runs the same onClick callback given to the constructor.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.AppResources.ResourceIdsUpper

internal class ClickableItemAdapter(
    private val onClick: () -> Unit
) : BaseRecyclerAdapter<DaySingleton, ClickableItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(ResourceIdsUpper.layoutClickableItem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: DaySingleton) {
        // The listener is set again on each bind, replacing the one from any earlier bind.
        holder.itemView.setOnClickListener { onClick() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
