/*
 * Wraps a MediaPlayerHelper in an Android Binder so a bound client can drive playback, and keeps
 * the current and previous MusicItem in a companion object shared by every instance. Each play
 * call records a click state number in PlayStateHolder, points the helper at the item's URI
 * through setMusicItem and starts it. An init coroutine collects MusicStateHolder.stateFlow and,
 * on each emission, copies the current item's path into AppSettings, updates the item's
 * isPlayError flag in the database, and picks another item through playByState when
 * isStateMinusOne holds. release cancels that coroutine and stops playback.
 */
package app.media.music.service

import android.content.Context
import android.media.MediaPlayer
import android.os.Binder
import app.media.music.helper.MediaPlayerHelper
import app.music.db.MusicDatabaseHelper
import app.music.panel.MusicStateHolder
import app.music.panel.PlayStateHolder
import app.util.AppContextHolder
import prefs.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.music.MusicItem
import utils.MusicDataManager
import utils.MusicFormatter

class MusicBinder(
    val context: Context,
) : Binder() {
    companion object {
        /**
         * Only this class can replace it: setMusicItem sets it and stop clears it, while other
         * code can only read it.
         */
        var currentItem: MusicItem? = null
            private set

        /**
         * Holds whatever was current just before the last setMusicItem call.
         */
        var previousItem: MusicItem? = null
            private set
    }

    private val mediaPlayerHelper = MediaPlayerHelper(
        AppContextHolder.appContext
    )
    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and Main.immediate runs the
     * collector on the main thread without redispatching when already there.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    init {
        // Reacts to every player state change.
        scope.launch {
            // This collect suspends for the scope's whole life and ends only when release cancels
            // the scope.
            MusicStateHolder.stateFlow.collect {
                updateNotification(it)
                val item: MusicItem? =
                    if (MusicStateHolder.isStateThreeFlag() || MusicStateHolder.isStateFour()) {
                        currentItem
                    } else {
                        currentItem
                    }
                when {
                    item != null -> {
                        updateErrorItem(it, item)
                    }
                }

                // This runs after updateErrorItem, so the error flag is written to the item that
                // failed before playByState replaces currentItem.
                if (MusicStateHolder.isStateMinusOne()) {
                    playByState()
                }
            }
        }
    }

    fun release() {
        scope.cancel()
        mediaPlayerHelper.stopPlayback()
    }

    /**
     * isStateMinusOne is checked first, so if both checks hold only the error is recorded.
     * Database writes run on the IO dispatcher, and the in-memory flag is changed before them.
     */
    private suspend fun updateErrorItem(state: Int, item: MusicItem) {
        when {
            MusicStateHolder.isStateMinusOne() -> {
                // Repeated emissions of the same state therefore write to the database only once.
                if (!item.isPlayError) {
                    item.isPlayError = true
                    withContext(Dispatchers.IO) {
                        MusicDatabaseHelper.updateSingle(
                            item
                        )
                    }
                }
            }

            MusicStateHolder.isStateThreeFlag() -> {
                if (item.isPlayError) {
                    item.isPlayError = false
                    withContext(Dispatchers.IO) {
                        // The database receives the re-queried item, not the one passed in. If the
                        // query returns null, nothing is written, although the in-memory flag is
                        // already false.
                        val newItem = MusicDataManager.querySpecialSingle(
                            context,
                            item
                        )
                        when {
                            newItem != null -> {
                                MusicDatabaseHelper.updateSingle(
                                    newItem
                                )
                            }
                        }
                        newItem
                    }
                }
            }
        }
    }

    fun pausePlayback() {
        PlayStateHolder.setState(4)
        mediaPlayerHelper.pause()
    }

    fun replay() {
        // Does nothing when there is no current item or when getNextItem returns null.
        currentItem?.let { item ->
            MusicDataManager.getNextItem(item)?.let {
                playItem(it, 2)
            }
        }
    }

    fun play() {
        mediaPlayerHelper.start()
        PlayStateHolder.setState(6)
    }

    fun pause() {
        PlayStateHolder.setState(9)
        mediaPlayerHelper.pause()
    }

    fun playNext() {
        // Takes its item from MusicDataManager.getCurrentItem rather than from this binder's
        // currentItem.
        MusicDataManager.getCurrentItem()?.let {
            playItem(
                it,
                6
            )
        }
    }

    fun stop() {
        PlayStateHolder.setState(5)
        mediaPlayerHelper.resetPlayer()
        // Once this is cleared, replay and playFollowing do nothing until setMusicItem runs again,
        // and previousItem is kept.
        currentItem = null
    }

    fun playPrevious() {
        // currentItem may be null here. When no item comes back, both MusicStateHolder states are
        // reset to 0 instead of playing.
        val next = MusicDataManager.getNextPlayable(currentItem)
        when {
            next != null -> {
                playItem(next, 7)
            }

            else -> {
                MusicStateHolder.setState(0)
                MusicStateHolder.setSecondaryState(0)
            }
        }
    }

    fun resume() {
        mediaPlayerHelper.start()
        PlayStateHolder.setState(3)
    }

    fun seekTo(ms: Int) {
        mediaPlayerHelper.seekTo(ms)
    }

    fun getCurrentPosition(): Int {
        return mediaPlayerHelper.getCurrentPosition()
    }

    fun isPlaying(): Boolean {
        return mediaPlayerHelper.isPlaying()
    }

    fun setVolume(volume: Float) {
        mediaPlayerHelper.setVolume(volume)
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        mediaPlayerHelper.setOnCompletionListener(listener)
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        mediaPlayerHelper.setOnErrorListener(listener)
    }

    fun setMusicItem(
        musicItem: MusicItem,
    ) {
        // The old item must be saved before currentItem is overwritten.
        previousItem = currentItem
        currentItem = musicItem
        mediaPlayerHelper.setSource(
            MusicFormatter.getUri(musicItem)
        )
    }

    fun playItem(
        musicItem: MusicItem,
        clickState: Int,
    ) {
        // Order is state first, then source, then start, and the helper can only start after
        // setSource.
        PlayStateHolder.setState(clickState)
        setMusicItem(musicItem)
        mediaPlayerHelper.start()
    }

    private fun playByState() {
        // Returns early on PlayStateHolder state three. State one goes to playFollowing, and any
        // other state goes to playPrevious.
        if (PlayStateHolder.isStateThree()) {
            return
        }
        when {
            PlayStateHolder.isStateOne() -> {
                playFollowing()
            }

            else -> {
                playPrevious()
            }
        }
    }

    fun playFollowing() {
        currentItem?.let { item ->
            MusicDataManager.getPreviousItem(item)?.let {
                playItem(it, 1)
            }
        }
    }

    private fun updateNotification(
        state: Int,
    ) {
        when {
            MusicStateHolder.isStateThreeFlag() -> {
                currentItem?.let {
                    val path = it.data
                    // A null data path is stored as an empty string.
                    AppSettings.currentMusicName = path ?: ""
                }
            }
        }
    }
}
