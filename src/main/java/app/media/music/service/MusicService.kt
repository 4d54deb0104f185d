/*
 * Runs an Android service that is both started and bound, owns one lazily built MusicBinder, and
 * offers companion helpers that send it action intents. On create it streams all MusicItems from
 * MusicDatabaseHelper into a shared StateFlow. The first emission sets isPlayingState to true,
 * which makes a collector replay the last handled intent. Each start command is handled in a
 * coroutine: the play action starts music only under stored-state conditions, pause pauses, and
 * stop ends the service. onDestroy cancels coroutines, releases the binder and resets
 * PlayStateHolder to 0.
 */
package app.media.music.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.music.db.MusicDatabaseHelper
import app.music.panel.MusicStateHolder
import app.music.panel.PlayStateHolder
import prefs.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import media.music.MusicItem

class MusicService : Service() {
    companion object {
        private val musicListState =
            MutableStateFlow<List<MusicItem>?>(null)

        /**
         * Returns the mutable flow itself, so callers can write the list as well as read it.
         */
        fun getMusicList(): MutableStateFlow<List<MusicItem>?> =
            musicListState

        /**
         * Set to true after each playback completion and never reset in this class.
         */
        private val musicEnqueued =
            MutableStateFlow(false)

        fun start(
            context: Context,
        ) {
            // This intent has no action, so handleIntent ignores it and the service is only
            // created.
            val intent = Intent(
                context,
                MusicService::class.java
            )
            context.startService(
                intent
            )
        }

        fun play(
            context: Context,
        ) {
            startAction(
                context,
                "com.home4.play"
            )
        }

        fun pause(
            context: Context,
        ) {
            startAction(
                context,
                "app.media.music.pause"
            )
        }

        fun stop(
            context: Context,
        ) {
            startAction(
                context,
                "app.media.music.stop"
            )
        }

        private fun startAction(
            context: Context,
            action: String,
        ) {
            val intent = Intent(
                context,
                MusicService::class.java
            )
            intent.setAction(
                action
            )
            // startService can throw, for example when background starts are refused. Any
            // exception is swallowed, so the action is silently dropped.
            try {
                context.startService(
                    intent
                )
            } catch (ignored: Exception) {
            }
        }
    }

    private val isPlayingState =
        MutableStateFlow(false)
    /**
     * Lazy, so applicationContext is ready by first use, which happens in onCreate when the
     * completion listener is set.
     */
    val binder by lazy {
        MusicBinder(applicationContext)
    }

    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )
    /**
     * Remembers the last intent handled, so it can be replayed once the music list has loaded.
     */
    private var currentIntent: Intent? = null

    override fun onBind(
        intent: Intent,
    ): IBinder? = binder

    override fun onCreate() {
        super.onCreate()
        // StateFlow drops equal values. The initial false is ignored, the first true replays
        // currentIntent, and later loads that set true again do not trigger it.
        scope.launch {
            isPlayingState.collect {
                if (it) {
                    handleIntent(
                        currentIntent
                    )
                }
            }
        }

        loadData()
        // On completion the binder picks its next item through playPrevious, which uses
        // getNextPlayable.
        binder.setOnCompletionListener {
            binder.playPrevious()
            musicEnqueued.value =
                true
        }
    }

    override fun onDestroy() {
        scope.cancel()
        binder.release()
        PlayStateHolder.setState(
            0
        )
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        scope.launch {
            handleIntent(
                intent
            )
        }
        // With START_STICKY the system may restart the service with a null intent, and
        // handleIntent then does nothing.
        return START_STICKY
    }

    private fun loadData() {
        // Cleared first so the play action is ignored until the database emits.
        musicListState.value =
            null
        // Each emission replaces the list and marks data as loaded.
        scope.launch(Dispatchers.IO) {
            MusicDatabaseHelper.getAllByFlow().collect {
                musicListState.value =
                    it
                isPlayingState.value =
                    true
            }
        }
    }

    private fun handleIntent(
        intent: Intent?,
    ) {
        // Stored even when null, which overwrites any earlier intent waiting to be replayed.
        currentIntent = intent
        val action = intent?.action
        if (action != null) {
            // Unknown actions fall through and are ignored.
            when (action) {
                "com.home4.play" -> {
                    // Play acts only if nothing is playing and the list is non-empty. On
                    // MusicStateHolder state four it resumes only when PlayStateHolder is at state
                    // nine. Otherwise it needs musicSwitchOn and a PlayStateHolder state other
                    // than five before calling playNext.
                    if (!binder.isPlaying()) {
                        val value = musicListState.value
                        when {
                            (value.isNullOrEmpty().not()) -> {
                                when {
                                    MusicStateHolder.isStateFour() -> {
                                        when {
                                            PlayStateHolder.isStateNine() -> {
                                                binder.play()
                                            }
                                        }
                                    }

                                    else -> {
                                        when {
                                            AppSettings.musicSwitchOn -> {
                                                when {
                                                    PlayStateHolder.isStateFive().not() -> {
                                                        binder.playNext()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                "app.media.music.pause" -> {
                    // The check avoids writing state 9 when nothing is playing.
                    if (binder.isPlaying()) {
                        binder.pause()
                    }
                }

                "app.media.music.stop" -> stopSelf()
                else -> {}
            }
        }
    }
}
