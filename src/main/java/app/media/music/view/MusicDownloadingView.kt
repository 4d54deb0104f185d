/*
 * Shows download progress as a bar plus a line of text that ends in animated dots. showDownloading
 * and showProgress each set the mode, keep progress from going down, and update both views. A
 * runnable started in init reposts itself and redraws the last mode every 500 ms with the next dot
 * count. In RTL locales the bar is rotated so it fills from the right.
 */
package app.media.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.popup.ActionCallback
import databinding.MusicDownloadingBinding
import click.setOnThrottledClick
import app.language.LocaleHelper
import music.R

class MusicDownloadingView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding = MusicDownloadingBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    var onDownloadMusicListener: ActionCallback? = null
    private var progress: Int = 0
    private var downloading: Boolean = false
    private var dotIndex: Int = 0

    companion object {
        private val dots = arrayOf(".", "..", "...")
    }

    init {
        binding.run {
            // Inside binding.run, progress refers to the binding's bar rather than the Int field,
            // so this caps the bar at 100.
            progress.max = 100
            cancel.setOnThrottledClick {
                onDownloadMusicListener?.cancel()
            }
        }

        progress = 0
        if (LocaleHelper.isRtlLanguage(context)) {
            binding.progress.rotation = 180F
        }
        showProgress(progress)
        scheduleTick()
    }

    // Cycles the trailing dots every 500 ms and redraws the current state.
    private fun scheduleTick() {
        // The cycle starts at one dot, and the first tick 500 ms later moves it to two.
        dotIndex = 0
        val runnable: Runnable = object : Runnable {
            override fun run() {
                dotIndex += 1
                if (dotIndex > 2) {
                    dotIndex = 0
                }

                if (downloading) {
                    showDownloading(progress)
                } else {
                    showProgress(progress)
                }
                // Reposting itself keeps the animation going, with dotIndex running 0, 1, 2, 0
                // every half second.
                binding.root.postDelayed(this, 500L)
            }
        }

        binding.root.postDelayed(runnable, 500L)
    }

    fun showDownloading(progress: Int) {
        this.downloading = true
        // Progress only moves forward: if it is at 40, a call with 30 keeps 40, while a call with
        // 55 raises it to 55.
        this.progress = if (progress < this.progress) {
            this.progress
        } else {
            progress
        }

        binding.text.setText(
            context.getString(R.string.music_downloading) + dots[dotIndex % dots.size]
        )
        binding.progress.progress = this.progress
    }

    fun showProgress(progress: Int) {
        this.downloading = false
        this.progress = if (progress < this.progress) {
            this.progress
        } else {
            progress
        }

        // For example, progress 45 with dotIndex 2 shows the progress text, three dots and
        // "(45%)"; the downloading text leaves out the percentage.
        binding.text.setText(
            context.getString(R.string.music_download_progress) + dots[dotIndex % dots.size] + "(" + this.progress + "%)"
        )
        binding.progress.progress = this.progress
    }
}
