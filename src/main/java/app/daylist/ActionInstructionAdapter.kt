/*
 * Binds a single expandable instruction card. Each bind reports the row view to the
 * ActionListener, then sets the dismiss button from the item flag and the red-dot frame from
 * MusicConfig. Tapping the title or the detail text toggles the detail block through
 * updateExpanded and stores the new open state in AppPreferences, so the next bind restores it.
 * Dismissing hides the red-dot frame, clears its flag in MusicConfig and calls listener.onAction.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.datetime.AppPreferences
import app.ids.AppResources.ColorIds
import app.ids.AppResources.DrawableRes
import app.ids.AppResources.ResourceIdsUpper
import app.ids.AppResources.ViewIds
import click.ClickUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig

class ActionInstructionAdapter(
    private val listener: ActionListener
) : BaseRecyclerAdapter<ActionInstructionItem, ActionInstructionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(ResourceIdsUpper.layoutActionInstruction, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: ActionInstructionItem) {
        holder.bind(data, listener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ActionInstructionItem, listener: ActionListener) {
            // Called on every bind, before any view is set up, so the listener sees the row each
            // time the holder is reused.
            listener.onViewAction(itemView)

            val llDetail = itemView.findViewById<LinearLayout>(ViewIds.llDetail)!!
            val tvTitle = itemView.findViewById<TextView>(ViewIds.tvTitle)!!
            val tvDetail = itemView.findViewById<TextView>(ViewIds.tvDetail)!!
            val tvDismiss = itemView.findViewById<View>(ViewIds.tvDismiss)!!
            val flFirst = itemView.findViewById<View>(ViewIds.flFirst)!!

            tvDismiss.visibility = if (item.showWorkoutSetting) View.VISIBLE else View.GONE
            flFirst.visibility = if (MusicConfig.isMusicRedDotEnabled) View.VISIBLE else View.GONE

            // Listeners and the stored open state are applied only while llDetail is not GONE at
            // bind time; once a collapse has set it GONE, a later bind of this holder skips the
            // block and keeps the listeners set earlier.
            if (llDetail.visibility != View.GONE) {
                tvTitle.setOnClickListener { onDetailsClick(llDetail, this, itemView, it) }
                tvDetail.setOnClickListener { onTitleClick(llDetail, this, itemView, it) }
                // The stored flag is inverted here: a saved true passes false, which shows the
                // details with the collapse icon.
                updateExpanded(!AppPreferences.isInstructionSpread(itemView.context))
            }

            ClickUtils.onSingleClick(tvDismiss, action = { onDismissClick(flFirst, listener, it) })

            // Tints whatever compound drawables the title has now; updateExpanded repeats the tint
            // because it installs new drawables.
            tvTitle.compoundDrawables.forEach { drawable ->
                drawable?.setColorFilter(ContextCompat.getColor(itemView.context, ColorIds.instructionIconTint), PorterDuff.Mode.SRC_IN)
            }
        }

        private fun onDetailsClick(llDetail: LinearLayout, holder: ViewHolder, view: View, v: View) {
            // If the details are showing, updateExpanded(true) hides them and false is saved; if
            // they are GONE, they are shown and true is saved.
            val isExpanded = llDetail.visibility == View.VISIBLE
            holder.updateExpanded(isExpanded)
            AppPreferences.setInstructionSpread(view.context, !isExpanded)
        }

        private fun onTitleClick(llDetail: LinearLayout, holder: ViewHolder, view: View, v: View) {
            val isExpanded = llDetail.visibility == View.VISIBLE
            holder.updateExpanded(isExpanded)
            AppPreferences.setInstructionSpread(view.context, !isExpanded)
        }

        private fun onDismissClick(flFirst: View, listener: ActionListener, v: View) {
            flFirst.visibility = View.GONE
            MusicConfig.setShowMusicRedDot(false)
            listener.onAction()
        }

        /**
         * Passing true hides llDetail and puts the expand icon at the end of the title; false
         * shows llDetail with the collapse icon.
         */
        private fun updateExpanded(expanded: Boolean) {
            val llDetail = itemView.findViewById<LinearLayout>(ViewIds.llDetail)!!
            val tvTitle = itemView.findViewById<TextView>(ViewIds.tvTitle)!!
            if (expanded) {
                llDetail.visibility = View.GONE
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.icExpand, 0)
            } else {
                llDetail.visibility = View.VISIBLE
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes.icCollapse, 0)
            }
            tvTitle.compoundDrawables.forEach { drawable ->
                drawable?.setColorFilter(
                    ContextCompat.getColor(itemView.context, ColorIds.instructionIconTint),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }
}
