/*
 * Keeps background music in step with an Activity or Fragment lifecycle: it binds to MusicService
 * on start, starts playback on resume when the music setting is on, and stops playback, unbinds
 * and stops the service on destroy. The m method must be called first so these callbacks run at
 * all. A start request is held in startPending until both the binder is connected and the song
 * list is non-empty. It can be consumed from onServiceConnected, from startMusicService, or from a
 * coroutine that waits for the list. The userStopped and paused flags block automatic restarts,
 * and n and p pause and restore playback.
 */
package app.music.viewholder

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
import app.music.isSameAs
import app.music.SplitsMusicRepository
import app.music.panel.MusicStateHolder
import app.music.panel.PlayStateHolder
import config.AppConfig
import extensions.ioSuspend
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import prefs.AppSettings

class SplitsMusicViewHolder(private val lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {
    private val tag = "SplitsMusicViewHolder"

    /** 用户已主动触发停止，之后不再自动启动 */
    private var userStopped = false

    /** 当前页面是否处于暂停状态 */
    private var paused = false

    /** 服务是否已启动（用于 resume 决策） */
    private var serviceStarted = false

    /** 是否有待开始播放的请求（等待 binder 就绪） */
    private var startPending = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName?,
            service: IBinder?
        ) {
            // The safe cast leaves binder null for any other binder type, so
            // tryConsumePendingStart returns early and the start stays pending.
            binder = service as? MusicBinder
            binder?.setOnErrorListener { _, _, _ -> true }

            // binder 就绪后，消费 pending 的 start 请求
            tryConsumePendingStart()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // While binder is null, start requests stay pending until the service connects again.
            binder = null
        }
    }

    private var binder: MusicBinder? = null

    /** 是否已调用 bindService（用于解绑决策） */
    private var bound = false

    private fun unbindMusicService() {
        try {
            // Skips unbinding when bindService was never called.
            if (bound) {
                // The flag is cleared before unbindService, so a second call or a throwing unbind
                // never tries to unbind again.
                bound = false
                getContext().unbindService(connection)
                binder = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun getContext(): Context {
        // requireContext throws when the Fragment is not attached, and any other owner type throws
        // here.
        return when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.requireContext()
            else -> throw IllegalStateException("owner must be Activity or Fragment")
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // If the item being pruned matches the item now playing, the saved track name is cleared
        // and playback stops.
        SplitsMusicRepository.pruneMusicDatabase { item ->
            val current = MusicBinder.currentItem

            if (current != null && current.isSameAs(item)) {
                AppSettings.currentMusicName = ""
                stopMusic()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 绑定服务，等待 binder 就绪后由 onServiceConnected 消费 pending start
        getContext().bindService(
            Intent(getContext(), MusicService::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )
        bound = true

    }

    fun m() {
        // Until this runs, none of the lifecycle overrides are called.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun n() {
        // Setting paused stops onResume from auto-starting and tells p to restore playback.
        paused = true
        binder?.pause()
    }

    fun o() {
        // userStopped is never reset, so neither onResume nor p restarts music for the rest of
        // this holder's life.
        userStopped = true
        stopMusic()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Playback is stopped while the binder is still held, then the holder unbinds and stops
        // the service.
        stopMusic()
        unbindMusicService()
        stopMusicService()
    }

    fun p() {
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (!AppConfig.isLogSilenced()) {
            Log.e(tag, "exitInfoRestoreMusic")
        }

        // For example, n followed by p with the service already started resumes through the
        // binder. If the service never started and musicSwitchOn is true, it starts the service
        // instead. A second p call returns here because paused is already false.
        val wasPaused = paused
        paused = false

        if (!wasPaused) {
            return
        }

        if (serviceStarted && !userStopped) {
            // 服务已启动，直接恢复播放
            binder?.play()
        } else if (!userStopped && AppSettings.musicSwitchOn) {
            // 服务未启动，需要重新开播
            startMusicService()
        }
    }

    fun s() {
        // This does not set paused, so a later p does not restore playback.
        if (PlayStateHolder.isStateOneTwoThreeSixOrSeven()) {
            MusicService.pause(getContext())
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        owner.lifecycleScope.launch {
            if (!userStopped && !paused && AppSettings.musicSwitchOn) {
                startMusicService()
            }
        }
    }

    // ==================== 私有方法 ====================

    private fun startMusicService() {
        try {
            MusicService.start(getContext())
        } catch (e: Exception) {
            // A failed start leaves serviceStarted and startPending unchanged.
            return
        }
        serviceStarted = true
        startPending = true
        // 如果 binder 已就绪，立即尝试消费
        tryConsumePendingStart()
    }

    /**
     * 尝试消费 pending 的 start 请求。
     * 逻辑：
     * 1. songs 已加载 且 binder 非 null → 立即开播
     * 2. binder 非 null 但 songs 未加载 → 等待加载完成后再尝试
     * 3. binder 为 null → 等待 onServiceConnected 再调用
     */
    private fun tryConsumePendingStart() {
        if (!startPending) return
        if (binder == null) return

        val songs = MusicService.getMusicList().value
        if (!songs.isNullOrEmpty()) {
            // songs 已加载，直接开播
            startPending = false
            MusicService.play(getContext())
        } else {
            // songs 未加载，等待加载完成
            lifecycleOwner.lifecycleScope.launch {
                // This suspends until the list is non-null and non-empty, and lifecycleScope
                // cancels the wait if the owner is destroyed.
                MusicService.getMusicList().filterNotNull().first { it.isNotEmpty() }
                // 加载完成后若仍处于 STARTED 再次尝试
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    tryConsumePendingStart()
                }
            }
        }
    }

    private fun stopMusicService() {
        getContext().stopService(Intent(getContext(), MusicService::class.java))
    }

    private fun stopMusic() {
        if (!MusicStateHolder.isStateActive()) {
            return
        }
        MusicService.stop(getContext())
        // The binder is captured first, so the background stop still reaches it after
        // unbindMusicService clears the field in onDestroy.
        val current = binder
        ioSuspend {
            current?.stop()
        }
    }
}
