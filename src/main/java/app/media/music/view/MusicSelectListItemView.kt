/*
 * Renders one row of the selection list: a title with fallback, corners rounded by the row's place
 * in the list, and one of three styles. An item already added is dimmed, drawn in the selected
 * color and labeled as added; a selected item uses the selected color at full opacity; any other
 * item uses normal colors with the divider shown. isAdded is checked before isSelected, so an
 * added item always shows the added style.
 */
package app.media.music.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import c5.R
import databinding.MusicDJPanelBinding
import media.music.MusicItem
import utils.MusicFormatter

// 列表项：选择列表样式
class MusicSelectListItemView: ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    private val binding: MusicDJPanelBinding

    init {
        binding = MusicDJPanelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: MusicItem, position: Int, totalSize: Int) {
        val context = context
        // The formatter supplies the title, or a fallback when the item has none.
        binding.label.text = MusicFormatter.getTitleOrFallback(context, item)

        // Position 0 is tested first, so a one-item list gets the first-row radii; unlike the
        // normal list row there is no separate single-item case.
        if (position == 0) {
            val cornerRadiusPx = context.resources.getDimensionPixelSize(R.dimen.music_item_corner_radius).toFloat()
            binding.content.setCornerRadii(0F, cornerRadiusPx, cornerRadiusPx, 0F, 0F)
        } else if (position == totalSize - 1) {
            val cornerRadiusPx = context.resources.getDimensionPixelSize(R.dimen.music_item_corner_radius).toFloat()
            binding.content.setCornerRadii(0F, 0F, 0F, cornerRadiusPx, cornerRadiusPx)
        } else {
            binding.content.setCornerRadii(0F, 0F, 0F, 0F, 0F)
        }

        // Reset before branching; both the added and selected branches set it back to true.
        binding.root.isSelected = false

        // Added items ignore isSelected and always take this dimmed style.
        if (item.isAdded) {
            binding.frame.alpha = 0.5F
            binding.list.alpha = 0.5F
            binding.label.setTextColor(ContextCompat.getColor(context, R.color.music_selected))
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.music_selected))
            // The divider is hidden and the spacer shown for added and selected rows; the plain
            // branch swaps them back.
            binding.divider.visibility = INVISIBLE
            binding.spacer.visibility = VISIBLE
            // The subtitle shows the added label in place of the duration and subtitle.
            binding.title.text = context.getString(R.string.music_added)

            binding.root.isSelected = true
        } else {
            if (item.isSelected) {
                binding.root.isSelected = true

                binding.frame.alpha = 1.0F
                binding.list.alpha = 1.0F
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.music_selected))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.music_selected))
                binding.divider.visibility = INVISIBLE
                binding.spacer.visibility = VISIBLE
                // Selected rows keep the duration and subtitle text, only recolored.
                binding.title.text = "${MusicFormatter.formatDuration(item.duration)} ${MusicFormatter.getSubtitle(context, item)}"
            } else {
                binding.frame.alpha = 1.0F
                binding.list.alpha = 1.0F
                // Plain rows use separate title and subtitle colors, while the other two states
                // use the selected color for both.
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.music_title))
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.music_subtitle))
                binding.divider.visibility = VISIBLE
                binding.spacer.visibility = INVISIBLE
                binding.title.text = "${MusicFormatter.formatDuration(item.duration)} ${MusicFormatter.getSubtitle(context, item)}"
            }
        }
    }

}
