/*
 * Shows one ExtInfoTitle per row, inflated from StreakInfo.itemExtInfoTitle, and writes its text
 * into the row's title view.
 */
package privevio

import adapter.BaseRecyclerAdapter
import app.ids.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExtInfoTitleAdapter : BaseRecyclerAdapter<ExtInfoTitle, ExtInfoTitleAdapter.ExtInfoTitleViewHolder>() {
    override fun onBindViewHolder(holder: ExtInfoTitleViewHolder, item: ExtInfoTitle) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExtInfoTitleViewHolder {
        val view = inflater.inflate(StreakInfo.itemExtInfoTitle, parent, false)
        return ExtInfoTitleViewHolder(view)
    }

    class ExtInfoTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        fun bind(item: ExtInfoTitle) {
            // The view is looked up on every bind, and the !! throws if the layout lacks it.
            val title = itemView.findViewById<TextView>(ViewIds.title)!!
            title.text = item.title
        }
    }
}
