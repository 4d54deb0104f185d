/*
 * Holds the display state of one music item: the download flag and progress, the playing progress,
 * the rotation, the animation progress and an optional ValueAnimator. Its equals, hashCode and
 * toString are written out by hand over every field, so two states compare as values.
 */
package app.music

import android.animation.ValueAnimator
import media.music.MusicItem

/**
 * Music item state.
 *
 * @param isDownloading If music is downloading
 * @param downloadProgress Download progress
 * @param playingProgress Playing progress
 */
class MusicItemState(
    val musicItem: MusicItem,
    var isDownloading: Boolean = false,
    var downloadProgress: Int = 0,
    /**
     * 音乐播放进度
     */
    var playingProgress: Long = -1,
    var rotation: Float = 0f,
    var lottieProgress: Float = 0f,
    var anim: ValueAnimator? = null,
) {
    /**
     * Two states are equal only when all seven fields match; the floats are compared with
     * compareTo, so NaN equals NaN and 0.0f differs from -0.0f, and the animator is compared with
     * its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicItemState) return false
        if (musicItem != other.musicItem) return false
        if (isDownloading != other.isDownloading) return false
        if (downloadProgress != other.downloadProgress) return false
        if (playingProgress != other.playingProgress) return false
        if (rotation.compareTo(other.rotation) != 0) return false
        if (lottieProgress.compareTo(other.lottieProgress) != 0) return false
        if (anim != other.anim) return false
        return true
    }

    /**
     * Every field is a var, so the hash changes whenever a field changes; don't mutate a state
     * while it is a key in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = musicItem.hashCode()
        result = 31 * result + isDownloading.hashCode()
        result = 31 * result + downloadProgress.hashCode()
        result = 31 * result + playingProgress.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + lottieProgress.hashCode()
        result = 31 * result + (anim?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The output is labelled SplitsMusicItem, not with the class name.
        return "SplitsMusicItem(musicItem=$musicItem," +
                " isDownloading=$isDownloading," +
                " downloadProgress=$downloadProgress," +
                " playingProgress=$playingProgress," +
                " rotation=$rotation," +
                " lottieProgress=$lottieProgress," +
                " anim=$anim)"
    }
}
