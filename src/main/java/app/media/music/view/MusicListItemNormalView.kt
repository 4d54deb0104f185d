/*
 * Renders one row of the normal music list: it rounds the row's corners by its place in the list,
 * fills the name and duration/subtitle text, wires the dot button to the click listener, and
 * highlights the row when it is the song MusicBinder reports as current. MusicRecyclerView's
 * adapter calls bindItem each time a row is bound, so the method writes the selection, visibility
 * and alpha values in both branches rather than relying on what a reused view last showed.
 */
package app.media.music.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.music.service.MusicBinder
import c5.R
import databinding.MusicDJBinding
import app.music.panel.MusicStateHolder
import click.setOnThrottledClick
import media.music.MusicItem
import utils.MusicFormatter

// 列表项：一般行
class MusicListItemNormalView: ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    // 获取视图对象
    private val binding: MusicDJBinding

    init {
        // The layout is inflated with this view as the attached parent, so its views become
        // children of this ConstraintLayout.
        binding = MusicDJBinding.inflate(LayoutInflater.from(context), this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: MusicItem, position: Int, totalSize: Int, onMusicItemClickListener: MusicRecyclerView.OnMusicItemClickListener?) {

        // Cleared first because a reused row may still be marked from its last item; only the
        // current-song branch sets it back to true.
        binding.root.isSelected = false

        // 按位置设置圆角
        if (position == 0) {
            val cornerRadiusPx = context.resources.getDimensionPixelSize(R.dimen.music_item_corner_radius).toFloat()
            // Position 0 is tested first, so a one-item list takes this pattern instead of the
            // last-row one. With totalSize 5, position 0 uses the else pattern below, position 4
            // the last-row radii, and positions 1 to 3 no rounding.
            if (totalSize == 1) {
                binding.content.setCornerRadii(cornerRadiusPx, 0F, 0F, 0F, 0F)
            } else {
                binding.content.setCornerRadii(0F, cornerRadiusPx, cornerRadiusPx, 0F, 0F)
            }
        } else if (position == totalSize - 1) {
            val cornerRadiusPx = context.resources.getDimensionPixelSize(R.dimen.music_item_corner_radius).toFloat()
            binding.content.setCornerRadii(0F, 0F, 0F, cornerRadiusPx, cornerRadiusPx)
        } else {
            binding.content.setCornerRadii(0F, 0F, 0F, 0F, 0F)
        }

        // A null or blank display name falls back to the untitled string.
        if (item.displayName.isNullOrBlank()) {
            binding.label.text = context.getString(R.string.music_untitled)
        } else {
            binding.label.text = item.displayName
        }

        // Builds the second line as formatted duration, a space, then the subtitle.
        binding.title.text = "${MusicFormatter.formatDuration(item.duration)} ${MusicFormatter.getSubtitle(context, item)}"

        binding.footer.setOnThrottledClick {
            // The overlay view is passed as the anchor along with the item and its position.
            onMusicItemClickListener?.onDotClick(binding.overlay, item, position)
        }

        val currentItem = MusicBinder.currentItem
        // The row is highlighted only while MusicStateHolder reports an active state and the item
        // matches the current song.
        if (MusicStateHolder.isStateActive() && MusicFormatter.isSameSong(currentItem, item)) {
            binding.controls.alpha = 1.0F
            binding.frame.visibility = GONE
            if (MusicStateHolder.isStateThreeFlag()) {
                binding.animation.visibility = VISIBLE
                binding.root.isSelected = true
                // Starting only when not already animating keeps a rebind from restarting the
                // animation; the 200 ms post delays the start.
                if (!binding.animation.isAnimating) {
                    binding.animation.postDelayed({ binding.animation.playAnimation() }, 200)
                }
            } else {
                // In the other active state the animation is stopped but stays visible, and the
                // row stays selected.
                binding.animation.cancelAnimation()
                binding.root.isSelected = true
                binding.animation.visibility = VISIBLE
            }

            binding.label.isSelected = true
            binding.title.isSelected = true
        } else {

            binding.animation.visibility = GONE
            binding.frame.visibility = VISIBLE

            binding.label.isSelected = false
            binding.title.isSelected = false
            // Rows that are not current are dimmed to half opacity when their item failed to play.
            if (item.isPlayError) {
                binding.controls.alpha = 0.5f
            } else {
                binding.controls.alpha = 1.0f
            }
        }
    }
}
