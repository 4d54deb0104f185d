/*
 * Keeps one selected index and binds every tab from it: title, highlight background and text
 * colour. A tap selects the tapped row, rebinds the old and new rows, then reports the index.
 */
package faq

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import click.setOnThrottledClick
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * The FAQ section strip: one tab per section, the selected one highlighted. A tap selects the tab
 * and reports its index to [onTabClick].
 */
class FaqTabAdapter(
    private val context: Context,
    private val tabs: List<FaqTab>,
    private val isDark: Boolean,
    private val onTabClick: (Int) -> Unit
) : RecyclerView.Adapter<FaqTabAdapter.TabHolder>() {

    /**
     * The first tab starts selected.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        // Reselecting the current tab rebinds nothing.
        if (position == selectedPosition) return
        val old = selectedPosition
        selectedPosition = position
        // Only the two affected rows are rebound. Moving from 0 to 3 rebinds rows 0 and 3.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder =
        TabHolder(LayoutInflater.from(context).inflate(R.layout.item_faq_tab, parent, false))

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val selected = position == selectedPosition
        holder.text.text = tabs[position].title()
        // A background of 0 clears the highlight, which matters because holders are recycled.
        holder.text.setBackgroundResource(if (selected) R.drawable.bg_faq_tab_selected else 0)
        holder.text.setTextColor(
            when {
                selected -> Color.WHITE
                isDark -> ContextCompat.getColor(context, R.color.faq_tab_text_dark)
                else -> ContextCompat.getColor(context, R.color.faq_tab_text)
            }
        )
        holder.itemView.setOnThrottledClick {
            // Read at click time rather than at bind time, since rows may have shifted since
            // binding.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnThrottledClick
            setSelectedPosition(index)
            onTabClick(index)
        }
    }

    override fun getItemCount(): Int = tabs.size

    class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must contain faq_tab_text, or creating the holder throws.
         */
        val text: TextView = itemView.findViewById<TextView>(R.id.faq_tab_text)!!
    }
}
