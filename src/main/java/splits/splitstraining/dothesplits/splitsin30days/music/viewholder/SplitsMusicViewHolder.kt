/*
 * Ties music playback to the lifecycle of an Activity or Fragment: after register adds it as an
 * observer, it binds to MusicService on start, starts music on resume when MusicPrefs has music
 * on, and on destroy stops playback, unbinds and stops the service. The binder arrives later
 * through serviceConnection, so startMusic can run before it exists; onServiceConnected then
 * pushes the saved track. The flags inBackground, musicStarted and exiting are shared by the
 * lifecycle callbacks and the public methods, and they decide whether music starts, resumes or is
 * held back.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.viewholder

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import musicsettings.MusicPrefs
import musicconfig.MusicSwitch
import musicmodel.MusicItem
import executor.BackgroundExecutor
import kotlinx.coroutines.launch
import exitinfo.ExitHelper
import musicutil.MusicEvents
import musicutil.MusicItemUtil

class SplitsMusicViewHolder(private val owner: LifecycleOwner) : DefaultLifecycleObserver {

    /**
     * Set by pauseMusic. While it is true, onResume does not start music and onServiceConnected
     * does not push a track.
     */
    private var inBackground = false
    /**
     * Set by startMusic. restoreMusicOnResume uses it to choose between resuming the binder and a
     * fresh start.
     */
    private var musicStarted = false
    /**
     * Set by markExiting and cleared by restoreMusicOnResume. It blocks the same paths as
     * inBackground.
     */
    private var exiting = false

    private var musicBinder: MusicBinder? = null

    private val tag = "SplitsMusicViewHolder"

    /**
     * Resolves the owner again on each access. For a Fragment, the !! throws a
     * NullPointerException when the fragment has no context, and any other owner type throws
     * IllegalStateException.
     */
    private val context: Context
        get() {
            return when (val activatedUser = owner) {
                is Activity -> {
                    activatedUser
                }
                is Fragment -> {
                    activatedUser.context!!
                }
                else -> error("owner must be Activity or Fragment")
            }
        }

    private fun onItemSelected(musicItem: MusicItem) {
        // Clear the saved track and stop when the given item is the one playing now
        val currentItem = MusicBinder.currentItem()
        if (currentItem != null && MusicItemUtil.isSame(currentItem, musicItem)) {
            MusicPrefs.setTrack("")
            stopMusic()
        }
    }

    private fun startMusic() {
        MusicService.start(context)
        // musicBinder stays null until onServiceConnected runs, which then pushes the saved track.
        musicBinder?.setTrack(MusicPrefs.getTrack())
        musicStarted = true
    }

    private fun stopMusic() {
        // When MusicSwitch.isPlaybackAllowed returns false, neither the service nor the binder is
        // told to stop.
        if (!MusicSwitch.isPlaybackAllowed()) {
            return
        }
        MusicService.stop(context)
        // The binder is copied into a local before the background task is queued, so
        // unbindMusicService setting the field to null later does not change which binder gets
        // stopped.
        val binder = musicBinder
        BackgroundExecutor.execute { binder?.stop() }
    }

    private fun stopService() {
        context.stopService(Intent(context, MusicService::class.java))
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // as? gives null when the IBinder is not a MusicBinder, so the later calls are
            // skipped.
            musicBinder = service as? MusicBinder
            musicBinder?.setOnInfoListener { _, _, _ -> true }
            // Covers a startMusic call that ran before the connection existed: the saved track is
            // applied now, unless the owner has since gone to the background or is exiting.
            if (musicStarted && !inBackground && !exiting) musicBinder?.setTrack(MusicPrefs.getTrack())
        }

        override fun onServiceDisconnected(name: ComponentName) {
            musicBinder = null
        }
    }

    private fun unbindMusicService() {
        // Any Throwable from unbindService is printed and swallowed, so onDestroy still goes on to
        // stopService.
        try {
            if (musicBinder != null) {
                context.unbindService(serviceConnection)
                musicBinder = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // BIND_AUTO_CREATE creates the service if needed; musicBinder is filled in later by
        // onServiceConnected.
        context.bindService(Intent(context, MusicService::class.java), serviceConnection,
                Context.BIND_AUTO_CREATE)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        owner.lifecycleScope.launch {
            // The flags are read when the coroutine runs, not when onResume is called.
            if (inBackground || exiting) return@launch
            if (MusicPrefs.isMusicOn()) {
                startMusic()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        MusicEvents.subscribe {
            onItemSelected(it)
        }
    }


    fun register() {
        owner.lifecycle.addObserver(this)
    }

    fun markExiting() {
        exiting = true
        musicBinder?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Playback stops first, while musicBinder is still set, because unbindMusicService clears
        // it; the started service is then stopped on its own.
        stopMusic()
        unbindMusicService()
        stopService()
    }

    fun pauseMusic() {
        inBackground = true
        stopMusic()
    }

    fun restoreMusicOnResume() {
        // Does nothing unless the owner is at least STARTED. A failed exit-info restore is only
        // logged and does not stop the restore.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        if (!ExitHelper.isInfoRestored()) {
            Log.e(tag, "exitInfoRestoreMusic")
        }
        exiting = false
        if (musicStarted) {
            musicBinder?.resume()
        } else {
            startMusic()
        }
    }

    fun ensureMusicService() {
        if (MusicSwitch.isServiceAllowed()) {
            MusicService.attach(context)
        }
    }


}
