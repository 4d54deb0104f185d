/*
 * Shows RandomPlanInfo items in a RecyclerView, each row with a name and a localized action count.
 * The adapter inflates the layout resource it was given and passes its nullable listener to each
 * holder on bind. The holder then wires row clicks and icon clicks to that listener.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import model.RandomPlanInfo
import listener.ActionItemListener
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.ids.ViewIds
import app.language.LanguageManager
import java.util.Locale

class ActionAdapter(
        private val listener: ActionItemListener<RandomPlanInfo>?,
        private val layoutRes: Int
) : BaseRecyclerAdapter<RandomPlanInfo, ActionAdapter.ActionViewHolder>() {

    class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: RandomPlanInfo, listener: ActionItemListener<RandomPlanInfo>?) {
            // Bind data to the view items here
            itemView.findViewById<TextView>(ViewIds.actionName)!!.text = item.name

            // A count of zero or one takes the singular resource word and anything higher takes
            // the plural. The word is lowercased with the root locale so device casing rules don't
            // change it; a count of 3 renders as "3 " followed by the plural word.
            var actionText = if (item.actionCount <= 1) {
                itemView.context.resources.getString(
                        ResourceIds.action
                ).lowercase(Locale.ROOT)
            } else {
                itemView.context.resources.getString(
                        ResourceIds.actions
                ).lowercase(Locale.ROOT)
            }

            // Among Chinese locales only the CN and TW countries override the word with fixed
            // strings; other Chinese regions keep the lowercased resource word.
            if (TextUtils.equals("zh", LanguageManager.currentLocale.language)) {
                // only for zh-CN and zh-TW
                if (TextUtils.equals("CN", LanguageManager.currentLocale.country)) {
                    actionText = "个动作"
                } else if (TextUtils.equals("TW", LanguageManager.currentLocale.country)) {
                    actionText = "個動作"
                }
            }
            // Set the text with the action count.
            val reps = "${item.actionCount} $actionText"
            itemView.findViewById<TextView>(ViewIds.actionCount)!!.text = reps

            // The icon reports through onItemViewClick and passes the clicked view, while a row
            // tap reports only the item and its position.
            itemView.findViewById<ImageView>(ViewIds.actionIcon)!!.setOnClickListener { v ->
                onIconClick(listener, item, this, v)
            }
            itemView.setOnClickListener { v ->
                onItemClick(listener, item, this, v)
            }
        }

        private fun onItemClick(listener: ActionItemListener<RandomPlanInfo>?, item: RandomPlanInfo, vh: ActionViewHolder, v: View) {
            // The position is read when the click happens, not at bind time, so it follows items
            // that have moved; RecyclerView can report NO_POSITION if the holder has been unbound.
            listener?.onItemClick(item, vh.adapterPosition)
        }

        private fun onIconClick(listener: ActionItemListener<RandomPlanInfo>?, item: RandomPlanInfo, vh: ActionViewHolder, v: View) {
            listener?.onItemViewClick(item, vh.adapterPosition, v)
        }


    }

    override fun onBindViewHolder(holder: ActionViewHolder, item: RandomPlanInfo) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so its layout params resolve.
        val view = inflater.inflate(layoutRes, parent, false)
        return ActionViewHolder(view)
    }
}
