/*
 * Drives one MediaPlayer behind MediaController.MediaPlayerControl, records progress in
 * MusicStateHolder and gates playback on audio focus through a FocusManager. The constructor wires
 * FocusManager callbacks and the player's listeners, and each internal handler updates the shared
 * state before it forwards to an optional external listener. setSource resets the player and
 * openSource starts prepareAsync. preparedHandler then enables pause and seek, applies any stored
 * seek, and calls start when MusicStateHolder.isSecondaryStateThree() holds. start plays only
 * while focus is held and otherwise requests it, and the focus callback's play starts the player
 * once focus is granted. After stopPlayback, mediaPlayer is null and the null-safe calls here do
 * nothing.
 */
package app.media.music.helper

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnInfoListener
import android.media.MediaPlayer.OnPreparedListener
import android.net.Uri
import android.widget.MediaController
import app.music.panel.MusicStateHolder
import app.music.panel.MusicTimerHelper
import app.music.panel.PlayStateHolder
import prefs.AppSettings

class MediaPlayerHelper(private val context: Context) : MediaController.MediaPlayerControl {
    private val tracker = MusicTimerHelper()
    private var completionListener: OnCompletionListener? = null
    private var preparedListener: OnPreparedListener? = null
    /**
     * Last percentage reported by buffering updates; openSource resets it to 0 for each new
     * source.
     */
    private var bufferPercent = 0
    private var errorListener: OnErrorListener? = null
    private var infoListener: OnInfoListener? = null
    private var focusManager: FocusManager? = null
    private var mediaPlayer: MediaPlayer? = null
    private var sourceUri: Uri? = null
    private var pausable = false
    private var seekBackwardable = false
    private var seekForwardable = false
    /**
     * 0 means not yet known; filled from the first player or from a temporary player in
     * getAudioSessionId.
     */
    private var audioSessionId: Int = 0
    /**
     * Seek stored by seekTo while not in a playback state and applied once prepared; 0 means none,
     * so a seek to 0 before prepare leaves nothing pending.
     */
    private var pendingSeekPosition = 0

    private var preparedHandler: OnPreparedListener =
        OnPreparedListener { player ->
            MusicStateHolder.setState(2)
            seekForwardable = true
            seekBackwardable = true
            pausable = true
            preparedListener?.onPrepared(mediaPlayer)
            // seekTo stores the position again if isInPlaybackState is still false here.
            if (pendingSeekPosition != 0) {
                seekTo(pendingSeekPosition)
            }
            if (MusicStateHolder.isSecondaryStateThree()) {
                start()
            }
        }

    private val completionHandler: OnCompletionListener =
        OnCompletionListener { player ->
            MusicStateHolder.setState(5)
            MusicStateHolder.setSecondaryState(5)
            completionListener?.onCompletion(mediaPlayer)
        }

    private val infoHandler: OnInfoListener =
        OnInfoListener { player, what, extra ->
            infoListener?.onInfo(player, what, extra)
            // Returning true reports the info event as handled.
            true
        }

    private val errorHandler: OnErrorListener =
        OnErrorListener { _, what, extra ->
            MusicStateHolder.setState(-1)
            MusicStateHolder.setSecondaryState(-1)
            errorListener?.onError(mediaPlayer, what, extra)
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // the completion listener.
            true
        }

    private val bufferingHandler: OnBufferingUpdateListener =
        OnBufferingUpdateListener { _: MediaPlayer?, percent: Int ->
            bufferPercent = percent
        }

    init {
        focusManager = FocusManager(context)
        // play returns early when MusicStateHolder.isStateMinusOne() holds; otherwise it starts
        // the player directly, without start()'s focus check, because FocusManager calls it only
        // on a grant or a resuming gain.
        focusManager!!.setPlaybackCallback(object : FocusManager.PlaybackCallback {
            override fun pause() {
                PlayStateHolder.setState(9)
                this@MediaPlayerHelper.pause()
            }

            override fun play() {
                if (MusicStateHolder.isStateMinusOne()) {
                    return
                }
                mediaPlayer?.start()
                MusicStateHolder.setState(3)
                tracker.startTimer()
            }
        })

        MusicStateHolder.setState(0)
        MusicStateHolder.setSecondaryState(0)
        releasePlayer()
        try {
            mediaPlayer = MediaPlayer()
            // audioSessionId is 0 on construction, so this branch copies the new player's session
            // id.
            if (audioSessionId != 0) {
                mediaPlayer!!.setAudioSessionId(audioSessionId)
            } else {
                audioSessionId = mediaPlayer!!.audioSessionId
            }
            mediaPlayer!!.setOnPreparedListener(preparedHandler)
            mediaPlayer!!.setOnCompletionListener(completionHandler)
            mediaPlayer!!.setOnErrorListener(errorHandler)
            mediaPlayer!!.setOnInfoListener(infoHandler)
            mediaPlayer!!.setOnBufferingUpdateListener(bufferingHandler)
            mediaPlayer!!.setScreenOnWhilePlaying(true)
            val volume = AppSettings.volume
            mediaPlayer!!.setVolume(volume, volume)
        } catch (ex: Exception) {
            MusicStateHolder.setState(-1)
            MusicStateHolder.setSecondaryState(-1)
            // The error reaches any external listener only if one was set before construction
            // finished.
            errorHandler.onError(mediaPlayer, 1, 0)
        }
    }

