/*
 * Renders a music control panel that forwards each button press and seek-bar gesture to an
 * optional OnMusicPlayListener, together with the currently bound MusicItem, and redraws itself on
 * each bindItem call. A click on the play button flips its selected flag locally, but the next
 * bindItem overwrites that flag from MusicStateHolder, so the holder's state wins. Before the
 * first bindItem, currentItem is null and every item callback receives null. Repeated bindItem
 * calls for the same track refresh only the play state, the time text and the progress, because
 * lastItem lets them skip the title, the subtitle and the seek range.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.DrawableRes
import app.ids.ResourceIds
import databinding.MusicPlayViewBinding
import prefs.AppSettings
import app.music.panel.MusicStateHolder
import click.setOnThrottledClick
import media.music.MusicItem
import utils.MusicFormatter

class SplitsMusicPlayView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Receives the user actions from this panel; the item is nullable because nothing is bound
     * until bindItem runs.
     */
    interface OnMusicPlayListener {
        fun onPlay(item: MusicItem?)
        fun onPause(item: MusicItem?)
        fun onStopClick(item: MusicItem?)
        fun onPreviousClick(item: MusicItem?)
        fun onNextClick(item: MusicItem?)
        fun onModeClick(item: MusicItem?)
        fun onPlaylistClick(item: MusicItem?)
        fun onSeekStart()
        fun onSeekStop(progress: Int)
        fun onSeekProgress(item: MusicItem?, progress: Int)
    }

    private var binding: MusicPlayViewBinding
    /**
     * The item passed to every listener callback; bindItem replaces it on each call.
     */
    private var currentItem: MusicItem? = null
    var onMusicPlayListener: OnMusicPlayListener? = null
    /**
     * Holds the item from the previous bindItem, compared by data to decide whether the
     * track-level text needs redrawing.
     */
    private var lastItem: MusicItem? = null

    init {
        binding = MusicPlayViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.playButton.setOnThrottledClick {
            // The button's current selected state picks the callback, and the state is then
            // toggled so the icon reflects the request before any bindItem arrives.
            val selected = binding.playButton.isSelected
            if (selected) {
                onMusicPlayListener?.onPause(
                    currentItem
                )
            } else {
                onMusicPlayListener?.onPlay(
                    currentItem
                )
            }
            binding.playButton.isSelected = !selected
        }
        binding.stopButton.setOnThrottledClick {
            onMusicPlayListener?.onStopClick(
                currentItem
            )
            // Stop always leaves the button unselected, so the next click reports onPlay.
            binding.playButton.isSelected = false
        }
        binding.previousButton.setOnThrottledClick {
            onMusicPlayListener?.onPreviousClick(
                currentItem
            )
        }
        binding.nextButton.setOnThrottledClick {
            onMusicPlayListener?.onNextClick(
                currentItem
            )
        }
        binding.modeButton.setOnThrottledClick {
            onMusicPlayListener?.onModeClick(
                currentItem
            )
        }
        binding.playlistButton.setOnThrottledClick {
            onMusicPlayListener?.onPlaylistClick(
                currentItem
            )
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags are reported, so the progress that bindItem sets in code is not
                // echoed back as a seek.
                if (fromUser) {
                    onMusicPlayListener?.onSeekProgress(
                        currentItem,
                        progress
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onMusicPlayListener?.onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seekBar reports 0.
                onMusicPlayListener?.onSeekStop((seekBar?.progress ?: 0))
            }
        })
    }

    /**
     * Maps the stored mode to an icon; any value outside 0..2, such as 5, falls back to the
     * modeSequence icon.
     */
    fun setPlayModeIcon(mode: Int) {
        val iconRes = when (mode) {
            0 -> DrawableRes.modeSequence
            1 -> DrawableRes.modeRepeatOne
            2 -> DrawableRes.modeRepeatAll
            else -> DrawableRes.modeSequence
        }
        binding.modeButton.setImageResource(iconRes)
    }

    fun bindItem(item: MusicItem, currentPos: Int) {
        currentItem = item
        // The mode icon is re-read from AppSettings on every bind rather than being tracked from
        // mode clicks.
        setPlayModeIcon(AppSettings.musicMode)

        // Title, subtitle and seek range only change when another track is bound
        if (item.data != lastItem?.data) {
            binding.titleView.text =
                if (item.displayName.isNullOrBlank()) context.getString(ResourceIds.noTitle) else item.displayName
            binding.subtitleView.text = MusicFormatter.getSubtitle(context, item)
            // Setting max here, before progress is assigned below, keeps a new track's position
            // from being clamped to the previous track's length.
            binding.seekBar.max = item.duration.toInt()
        }

        val state = MusicStateHolder.stateFlow.value
        // States 1 and 2 always show the button as selected; any other state defers to
        // isStateThreeFlag.
        val selected = if (state == 1 || state == 2) {
            true
        } else {
            MusicStateHolder.isStateThreeFlag()
        }
        binding.playButton.isSelected = selected

        // In this state, the controls are dimmed and the time is reset to zeros instead of being
        // formatted.
        if (MusicStateHolder.isStateMinusOne()) {
            binding.playButton.alpha = 0.5f
            binding.seekBar.alpha = 0.5f
            binding.timeView.text = "00:00 / 00:00"
        } else {
            binding.playButton.alpha = 1f
            binding.seekBar.alpha = 1f
            binding.timeView.text =
                MusicFormatter.formatDuration(currentPos.toLong()) + " / " + MusicFormatter.formatDuration(
                    item.duration
                )
        }

        binding.seekBar.progress = currentPos
        binding.titleView.requestFocus()
        // Stored last, so the next call compares against this track.
        lastItem = item
    }
}
