/*
 * Shows a download-failed panel where retry calls execute and cancel calls cancel on the current
 * ActionCallback; if no callback is set, taps do nothing.
 */
package app.media.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.popup.ActionCallback
import databinding.MusicDownloadFailBinding
import click.setOnThrottledClick

class MusicDownloadFailView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding = MusicDownloadFailBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * This is read on each tap, so it can be set after construction.
     */
    var onDownloadMusicListener: ActionCallback? = null

    init {
        binding.retryButton.setOnThrottledClick {
            onDownloadMusicListener?.execute()
        }
        binding.cancelButton.setOnThrottledClick {
            onDownloadMusicListener?.cancel()
        }
    }
}
