/*
 * Shows the workout settings screen: a music card driven by a bound MusicService, a list of
 * setting rows, and back controls that can return the music pause state to the caller. Callers
 * open it through start or startForResult with a "from" source code and a pause flag, and only
 * source 2 binds the music service, whose connection callback hands the binder to the card
 * controller. isMusicPaused comes from saved state or the pause extra, is updated by the card
 * callback, and is returned with result 2001 on back. isActive decides whether onPause pauses
 * playback, and layout guidelines are shifted for display cutouts and the navigation bar.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import base.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import app.music.PlayerCallback
import app.music.viewholder.MusicSettingCardViewHolder
import app.reminder3.RestTimerDialog
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import extensions.clickWithDebounce
import extensions.enableNotchDisplay
import extensions.isLandscape
import extensions.setFullscreen
import extensions.setLightStatusBar
import items.LayerClickListener
import prefs.AppSettings
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityWorkoutSettingBinding
import splits.splitstraining.dothesplits.splitsin30days.setting.WorkoutSettingAdapter
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender.sendEvent
import splits.splitstraining.dothesplits.splitsin30days.utils.SafetyTipHelper

class WorkoutSettingActivity : BaseActivity() {
    private val binding by viewBinding(ActivityWorkoutSettingBinding::bind)

    /**
     * Defaults to -1 when the extra is absent. The value 2 selects service binding and the
     * "do_action" origin, and 3 only changes the reported page label.
     */
    private val fromPage by lazy { intent.getIntExtra("from", -1) }

    /**
     * Falls back to false both when the extra is missing and when intent is null, and is read once
     * on first access.
     */
    private val pauseWithAction by lazy {
        intent?.getBooleanExtra(
            "music_is_pause_with_action",
            false
        ) ?: false
    }

    private var adapter: WorkoutSettingAdapter? = null
    private var controller: MusicSettingCardViewHolder? = null
    /**
     * Set only by the card's setPlaying callback, and it decides whether onBackPressed sets a
     * result at all.
     */
    private var settingChanged = false
    private var musicBinder: MusicBinder? = null
    private var isMusicPaused = false

    companion object {
        fun start(activity: Activity, from: Int, isPauseWithAction: Boolean = false) {
            val intent = Intent()
            intent.setClass(activity, WorkoutSettingActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("music_is_pause_with_action", isPauseWithAction)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * isAnim picks the launch enter/exit pair. Otherwise the same fade as start is used, and
         * the caller receives result 2001 through requestCode when a setting changed.
         */
        fun startForResult(
            activity: Activity,
            from: Int,
            isPauseWithAction: Boolean,
            isAnim: Boolean,
            requestCode: Int
        ) {
            val intent = Intent()
            intent.setClass(activity, WorkoutSettingActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("music_is_pause_with_action", isPauseWithAction)
            activity.startActivityForResult(intent, requestCode)
            if (isAnim) {
                activity.overridePendingTransition(
                    R.anim.activity_launch_enter,
                    R.anim.activity_launch_exit
                )
            } else {
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_workout_setting
    }

    private val musicConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicBinder = service as? MusicBinder
            // The listener consumes every error by returning true.
            musicBinder?.setOnErrorListener { mp, what, extra -> true }
            controller?.setMusicBinder(musicBinder)
            controller?.registerPlayState()
            controller?.registerPlayProgress()
            // The binder is handed to the controller before autoplay is attempted. Example: from 2
            // with the pause flag false and the music switch on plays, while from 2 with the flag
            // true stays silent.
            if ((fromPage != 2 || !readPauseWithActionExtra()) && AppSettings.musicSwitchOn) {
                musicBinder?.play()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // do nothing

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        NavigationBarHelper.setNavigationBarColorMode(window, true)
        NavigationBarHelper.setTransparentNavigationBar(this)

        setupCutoutInsets()
        // A saved bundle takes priority, with false as its default. Only on a fresh launch, when
        // the bundle is null, does the pause extra seed the flag.
        isMusicPaused =
            savedInstanceState?.getBoolean("key_music_is_pause", false) ?: pauseWithAction

        val background = binding.layoutMusic.root

        // The controller must exist when onServiceConnected runs, since that callback passes it
        // the binder and registers state and progress updates.
        controller = MusicSettingCardViewHolder(this, this, background).apply {
            setOrigin(if (getFrom() == 2) "do_action" else "")
            position = "workout_setting"
            listener = object : PlayerCallback {
                override fun setVolume(volume: Float) {
                    musicBinder?.setVolume(volume)
                }

                override fun stop() {
                    // Clearing isActive here means the next onPause leaves playback alone.
                    isActive = false
                    sendEvent("music_click")
                }

                override fun setPlaying(isPlaying: Boolean) {
                    // Stores the card's flag as given and marks the screen as changed, so back
                    // will report it.
                    isMusicPaused = isPlaying
                    settingChanged = true
                }
            }
        }

        setupRecyclerView()

        // All three controls go through onBackPressed, so each of them sets the result when
        // needed.
        binding.immersiveView.clickWithDebounce {
            onBackPressed()
        }

        binding.viewBack.clickWithDebounce {
            onBackPressed()
        }

        binding.ivBack.clickWithDebounce {
            onBackPressed()
        }

        bindMusicService()
    }

    override fun initTitle() {
        setFullscreen(isLandscape())
        setLightStatusBar()
        NavigationBarHelper.hideNavigationBars(this)
        enableNotchDisplay()
        initToolbar()
        setToolbarTitle(getString(R.string.workout_settings).uppercase())
    }

    /**
     * True after onResume and after a voice row click, and false after back or the card's stop
     * callback. onPause pauses music only while it is true.
     */
    private var isActive = true

    fun refreshGuidelines() {
        // The navigation bar size is added to the guideline on the bar's side, and UNKNOWN falls
        // back to right in landscape and bottom otherwise. Example: a right bar of 48 px moves
        // guideline_right's end from 0 to 48. Because it adds rather than sets, offsets accumulate
        // across calls.
        NavigationBarHelper.getNavigationBarInfoAsync(this) { (side, size) ->
            val guidelineId = when (side) {
                NavigationBarPosition.LEFT -> R.id.guideline_left
                NavigationBarPosition.RIGHT -> R.id.guideline_right
                NavigationBarPosition.BOTTOM -> R.id.guideline_bottom
                NavigationBarPosition.UNKNOWN ->
                    if (isLandscape()) R.id.guideline_right else R.id.guideline_bottom
            }
            val view: Guideline? = findViewById(guidelineId)
            val params = view?.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                when (side) {
                    NavigationBarPosition.LEFT -> params.guideBegin += size
                    NavigationBarPosition.RIGHT, NavigationBarPosition.BOTTOM -> params.guideEnd += size
                    NavigationBarPosition.UNKNOWN -> params.guideEnd += size
                }
                // Reassigning layoutParams makes the view apply the changed guide values.
                view?.layoutParams = params
            }
        }
    }

    override fun finish() {
        // The exit animation is chosen after finishing, by orientation.
        super.finish()
        if (isLandscape()) {
            overridePendingTransition(R.anim.anim_no, R.anim.animation_view_out)
        } else {
            overridePendingTransition(R.anim.anim_no_ltr, R.anim.animation_view_out_ltr)
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it. Without a change, no result is set.
        if (settingChanged) {
            val data = Intent()
            data.putExtra("key_music_is_pause_with_setting", isMusicPaused)
            setResult(2001, data)
        }
        super.onBackPressed()
        // Cleared after leaving so the pause that follows finishing does not stop the music.
        isActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is bound only for source 2, so it is unbound for that source even if it
        // never connected. The catch covers unbindService throwing for an unregistered connection.
        if (getFrom() == 2) {
            try {
                unbindService(musicConnection)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (null != musicBinder) {
            // The binder stays null until the service connects, so before that nothing is paused.
            if (isActive && musicBinder!!.isPlaying()) {
                musicBinder!!.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        reportShowEvent()
        // Despite its name, this starts playback on each resume unless the screen was opened from
        // source 2 with the pause flag. It is a no-op until the binder arrives.
        stopMusicIfNeeded()

        isActive = true

        // For every source other than 2, the music service is stopped on each resume.
        if (getFrom() != 2) {
            MusicService.stop(this)
        }
        if (SafetyTipHelper.isFeatureEnabled(this)) {
            sendEvent("safety_button_show")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that initView restores it in preference to the launch extra.
        outState.putBoolean("key_music_is_pause", isMusicPaused)
    }

    private fun getFrom(): Int {
        return fromPage
    }

    private fun readPauseWithActionExtra(): Boolean {
        return pauseWithAction
    }

    private fun stopMusicIfNeeded() {
        if (getFrom() == 2 && readPauseWithActionExtra()) {
            return
        }
        if (AppSettings.musicSwitchOn) {
            musicBinder?.play()
        }
    }

    private fun bindMusicService() {
        if (getFrom() == 2) {
            bindService(
                Intent(this, MusicService::class.java),
                musicConnection, BIND_AUTO_CREATE
            )
        }
    }

    private fun reportShowEvent() {
        // For example, -1 or any unlisted value reports "workout".
        val page = when (getFrom()) {
            2 -> "exercise"
            3 -> "me"
            else -> "workout"
        }
        sendEvent("workoutsettings_show", page)
    }

    private fun setupCutoutInsets() {
        // On P and later, cutout insets are read after a post, since root window insets are null
        // until the decor view is attached. Without a decor view, or on older versions, only the
        // navigation bar adjustment runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.decorView?.let { decorView ->
                decorView.post { applyCutoutInsets(decorView) }
            } ?: refreshGuidelines()
        } else {
            refreshGuidelines()
        }
    }

    // Moves the guidelines by the display cutout's safe insets, then applies the cutout offsets.
    private fun applyCutoutInsets(view: View) {
        val displayCutout = view.rootWindowInsets?.displayCutout
        if (displayCutout != null) {
            // Cutout insets are set as absolute values, and refreshGuidelines then adds the
            // navigation bar size on top of them.
            findViewById<Guideline>(R.id.guideline_left)?.setGuidelineBegin(displayCutout.safeInsetLeft)
            findViewById<Guideline>(R.id.guideline_right)?.setGuidelineEnd(displayCutout.safeInsetRight)
            findViewById<Guideline>(R.id.guideline_bottom)?.setGuidelineEnd(displayCutout.safeInsetBottom)
        }
        refreshGuidelines()
    }

    private fun setupRecyclerView() {
        val adapter = WorkoutSettingAdapter(this).apply {
            setLayerClickListener(object : LayerClickListener {
                override fun onClick() {
                    // Marking the screen active before opening voice options lets onPause pause
                    // playing music while that screen is shown.
                    isActive = true
                    sendEvent("voice_click")
                    VoiceOptionsActivity.start(this@WorkoutSettingActivity)
                }
            })
            setItemClickCallback {
                // A click on a setting item opens the rest timer dialog.
                RestTimerDialog(this@WorkoutSettingActivity).show()
            }
        }
        this.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = this.adapter
    }
}
