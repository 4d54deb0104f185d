/*
 * Tests workout music from picking a track, through playback in ActionActivity, to shuffle with a
 * track whose file is gone. Before each test, two 16-byte files with a fixed 60-second duration go
 * into the music database, and MusicService is created once with its binder registered for every
 * bind. Intents started on the service are not delivered by Robolectric, so run hands them to
 * onStartCommand itself while advancing the main looper. Playback state is read from the
 * ShadowMediaPlayer instances gathered by a create listener. The @After method tears down the
 * workout screen and resets the music mode a test may have changed.
 */
package app.music

import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import app.music.db.MusicDatabaseHelper
import app.workout.ExerciseProgress
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import media.music.MusicItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prefs.AppSettings
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.PauseNewActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.music.activity.SplitsMusicActivity

/** Workout music: picked on the music screen (from the workout settings' card), played by the bound service in the workout. */
@RunWith(RobolectricTestRunner::class)
class WorkoutMusicTest {
    private val app = RuntimeEnvironment.getApplication()
    private val caller = Robolectric.setupActivity(Activity::class.java)
    /**
     * Every ShadowMediaPlayer created during the test, in creation order.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    private lateinit var service: ServiceController<MusicService>
    private var player: ActivityController<ActionActivity>? = null
    private val trackB = File(app.filesDir, "b.mp3").absolutePath

    @Before
    fun tracks() {
        // Every data source reports a 60,000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val items = listOf("a", "b").map { name ->
            val file = File(app.filesDir, "$name.mp3").apply { writeBytes(ByteArray(16)) }
            MusicItem(data = file.absolutePath, duration = 60_000, displayName = "Track $name", musicFormat = "mp3")
        }
        runBlocking { MusicDatabaseHelper.insert(items) }
        // The service must exist before any screen binds to it, so the binder can be registered
        // for MusicService.
        startService()
    }

    /** Android creates the service once, hands its binder to every bind and its start intents to it. */
    private fun startService() {
        service = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.get().binder)
    }

    /** Idles the app, handing each intent started on the service to it, until done. */
    private fun run(steps: Int, done: () -> Boolean = { false }): Boolean {
        repeat(steps) {
            // Hands each pending service intent to onStartCommand in order. The sequence stops at
            // the first null, when none is left.
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.get().onStartCommand(it, 0, 0) }
            if (done()) return true
            // Each step advances 100 ms of fake time and sleeps 10 ms of real time so work on
            // other threads can catch up. With 300 steps, waitFor allows 30 seconds of fake time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return false
    }

    private fun waitFor(done: () -> Boolean) = assertTrue(run(300, done))

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        // Depth first, it returns the first match in pre-order, checking the view itself before
        // its children.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun playing(path: String) = players.any {
        // Playing means some player has this file's path as its data source and is in the STARTED
        // state.
        it.dataSource == DataSource.toDataSource(app, Uri.parse(path)) && it.state == ShadowMediaPlayer.State.STARTED
    }

    /**
     * State of the newest player that was given a data source, or null if none has been.
     */
    private fun music() = players.lastOrNull { it.dataSource != null }?.state

    private fun startWorkout(): ActionActivity {
        val action = ActionListVo().apply { actionId = 1; unit = "s"; time = 30 }
        // A one-action workout with id 7, whose only action is action 1 timed at 30 seconds,
        // started from the blank caller activity.
        ActionActivity.start(caller, WorkoutVo(7, listOf(action), null, HashMap()), ExerciseProgress())
        player = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        return player!!.get()
    }

    /** The player is closed at the end, so its clock runs into no later test. */
    @After
    fun close() {
        player?.pause()?.stop()?.destroy()
        // One test sets shuffle mode 2; setting it back to 0 keeps that test's mode out of the
        // others.
        AppSettings.musicMode = 0
    }

    @Test
    fun aTrackPickedIsSavedAndIsWhatTheWorkoutPlays() {
        AppSettings.setEnabled(true)
        WorkoutSettingActivity.start(caller, 3)
        val settings = Robolectric.buildActivity(WorkoutSettingActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        settings.get().findViewById<View>(ViewIds.player_play_icon)!!.performClick()
        val music = Robolectric.buildActivity(SplitsMusicActivity::class.java, shadowOf(settings.get()).nextStartedActivity).setup()
        val list = find(music.get().window.decorView) { it is RecyclerView } as RecyclerView
        var row: View? = null
        waitFor {
            // Scrolls the list down to the track's row (its album view is tagged with the track's path).
            (0 until list.adapter!!.itemCount).any { position ->
                list.scrollToPosition(position); list.measure(0, 0); list.layout(0, 0, 1000, 3000)
                row = find(list) { it.tag == trackB }
                row != null
            }
        }
        // The match is a view inside the row, so the code climbs to the direct child of the
        // RecyclerView, which takes the click.
        while (row!!.parent !is RecyclerView) row = row!!.parent as View
        row!!.performClick()
        // Choosing the row saves the track's path as the current music name.
        waitFor { AppSettings.currentMusicName == trackB }
        music.pause().stop().destroy()
        settings.pause().stop().destroy()
        // Stopped and unbound, the service ends; the workout starts it again.
        service.destroy()
        // A fresh controller is registered the same way, so the workout binds to a new service
        // instance.
        startService()

        startWorkout()
        waitFor { playing(trackB) }
    }

    @Test
    fun pausingTheWorkoutPausesTheMusic() {
        AppSettings.setEnabled(true)
        val player = startWorkout()
        waitFor { music() == ShadowMediaPlayer.State.STARTED }
        // Back on the workout opens the quit screen and pauses the music.
        player.onBackPressed()
        waitFor { music() == ShadowMediaPlayer.State.PAUSED }
        // The quit screen closed with back: the workout and its music go on.
        val quit = Robolectric.buildActivity(PauseNewActivity::class.java, shadowOf(player).nextStartedActivity).setup()
        quit.get().onBackPressed()
        waitFor { music() == ShadowMediaPlayer.State.STARTED }
    }

    @Test
    fun musicOffPlaysNothing() {
        AppSettings.setEnabled(false)
        startWorkout()
        run(30)
        // With music off, no player is ever given a data source.
        assertTrue(players.all { it.dataSource == null })
    }

    @Test
    fun inShuffleTheNextOfTheOnlyTrackLeftWhoseFileIsGoneIsThatTrackAgain() {
        // The service loads its list asynchronously, so the test waits until track b appears in
        // it.
        waitFor { MusicService.getMusicList().value?.any { it.data == trackB } == true }
        // The user removes every other track from the list, then the last track's file is deleted.
        val queue = MusicService.getMusicList().value!!
        val only = queue.first { it.data == trackB }
        runBlocking { MusicDatabaseHelper.deleteList(queue - only) }
        waitFor { MusicService.getMusicList().value?.size == 1 }
        File(trackB).delete()
        AppSettings.musicMode = 2
        val binder = service.get().binder
        // Music mode 2 is the shuffle mode this test is named for, and the only item's file no
        // longer exists.
        binder.playItem(only, 6)
        // Robolectric's test timeout only interrupts the test thread, which a busy loop never notices.
        CompletableFuture.runAsync { binder.replay() }.get(10, TimeUnit.SECONDS)
        assertEquals(trackB, MusicBinder.currentItem?.data)
        // The replay falls back to the same track, which becomes current again and is also
        // recorded as the previous item.
        assertEquals(only, MusicBinder.previousItem)
    }
}
