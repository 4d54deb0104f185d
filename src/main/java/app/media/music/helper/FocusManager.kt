/*
 * Wraps Android audio focus around a playback client that is reached only through
 * PlaybackCallback. acquireFocus builds one AudioFocusRequest that accepts delayed gain, registers
 * the inner listener on it and requests focus. A granted result calls play at once, and a delayed
 * result sets pendingResume so the later AUDIOFOCUS_GAIN callback calls play. System focus changes
 * pass through dispatchFocusChange, which updates the flags under lock and then pauses or resumes.
 * The callback must be set before acquireFocus, because with no callback the play and pause calls
 * do nothing.
 */
package app.media.music.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

class FocusManager(private val context: Context) {
    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null
    /**
     * True only between an AUDIOFOCUS_REQUEST_DELAYED result and the next gain, loss or abandon;
     * it decides whether a gain resumes playback.
     */
    private var pendingResume = false
    private var hasAudioFocus = false
    /**
     * Set by transient losses so that a later gain marks focus as held again, even though no play
     * call follows.
     */
    private var transientLoss = false
    private var playback: PlaybackCallback? = null
    private val focusListener = AudioFocusListener()
    /**
     * Guards grouped flag writes so that each focus event changes its flags together.
     */
    private val lock = Any()

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            dispatchFocusChange(focusChange)
        }
    }

    /**
     * Example: a transient loss followed by a gain sets transientLoss true, and the gain then sets
     * hasAudioFocus true without calling play because pendingResume is false. A gain with neither
     * flag set changes nothing.
     */
    private fun dispatchFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                synchronized(lock) {
                    transientLoss = false
                    pendingResume = false
                    hasAudioFocus = false
                }
                pausePlayback()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Playback only resumes when the gain completes a delayed request
                val shouldRestore = pendingResume
                if (shouldRestore || transientLoss) {
                    synchronized(lock) {
                        pendingResume = false
                        transientLoss = false
                        hasAudioFocus = true
                    }
                    if (shouldRestore) {
                        resumePlayback()
                    }
                }
            }
            // A duck request is handled like a full transient loss, so playback is paused rather
            // than lowered.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                synchronized(lock) {
                    transientLoss = true
                    pendingResume = false
                    hasAudioFocus = false
                }
                pausePlayback()
            }
        }
    }

    private fun pausePlayback() {
        playback?.pause()
    }

    private fun resumePlayback() {
        playback?.play()
    }

    private fun requestAudioFocus() {
        // Built once and reused, so abandonAudioFocusRequest receives the same request object that
        // was requested.
        if (focusRequest == null) {
            val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            val attrsBuilder = AudioAttributes.Builder()
            attrsBuilder.setUsage(AudioAttributes.USAGE_GAME)
            attrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            builder.setAudioAttributes(attrsBuilder.build())
            // Allows requestAudioFocus to return AUDIOFOCUS_REQUEST_DELAYED, which the when below
            // turns into pendingResume.
            builder.setAcceptsDelayedFocusGain(true)
            builder.setOnAudioFocusChangeListener(focusListener)
            focusRequest = builder.build()
        }

        // Null when audioManager is null, and then the else branch leaves both flags false.
        val requestResult = focusRequest?.let { audioManager?.requestAudioFocus(it) }
        synchronized(lock) {
            // GRANTED plays now, gives pendingResume false and hasAudioFocus true; DELAYED gives
            // true and false; any other result clears both. play runs while the lock is held.
            pendingResume = when (requestResult) {
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> true
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> { resumePlayback(); false }
                else -> false
            }
            hasAudioFocus = requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
    }

    private fun releaseFocusIfGranted() {
        // Abandons when focus is held or a request is still delayed, so a later gain does not
        // resume playback.
        if (!hasAudioFocus && !pendingResume) return
        abandonAudioFocus()
        synchronized(lock) {
            hasAudioFocus = false
            pendingResume = false
        }
    }

    private fun abandonAudioFocus() {
        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
    }

    fun isFocusGranted(): Boolean = hasAudioFocus

    fun releaseFocus() = releaseFocusIfGranted()

    fun acquireFocus() = requestAudioFocus()

    fun setPlaybackCallback(callback: PlaybackCallback?) {
        playback = callback
    }

    interface PlaybackCallback {
        fun play()
        fun pause()
    }
}