    /**
     * setDataSource is valid only on an idle player, so callers reset first, as setSource does; a
     * failure here records state -1 without calling errorListener.
     */
    private fun openSource() {
        if (sourceUri == null) return
        try {
            mediaPlayer?.apply {
                bufferPercent = 0
                setDataSource(context, sourceUri!!)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                prepareAsync()
                // Recorded right after prepareAsync returns, before preparedHandler later records
                // state 2.
                MusicStateHolder.setState(1)
            }
        } catch (ex: Exception) {
            MusicStateHolder.setState(-1)
            MusicStateHolder.setSecondaryState(-1)
        }
    }

    private fun isInPlaybackState(): Boolean {
        return mediaPlayer != null && MusicStateHolder.isTransitioning()
    }

    override fun canPause(): Boolean = pausable
    override fun canSeekBackward(): Boolean = seekBackwardable
    override fun canSeekForward(): Boolean = seekForwardable

    override fun getAudioSessionId(): Int {
        if (audioSessionId == 0) {
            // A throwaway player supplies a session id when none has been read yet, and is
            // released at once.
            val tmp = MediaPlayer()
            audioSessionId = tmp.audioSessionId
            tmp.release()
        }
        return audioSessionId
    }

    override fun getBufferPercentage(): Int {
        return if (mediaPlayer != null) bufferPercent else 0
    }

    override fun getCurrentPosition(): Int {
        // Falls back to 0 for position and -1 for duration while isInPlaybackState is false.
        return if (isInPlaybackState()) mediaPlayer?.currentPosition ?: 0 else 0
    }

    override fun getDuration(): Int {
        return if (isInPlaybackState()) mediaPlayer?.duration ?: -1 else -1
    }

    override fun isPlaying(): Boolean {
        return isInPlaybackState() && (mediaPlayer?.isPlaying == true)
    }

    fun stopPlayback() {
        // Dropping the external listener first means no later completion is forwarded to it.
        setOnCompletionListener(null)
        tracker.stopTimer()
        mediaPlayer?.apply {
            stop()
            release()
            mediaPlayer = null
            MusicStateHolder.setState(0)
            MusicStateHolder.setSecondaryState(0)
            // Focus is released only when a player existed, since this sits inside the apply
            // block.
            focusManager?.releaseFocus()
        }
    }

    override fun pause() {
        // The timer pauses on every call, but the player pauses only while it is actually playing.
        tracker.pauseTimer()
        if (isInPlaybackState() && mediaPlayer?.isPlaying == true) {
            mediaPlayer!!.pause()
            MusicStateHolder.setState(4)
        }
        // Recorded even when nothing was paused, so it replaces a 3 left by an earlier start.
        MusicStateHolder.setSecondaryState(4)
    }

    fun setOnCompletionListener(listener: OnCompletionListener?) {
        completionListener = listener
    }

    fun setOnErrorListener(listener: OnErrorListener) {
        errorListener = listener
    }

    fun setSource(uri: Uri) {
        // Resetting returns the player to idle, which openSource needs before it can call
        // setDataSource again.
        mediaPlayer?.reset()
        sourceUri = uri
        MusicStateHolder.setState(0)
        MusicStateHolder.setSecondaryState(0)
        openSource()
    }

    override fun seekTo(ms: Int) {
        if (isInPlaybackState()) {
            mediaPlayer?.seekTo(ms)
            pendingSeekPosition = 0
        } else {
            pendingSeekPosition = ms
        }
    }

    override fun start() {
        if (isInPlaybackState()) {
            // Without focus, acquireFocus runs instead; a granted or later delayed gain then calls
            // the callback's play, which starts the player and timer.
            if (focusManager?.isFocusGranted() == true) {
                mediaPlayer?.start()
                MusicStateHolder.setState(3)
                tracker.startTimer()
            } else {
                focusManager?.acquireFocus()
            }
        }
        // Recorded even when the player is not ready, so preparedHandler can start playback once
        // preparation finishes.
        MusicStateHolder.setSecondaryState(3)
    }

    private fun releasePlayer() {
        mediaPlayer?.apply {
            // reset comes before release, then the field is cleared so the null checks elsewhere
            // see no player.
            reset()
            release()
            mediaPlayer = null
            MusicStateHolder.setState(0)
            MusicStateHolder.setSecondaryState(0)
            focusManager?.releaseFocus()
        }
    }

    fun resetPlayer() {
        // Keeps the same player object but leaves it idle, so setSource is needed before it can
        // play again.
        mediaPlayer?.reset()
        MusicStateHolder.setState(0)
        MusicStateHolder.setSecondaryState(0)
    }

    fun setVolume(volume: Float) {
        // Outside a playback state the volume is dropped, not stored; the constructor applies
        // AppSettings.volume instead.
        if (isInPlaybackState()) {
            mediaPlayer?.setVolume(volume, volume)
        }
    }
}
