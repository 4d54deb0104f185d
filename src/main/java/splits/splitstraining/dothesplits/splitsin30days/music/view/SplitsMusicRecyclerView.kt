/*
 * Shows a vertical list of MusicItemState rows, each with a cover, a title, a duration label and
 * download or playing indicators. On every bind, convert styles the row by its position, forwards
 * taps to an ItemEventListener, and gives the row's item a fresh infinite rotation animator. When
 * the row matches MusicBinder.currentItem and MusicStateHolder reports an active state, the row
 * either runs that animator and the Lottie icon or freezes both at the angle and progress saved on
 * the item. Because the angle and progress live on MusicItemState, they survive view recycling,
 * and rotateAnimators tracks every animator so that detaching the list cancels them all.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import app.media.music.service.MusicBinder
import app.media.music.view.RecyclerViewFixCantClick
import app.music.MusicHelper
import app.music.MusicItemState
import app.music.isReady
import app.music.panel.MusicStateHolder
import databinding.MusicItemBinding
import app.ui.popup.ItemEventListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import click.setOnThrottledClick
import media.music.MusicItem
import utils.MusicFormatter
import splits.splitstraining.dothesplits.splitsin30days.utils.RotateAnimator

class SplitsMusicRecyclerView(
    context: Context, attrs: AttributeSet?
) : RecyclerViewFixCantClick(context, attrs) {

    /**
     * Public so callers can set the item listener and call updateDuration.
     */
    val innerAdapter: InnerAdapter = InnerAdapter(context)

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = innerAdapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animators and drops their listeners, which hold row views, once the
        // list leaves the window.
        innerAdapter.cancelAnimators()
    }

    class InnerAdapter(
        context: Context
    ) : BaseQuickAdapter<MusicItemState, BaseViewHolder>(ResourceIdsUpper.musicListItem) {
        private val tag = "SixMusicInnerAdapter"
        /**
         * Maps a track's data to the duration label last bound for it; a recycled TextView can
         * remain under an older key, which is why updateDuration checks the tag.
         */
        private val albumViews = mutableMapOf<String?, TextView>()
        private val rotateAnimators = mutableListOf<ValueAnimator>()

        /**
         * Drops the item's previous animator before a new one is created, and clears rotation and
         * tag so any listener still tied to this view fails its tag check.
         */
        private fun recycleView(view: View, item: MusicItemState) {
            item.anim?.apply {
                removeAllUpdateListeners()
                cancel()
            }
            item.anim?.let { rotateAnimators.remove(it) }
            view.rotation = 0f
            view.tag = null
        }

        private fun startRotation(item: MusicItemState) {
            // One full turn every 20 seconds, repeated forever at constant speed; it is only
            // started for the playing row.
            val rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 20000L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            item.anim = rotateAnimator
            rotateAnimators.add(rotateAnimator)
        }

        fun cancelAnimators() {
            rotateAnimators.forEach {
                it.removeAllUpdateListeners()
                it.cancel()
            }
            rotateAnimators.clear()
        }

        private fun loadCover(view: ImageView, musicItem: MusicItem) {
            MusicHelper.loadCover(context, musicItem, view)
        }

        override fun convert(helper: BaseViewHolder, item: MusicItemState) {
            val musicItem = item.musicItem

            bindCoverViews(item, helper)

            // The header count is subtracted, so adapterPosition 3 with one header gives position
            // 2.
            val position = helper.adapterPosition - headerLayoutCount
            val count = data.size

            val binding = MusicItemBinding.bind(helper.itemView)

            // The branches are checked in order, so a single-item list matches 0 and gets only the
            // first-row style.
            when (position) {
                0 -> {
                    binding.root.setBackgroundResource(DrawableRes.bgItemFirst)
                    binding.spaceTop.visibility = View.VISIBLE
                    binding.spaceBottom.visibility = View.GONE
                    binding.vBottomLine.visibility = View.VISIBLE
                }

                count - 1 -> {
                    binding.root.setBackgroundResource(DrawableRes.bgItemLast)
                    binding.spaceTop.visibility = View.GONE
                    binding.spaceBottom.visibility = View.VISIBLE
                    binding.vBottomLine.visibility = View.GONE
                }

                else -> {
                    binding.root.setBackgroundResource(DrawableRes.bgItemMiddle)
                    binding.spaceTop.visibility = View.GONE
                    binding.spaceBottom.visibility = View.GONE
                    binding.vBottomLine.visibility = View.VISIBLE
                }
            }

            binding.root.setOnThrottledClick {
                // Row taps go through onItemRemoved and dot taps through onItemClick, both with
                // the position captured at bind time.
                itemListener?.onItemRemoved(item, position)
            }

            binding.dotView.setOnThrottledClick {
                itemListener?.onItemClick(binding.dotView, item, position)
            }

            loadCover(binding.ivIcon, musicItem)

            if (!musicItem.displayName.isNullOrBlank()) {
                binding.titleView.text = musicItem.displayName
            } else {
                binding.titleView.text =
                    context.getString(ResourceIds.noTitle)
            }

            binding.albumView.tag = musicItem.data
            albumViews[musicItem.data] = binding.albumView
            updateDuration(item)
            // Recycling before creating keeps exactly one tracked animator per item.
            recycleView(binding.ivIcon, item)
            startRotation(item)

            val currentItem = MusicBinder.currentItem
            if (MusicStateHolder.isStateActive() && MusicFormatter.isSameSong(currentItem, musicItem)) {
                binding.playIconView.visibility = View.VISIBLE
                if (MusicStateHolder.isStateThreeFlag()) {
                    // The check avoids restarting a running icon; the posted block restores the
                    // saved frame and then keeps saving it, so a later rebind resumes from the
                    // same point.
                    if (!binding.playIconView.isAnimating) {
                        binding.playIconView.post {
                            binding.playIconView.removeAllUpdateListeners()
                            binding.playIconView.resumeAnimation()
                            binding.playIconView.progress = item.lottieProgress
                            binding.playIconView.addAnimatorUpdateListener {
                                item.lottieProgress = it.animatedValue as? Float ?: 0f
                            }
                        }
                    }
                    startRotateAnimation(binding.ivIcon, item)
                } else {
                    // When paused, the saved angle is applied without starting the animator, so
                    // the cover stays where it stopped.
                    binding.ivIcon.rotation = item.rotation
                    binding.playIconView.post {
                        binding.playIconView.pauseAnimation()
                        binding.playIconView.progress = item.lottieProgress
                    }
                }
                binding.root.isSelected = true
                binding.titleView.isSelected = true
                binding.albumView.isSelected = true
            } else {
                // Views are reused, so non-current rows must clear the highlight explicitly.
                binding.root.isSelected = false
                binding.playIconView.visibility = View.GONE
                binding.titleView.isSelected = false
                binding.albumView.isSelected = false
            }
        }

        private fun startRotateAnimation(ivIcon: ImageView, item: MusicItemState) {
            // The animator runs from 0 to 360 on top of the starting angle, and the sum wraps: a
            // base of 300 plus progress 100 gives 400, which becomes 40.
            val baseRotation = item.rotation
            ivIcon.rotation = baseRotation
            ivIcon.tag = item.musicItem.data
            item.anim?.addUpdateListener { animation ->
                // The view may have been recycled for another track meanwhile
                if (ivIcon.tag != item.musicItem.data) return@addUpdateListener
                val progress = animation.animatedValue as? Float ?: 0f
                var newRot = baseRotation + progress
                if (newRot >= 360) newRot -= 360
                item.rotation = newRot
                ivIcon.rotation = newRot
            }
            item.anim?.start()
        }

        private fun bindCoverViews(item: MusicItemState, helper: BaseViewHolder) {
            val ivState = helper.getView<ImageView>(ViewIds.ivState)
            val ivDownload = helper.getView<ImageView>(ViewIds.ivDownload)
            val ivRotate = helper.getView<ImageView>(ViewIds.ivRotate)
            // This position is the raw adapter position, not adjusted for headers as it is in
            // convert.
            val position = helper.adapterPosition
            ivRotate.clearAnimation()
            if (item.musicItem.isReady()) {
                ivDownload.visibility = View.GONE
                ivRotate.visibility = View.GONE
                // The state icon appears only when itemCount is above one.
                ivState.visibility = if (itemCount > 1) View.VISIBLE else View.GONE
            } else {
                ivState.visibility = View.GONE
                ivDownload.visibility = View.VISIBLE
                // A download tap swaps the icon for the spinning indicator, marks the item as
                // downloading and reports it through onItemInserted.
                ivDownload.setOnThrottledClick {
                    ivDownload.visibility = View.GONE
                    ivRotate.visibility = View.VISIBLE
                    RotateAnimator.startRotation(ivRotate)
                    item.isDownloading = true
                    itemListener?.onItemInserted(
                        item, position
                    )
                }
            }
            // The isDownloading flag overrides the branch above, so a row rebound mid-download
            // keeps its spinner.
            if (item.isDownloading) {
                ivRotate.visibility = View.VISIBLE
                ivDownload.visibility = View.GONE
                RotateAnimator.startRotation(ivRotate)
            } else {
                ivRotate.visibility = View.GONE
            }
        }

        private var itemListener: ItemEventListener? = null

        fun setItemListener(itemListener: ItemEventListener?) {
            this.itemListener = itemListener
        }

        fun updateDuration(item: MusicItemState?) {
            item?.let {
                val view = albumViews[it.musicItem.data]
                // Rows are keyed by path. The tag check skips views since rebound to another path.
                if (view == null || view.tag != it.musicItem.data) return
                val duration = it.musicItem.duration
                val progress = it.playingProgress
                // Progress is only shown while it lies within the track length
                val result = if (progress !in 0..duration) {
                    MusicFormatter.formatDuration(duration)
                } else {
                    MusicFormatter.formatDuration(progress) + "/" + MusicFormatter.formatDuration(
                        duration
                    )
                }
                view.text = result
            }
        }
    }
}
