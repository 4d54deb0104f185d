/*
 * Defines the contract an ActionPlayView drives: attach to the view, take frames, then start,
 * pause, resume or stop. The asset-path helpers and readiness flags live in the companion, so
 * every player shares them. By default start and speed do nothing, and position and duration are
 * zero.
 */
package androidx.appcompat.widget.actionplayview

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.data.vo.ActionFrames

abstract class BaseActionPlayer(protected val context: Context) {

    companion object {

        fun extractAssetPath(imagePath: String): String {
            val head = imagePath.indexOf("file:///android_asset/")
            return imagePath.substring(head + "file:///android_asset/".length)
        }

        /**
         * These three flags are only set here, so isAssetsReady() always returns false and the
         * other two always return true.
         */
        private var isAssetsReady = false

        fun isAssetsReady(): Boolean {
            return isAssetsReady
        }

        private var isFramesReady = true

        fun isFramesReady(): Boolean {
            return isFramesReady
        }

        private var isWatermarkReady = true

        fun isWatermarkReady(): Boolean {
            return isWatermarkReady
        }

        /**
         * True when the marker appears anywhere in a non-empty path, not only at its start.
         */
        fun isAssetPath(path: String): Boolean {
            return !TextUtils.isEmpty(path) && path.indexOf("file:///android_asset/") >= 0
        }
    }

    private var manualPlayGender: Boolean? = null

    open fun setPlayGender(playGender: Boolean) {
        manualPlayGender = playGender
    }

    open fun start() {

    }

    open fun setPlaySpeed(speed: Float) {

    }

    abstract fun stop()

    abstract fun attach(actionPlayView: ActionPlayView)

    abstract fun isPlaying(): Boolean

    abstract fun pause()

    abstract fun setActionFrames(actionFrames: ActionFrames?)

    abstract fun resume()

    open fun getCurrentPosition(): Int {
        return 0
    }

    open fun getDuration(): Long {
        return 0
    }
}
