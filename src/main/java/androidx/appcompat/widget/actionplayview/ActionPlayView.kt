/*
 * Hosts a frame-playback player inside a FrameLayout and forwards every playback call to it. When
 * a player is assigned it builds its own child views, and it reads show2DWatermark from this view
 * while doing so, so that flag must be settled before a player is set.
 */
package androidx.appcompat.widget.actionplayview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.data.vo.ActionFrames

import app.res.ids.StyleableAttrIds

class ActionPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    @JvmField
    val views: MutableMap<Int, View> = LinkedHashMap()
    var show2DWatermark = true

    /**
     * Each non-null assignment calls attach, which adds the player's views at that moment;
     * assigning null only drops the reference.
     */
    var player: BaseActionPlayer? = null
        set(player) {
            field = player
            field?.attach(this)
        }

    init {
        // Defaults to true when the attribute is absent; the TypedArray is recycled right after it
        // is read.
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.attrIdsF)
        show2DWatermark = ta.getBoolean(StyleableAttrIds.pendingCount, true)
        ta.recycle()
    }

    fun stop() {
        player?.stop()
    }

    /**
     * With no player, queries report not playing and a zero position and duration, and commands do
     * nothing.
     */
    fun isPlaying(): Boolean {
        return player?.isPlaying() ?: false
    }

    fun pause() {
        player?.pause()
    }

    fun setActionFrames(actionFrames: ActionFrames?) {
        player?.setActionFrames(actionFrames)
    }

    fun start() {
        player?.start()
    }

    fun resume() {
        player?.resume()
    }

    fun getCurrentPosition(): Int {
        return player?.getCurrentPosition() ?: 0
    }

    fun getDuration(): Long {
        return player?.getDuration() ?: 0
    }

    fun setPlayGender(playGender: Boolean) {
        player?.setPlayGender(playGender)
    }

    fun setPlaySpeed(playSpeed: Float) {
        player?.setPlaySpeed(playSpeed)
    }
}
