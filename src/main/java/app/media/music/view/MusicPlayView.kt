/*
 * Shows the player panel for one item, with name, subtitle, seek bar and elapsed/total time, and
 * forwards each control's throttled click or seek gesture to onMusicPlayListener together with the
 * item last passed to bindItem. bindItem is meant to be called again as progress changes: it
 * rewrites name, subtitle and seek bar maximum only when item.data differs from the previous
 * item's, while loop icon, play button state, opacity, time text and progress refresh on every
 * call. Clicks made before the first bindItem pass a null item.
 */
package app.media.music.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import c5.R
import databinding.MusicDJPlayerBinding
import prefs.AppSettings
import app.music.panel.MusicStateHolder
import click.setOnThrottledClick
import media.music.MusicItem
import utils.MusicFormatter

/**
 * 播放视图 `MusicPlayView` — 播放区域 UI 与交互
 */
class MusicPlayView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val binding: MusicDJPlayerBinding = MusicDJPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Every callback goes through a safe call, so events are dropped while no listener is set.
     */
    var onMusicPlayListener: OnMusicPlayListener? = null

    /**
     * currentItem is set at the start of bindItem and previousItem at its end; the pair lets
     * bindItem skip rewriting unchanged text.
     */
    private var currentItem: MusicItem? = null
    private var previousItem: MusicItem? = null

    init {

        binding.actionIcon.setOnThrottledClick {
            // bindItem sets the button's selected state from isStateThreeFlag(); a selected button
            // reports a pause, otherwise a play.
            if (binding.actionIcon.isSelected) {
                onMusicPlayListener?.onPauseClick(currentItem)
            } else {
                onMusicPlayListener?.onPlayClick(currentItem)
            }
        }

        binding.artwork.setOnThrottledClick { v ->
            onMusicPlayListener?.onPreviousClick(currentItem)
        }

        binding.icon.setOnThrottledClick { v ->
            onMusicPlayListener?.onNextClick(currentItem)
        }

        binding.thumbnail.setOnThrottledClick { v ->
            onMusicPlayListener?.onShuffleClick(currentItem)
        }

        binding.badge.setOnThrottledClick { v ->
            onMusicPlayListener?.onLoopClick(currentItem)
        }

        binding.divider.setOnThrottledClick { v ->
            onMusicPlayListener?.onDetailClick(currentItem)
        }

        binding.progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are forwarded, so the progress that bindItem sets is not
                // reported back to the listener.
                if (fromUser) {
                    onMusicPlayListener?.onProgressChanged2(currentItem, progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onMusicPlayListener?.onSeekStart()
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seek bar is reported as position 0.
                onMusicPlayListener?.onSeekStop(seekBar?.progress ?: 0)
            }
        })
    }

    fun updateLoopStyle(loopStyle: Int) {
        binding.badge.setImageResource(MusicFormatter.getLoopIconRes(loopStyle))
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: MusicItem, progress: Int) {
        currentItem = item
        // The loop icon is refreshed from the stored music mode on every bind, not only when the
        // item changes.
        updateLoopStyle(AppSettings.musicMode)
        // On the first call previousItem is null, so item.data is compared with null.
        if (item.data != previousItem?.data) {
            if (item.displayName.isNullOrBlank()) {
                binding.caption.text = context.getString(R.string.music_untitled)
            } else {
                binding.caption.text = item.displayName
            }

            val sub = MusicFormatter.getSubtitle(context, item)
            // The subtitle view is hidden when the formatter returns null or blank text.
            if (sub.isNullOrBlank()) {
                binding.titleText.visibility = GONE
            } else {
                binding.titleText.visibility = VISIBLE
                binding.titleText.text = sub
            }
            // The seek bar maximum is the item duration cut to Int; progress uses the same unit,
            // as both are passed to formatDuration.
            binding.progress.max = item.duration.toInt()
        }
        binding.actionIcon.setSelected(MusicStateHolder.isStateThreeFlag())
        // In the isStateMinusOne() state the play button and seek bar are dimmed to half opacity
        // and the time text shows zero for both values.
        if (MusicStateHolder.isStateMinusOne()) {
            binding.actionIcon.setAlpha(0.5F)
            binding.progress.setAlpha(0.5F)
            binding.subtitleText.text = "00:00 / 00:00"
        } else {
            binding.actionIcon.setAlpha(1.0F)
            binding.progress.setAlpha(1.0F)
            binding.subtitleText.text = "${MusicFormatter.formatDuration(progress.toLong())} / ${MusicFormatter.formatDuration(item.duration)}"
        }
        // Set after the maximum, so a new item's progress is not clamped by the old item's
        // maximum.
        binding.progress.progress = progress
        binding.caption.requestFocus()
        // Stored so the next call can tell whether the item changed.
        previousItem = item
    }

    interface OnMusicPlayListener {
        fun onPlayClick(item: MusicItem?)
        fun onPauseClick(item: MusicItem?)
        fun onPreviousClick(item: MusicItem?)
        fun onNextClick(item: MusicItem?)
        fun onShuffleClick(item: MusicItem?)
        fun onLoopClick(item: MusicItem?)
        fun onDetailClick(item: MusicItem?)
        fun onSeekStart()
        fun onSeekStop(progress: Int)
        /**
         * Sent only for user drags on the seek bar, carrying the item last passed to bindItem.
         */
        fun onProgressChanged2(item: MusicItem?, progress: Int)
    }
}
