/*
 * Shows music tracks as a vertical list of rows and reports taps on rows the user may still pick.
 * The init block sets a LinearLayoutManager and the single InnerAdapter, and callers reach that
 * adapter through getInnerAdapter to give it data and an ItemSelectListener. For each row the
 * adapter picks a rounded background by position, then sets text color, opacity and the marker
 * icon from the item's added and selected flags. It attaches a throttled click only to items that
 * are not yet added.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.music.view.RecyclerViewFixCantClick
import click.setOnThrottledClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.binding.CircleAvatarBinding
import utils.MusicFormatter
import media.music.MusicItem
import app.music.MusicHelper
import resources.Colors
import resources.Drawables
import resources.R
import resources.Strings

class SplitsMusicSelectRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewFixCantClick(context, attrs) {

    private val innerAdapter = InnerAdapter(context)

    init {
        val layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        setAdapter(innerAdapter)
    }

    /**
     * Callers feed items and the select listener through this adapter, since the view creates it
     * itself.
     */
    fun getInnerAdapter() = innerAdapter

    interface ItemSelectListener {
        fun onItemSelected(musicItem: MusicItem)
    }

    class InnerAdapter(context: Context) : BaseQuickAdapter<MusicItem, BaseViewHolder>(R.layout.circle_avatar) {
        private var itemSelectListener: ItemSelectListener? = null

        override fun convert(holder: BaseViewHolder, item: MusicItem) {
            val b = CircleAvatarBinding.bind(holder.itemView)

            b.detailText.text = MusicFormatter.getTitleOrFallback(context, item)
            // The marker icon starts hidden here and is shown again only in the added and selected
            // branches below.
            b.avatarIcon.visibility = View.GONE
            bindCover(b.avatar, item)

            // Subtracting headers gives the index into data: with three items, indices 0, 1 and 2
            // get the top, middle and bottom backgrounds, and a single item takes the top branch
            // because the 0 case is matched first.
            val position = holder.adapterPosition - headerLayoutCount
            val lastPosition = data.size - 1
            when (position) {
                0 -> {
                    b.root.setBackgroundResource(Drawables.bg_top)
                    b.dividerTop.visibility = View.VISIBLE
                    b.dividerBottom.visibility = View.GONE
                }
                lastPosition -> {
                    b.root.setBackgroundResource(Drawables.bg_bottom)
                    b.dividerTop.visibility = View.GONE
                    b.dividerBottom.visibility = View.VISIBLE
                }
                else -> {
                    b.root.setBackgroundResource(Drawables.bg_middle)
                    b.dividerTop.visibility = View.GONE
                    b.dividerBottom.visibility = View.GONE
                }
            }

            // Added takes precedence over selected: an item with both flags is dimmed to half
            // opacity and labelled with the added text instead of its duration.
            if (item.isAdded) {
                b.avatar.alpha = 0.5f
                b.infoLayout.alpha = 0.5f
                b.avatarIcon.alpha = 0.5f
                b.detailText.setTextColor(ContextCompat.getColor(context, Colors.colorSelected))
                b.nameText.setTextColor(ContextCompat.getColor(context, Colors.colorSelected))
                b.nameText.text = context.getString(Strings.added_label)
                b.avatarIcon.visibility = View.VISIBLE
            } else if (item.isSelected) {
                b.avatar.alpha = 1.0f
                b.infoLayout.alpha = 1.0f
                b.avatarIcon.alpha = 1.0f
                b.avatarIcon.visibility = View.VISIBLE
                b.detailText.setTextColor(ContextCompat.getColor(context, Colors.colorSelected))
                b.nameText.setTextColor(ContextCompat.getColor(context, Colors.colorSelected))
                b.nameText.text = MusicFormatter.formatDuration(item.duration)
            } else {
                b.avatar.alpha = 1.0f
                b.infoLayout.alpha = 1.0f
                b.avatarIcon.alpha = 1.0f
                b.detailText.setTextColor(ContextCompat.getColor(context, Colors.colorUnselected))
                b.nameText.setTextColor(ContextCompat.getColor(context, Colors.colorUnselected))
                b.nameText.text = MusicFormatter.formatDuration(item.duration)
            }

            // Items that are already added cannot be picked again
            if (!item.isAdded) {
                b.root.setOnThrottledClick {
                    itemSelectListener?.onItemSelected(item)
                }
            } else {
                // Clearing is needed because a recycled row may still hold the click handler of an
                // item it showed earlier.
                b.root.setOnClickListener(null)
            }
        }

        /**
         * Clicks read this field when they fire, so rows bound before a new listener is set still
         * report to the newest one, and a null listener makes taps do nothing.
         */
        fun setItemSelectListener(itemSelectListener: ItemSelectListener?) {
            this.itemSelectListener = itemSelectListener
        }

        private fun bindCover(target: ImageView, item: MusicItem) {
            MusicHelper.loadCover(context, item, target)
        }
    }
}
