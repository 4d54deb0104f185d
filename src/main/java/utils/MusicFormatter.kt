/*
 * Turns song data and the play mode into text, icons and values for display. The mode stored in
 * AppSettings is first mapped to a loop-style code, and that code then selects both the icon and
 * the label.
 */
package utils

import android.content.Context
import android.net.Uri
import app.ids.DrawableRes
import media.R
import prefs.AppSettings
import media.music.MusicItem
import java.util.Locale

object MusicFormatter {


    fun getTitleOrFallback(context: Context, item: MusicItem): String? {
        return if (item.displayName.isNullOrBlank()) context.getString(R.string.no_title) else item.displayName
    }

    fun getLoopStyleCode(): Int {
        // Mode 0 maps to style 1, mode 1 to style 2, and any other mode to style 0. The icon and
        // text methods below read these codes.
        return when (AppSettings.musicMode) {
            0 -> 1
            1 -> 2
            else -> 0
        }
    }

    fun getLoopIconRes( loopStyle: Int): Int {
        return when (loopStyle) {
            1 -> DrawableRes.icLoopOne
            2 -> DrawableRes.icLoopShuffle
            else -> DrawableRes.icLoopAll
        }
    }

    fun getLoopText(context: Context, loopStyle: Int): String {
        return when (loopStyle) {
            1 -> context.getString(R.string.loop_one)
            2 -> context.getString(R.string.loop_shuffle)
            else -> context.getString(R.string.loop_all)
        }
    }

    /**
     * Converts milliseconds to mm:ss without capping minutes, so 125000 gives "02:05" and 3725000
     * gives "62:05". The English locale keeps the digits ASCII.
     */
    fun formatDuration(duration: Long): String {
        val totalSeconds = duration / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }


    fun getSubtitle(context: Context, item: MusicItem): String {
        val album = item.album
        val artist = item.artist
        return when {
            // When both are present the result is "artist | album". When both are blank it is an
            // empty string.
            !album.isNullOrBlank() && !artist.isNullOrBlank() -> "$artist | $album"
            !album.isNullOrBlank() -> album
            !artist.isNullOrBlank() -> artist
            else -> ""
        }
    }

    fun isSameSong(item1: MusicItem?, item2: MusicItem?): Boolean {
        // Two songs count as the same when their file paths are equal. A null on either side is
        // never the same.
        if (item1 == null || item2 == null) return false
        return item2.data == item1.data
    }

    /**
     * A null path is parsed as an empty string.
     */
    fun getUri(item: MusicItem): Uri = Uri.parse(item.data?:"")

}
