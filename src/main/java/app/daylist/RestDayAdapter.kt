/*
 * Shows a banner ad in each row: binding attaches the Day30BannerAd view into the row's root, and
 * the String item is ignored.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import ads2.Day30BannerAd
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RestDayAdapter(
    private val activity: Activity,
    private val layoutId: Int
): BaseRecyclerAdapter<String, RestDayAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: String) {
        holder.bind(activity)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(activity: Activity) {
            // The cast needs the inflated root of layoutId to be a ViewGroup; any other view type
            // throws ClassCastException here.
            Day30BannerAd.attachAdView(activity, itemView as ViewGroup)
        }
    }

}
