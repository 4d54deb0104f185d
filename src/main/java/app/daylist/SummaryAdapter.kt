package app.daylist

import adapter.BaseRecyclerAdapter
import listener.ActionItemListener
import workoutdata.WorkoutData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import app.language.LocaleHelper
import com.cylalor.explore.view.IconView
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import extensions.dpToPx
import splits.training.explore.ExploreLockHelper

/**
 * Chooses the item layout by language direction for each holder created.
 */
class SummaryAdapter(
        private val context: Context,
        private val listener: ActionItemListener<WorkoutData>?
) : BaseRecyclerAdapter<WorkoutData, SummaryAdapter.ItemViewHolder>() {

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set once per holder, not per bind: a radius of half of 43dp rounds the icon.
         */
        init {
            val iconView = itemView.findViewById<IconView>(ViewIds.icon)
            iconView.setRadius(43.dpToPx() / 2)
        }

        fun bind(item: WorkoutData, listener: ActionItemListener<WorkoutData>?) {
            val nameView = itemView.findViewById<TextView>(ViewIds.title)
            val infoView = itemView.findViewById<TextView>(ViewIds.subtitle)
            val logoView = itemView.findViewById<ImageView>(ViewIds.typeImage)
            val iconView = itemView.findViewById<IconView>(ViewIds.icon)

            nameView.text = item.name

            // Reserved ids show their description and a status image in place of the icon and the
            // duration line.
            val reserved = ExploreLockHelper.isReservedId(item.id)
            if (reserved) {
                infoView.text = item.description
                logoView.setImageResource(ExploreLockHelper.getStatusRes(item.id))
                logoView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the space, so rows don't shift. Both branches
                // set both views because holders are recycled.
                iconView.visibility = View.INVISIBLE
            } else {
                iconView.setImage(item.icon)
                if (item.gradient != null) {
                    iconView.setGradient(item.gradient)
                }
                iconView.visibility = View.VISIBLE
                logoView.visibility = View.INVISIBLE

                // Rounds to the nearest minute, half up: 89 gives 1 and 90 gives 2. Zero or
                // negative gives 0.
                val min = if (item.duration > 0) (item.duration + 30) / 60 else 0
                infoView.text = "$min ${itemView.context.getString(ResourceIds.minutes)} · ${itemView.context.getString(ResourceIds.caloriesFormat, WorkoutHelper.getCalories(itemView.context, item.id).toString())}"
            }

            itemView.setOnClickListener { v -> onItemClick(listener, item, this, v) }
        }

        private fun onItemClick(listener: ActionItemListener<WorkoutData>?, item: WorkoutData, vh: ItemViewHolder, v: View) {
            // The position is read at click time and may be -1 if the holder is detached.
            listener?.onItemClick(item, vh.adapterPosition)
        }

    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: WorkoutData) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        // Evaluated for each holder created, not cached.
        return when (LocaleHelper.isRtlLanguage(context)) {
            true -> ItemViewHolder(inflater.inflate(ResourceIdsUpper.workoutItemRtl, parent, false))
            false -> ItemViewHolder(inflater.inflate(ResourceIdsUpper.workoutItem, parent, false))
        }
    }
}
