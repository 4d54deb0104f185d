/*
 * Binds each ExtInfoDetail title and content pair into a row inflated from
 * StreakInfo.itemExtInfoDetail. The view holder looks up its two text views on every bind instead
 * of caching them.
 */
package privevio

import adapter.BaseRecyclerAdapter
import app.ids.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExtInfoDetailAdapter : BaseRecyclerAdapter<ExtInfoDetail, ExtInfoDetailAdapter.ExtInfoDetailViewHolder>() {
    override fun onBindViewHolder(holder: ExtInfoDetailViewHolder, item: ExtInfoDetail) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExtInfoDetailViewHolder {
        val view = inflater.inflate(StreakInfo.itemExtInfoDetail, parent, false)
        return ExtInfoDetailViewHolder(view)
    }

    class ExtInfoDetailViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        fun bind(item: ExtInfoDetail) {
            val title = itemView.findViewById<TextView>(ViewIds.detailTitle)!!
            val content = itemView.findViewById<TextView>(ViewIds.detailContent)!!
            // A blank title, whether empty or only whitespace, hides the title view. Content is
            // always shown. Both branches set visibility explicitly because a recycled row may
            // still carry the previous item's state.
            if (item.title.isBlank()) {
                title.visibility = View.GONE
                content.visibility = View.VISIBLE
                content.text = item.content
            }else {
                title.visibility = View.VISIBLE
                content.visibility = View.VISIBLE
                title.text = item.title
                content.text = item.content
            }
        }
    }
}
