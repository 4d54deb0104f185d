/*
 * Shows a music settings screen that binds to MusicService and lets the user control playback and
 * volume through a player-controls card and a secondary overlay panel. A caller starts it through
 * Launcher.start, passing whether music should be treated as paused. The service binder arrives
 * asynchronously and is handed to the card holder, which then listens for play state and progress.
 * Lifecycle callbacks pause playback when the screen is left for other reasons than back or a stop
 * from the card, and resume it on return. Changes made in the card are sent back to the caller as
 * a result on back.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import base.BaseActivity
import app.music.PlayerCallback
import click.clickWithDebounce
import com.obrobex.customplan.utils.NavigationBarHelper
import app.ui.binding.MusicPlayerBinding
import experiment.Exp1125Flag
import extensions.WindowUtils
import ids.AppResources
import ids.LayoutIds
import app.ids.ResourceIds
import app.ids.ViewIds
import java.util.Locale
import panel.SecondaryPanelHolder
import app.music.panel.PlayStateHolder
import settings.AppSettings
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.SafetyTipHelper
import statusbar.setFullscreen
import statusbar.setTranslucentStatusBar
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView
import app.music.viewholder.MusicSettingCardViewHolder

class SplitsMusicSettingsActivity : BaseActivity() {
    companion object Launcher {
        fun start(act: Activity, pauseWithAction: Boolean, requestCode: Int) {
            val intent = Intent(act, SplitsMusicSettingsActivity::class.java)
            // The extra is read back lazily by pauseWithAction and used as the starting paused
            // state when there is no saved state.
            intent.putExtra("music_is_pause_with_action", pauseWithAction)
            act.startActivityForResult(intent, requestCode)
            act.overridePendingTransition(AppResources.openEnter, AppResources.openExit)
        }
    }

    private val binding: MusicPlayerBinding by ActivityViewBindingProperty(BindingFactory())
    private val pauseWithAction by lazy { intent?.getBooleanExtra("music_is_pause_with_action", false) ?: false }
    private var presenter: MusicSettingCardViewHolder? = null
    private var secondaryPanel: SecondaryPanelHolder? = null
    private var focusLost = false
    private var backPressed = false
    private var musicPaused: Boolean = false
    private var settingChanged: Boolean = false

    override fun getLayoutId(): Int {
        return LayoutIds.activityMusicSettings
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        applyCutoutInsets()

        // The immersive area, close icon and bottom divider all route through onBackPressed, so
        // each of them runs the result logic there instead of calling finish directly.
        binding.immersiveView.clickWithDebounce {
            onBackPressed()
        }

        // A saved bundle wins over the launch extra, so a recreated screen keeps the value last
        // stored by the card callback rather than the caller's original flag.
        musicPaused = savedInstanceState?.getBoolean("key_music_is_pause", false) ?: pauseWithAction

        // Locale.ROOT keeps the uppercasing independent of the device locale.
        binding.emptyText.text = getString(ResourceIds.musicSettingsTitle).uppercase(Locale.ROOT)

        initPresenter()

        initSecondaryPanel()

        binding.closeIcon.clickWithDebounce {
            onBackPressed()
        }

        binding.bottomDivider.clickWithDebounce {
            onBackPressed()
        }

        // The flag value 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
        // running; onDestroy undoes this binding.
        bindService(Intent(this, MusicService::class.java), serviceConnection, 1)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Fullscreen is applied only in landscape; in portrait the status bar stays visible but
        // translucent.
        setFullscreen(WindowUtils.isLandscape(this))
        setTranslucentStatusBar()
        WindowUtils.setLightStatusBar(this)
        NavigationBarHelper.setTransparentNavigationBar(this)
    }

    private fun applyCutoutInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.decorView?.let { decorView ->
                decorView.post {
                    decorView.rootWindowInsets?.displayCutout?.let { cutout ->
                        // 正确获取实际内边距
                        val safeLeft = cutout.safeInsetLeft
                        val safeRight = cutout.safeInsetRight
                        val safeBottom = cutout.safeInsetBottom

                        val vvLeftInset = findViewById<Guideline>(ViewIds.vvLeftInset)
                        vvLeftInset?.setGuidelineBegin(safeLeft)
                        val vvRightInset = findViewById<Guideline>(ViewIds.vvRightInset)
                        vvRightInset?.setGuidelineEnd(safeRight)

                        val vvBottomInset = findViewById<Guideline>(ViewIds.vvBottomInset)
                        vvBottomInset?.setGuidelineEnd(safeBottom)
                    }

                    // registerGuidelines adds to the guideline values, so it must run after the
                    // cutout insets are written here; calling it first would let
                    // setGuidelineBegin/End overwrite the navigation bar offset.
                    registerGuidelines()
                }
            } ?: registerGuidelines()
        } else {
            registerGuidelines()
        }
    }

    fun registerGuidelines() {
        // Pads the guideline on the side where the navigation bar sits by the bar's size. For
        // example, a bottom bar of 48 px with a cutout safe bottom of 30 px gives guideEnd 78. An
        // UNKNOWN position is treated as right in landscape and bottom otherwise.
        NavigationBarHelper.getNavigationBarInfoAsync(this) { (position, size) ->
            val guidelineId = when (position) {
                NavigationBarHelper.NavigationBarPosition.LEFT -> ViewIds.vvLeftInset
                NavigationBarHelper.NavigationBarPosition.RIGHT -> ViewIds.vvRightInset
                NavigationBarHelper.NavigationBarPosition.BOTTOM -> ViewIds.vvBottomInset
                NavigationBarHelper.NavigationBarPosition.UNKNOWN -> {
                    if (WindowUtils.isLandscape(this)) ViewIds.vvRightInset else ViewIds.vvBottomInset
                }
            }
            val vvLeftInset = findViewById<Guideline>(guidelineId)
            val params = vvLeftInset?.layoutParams as? ConstraintLayout.LayoutParams
            params?.let {
                when (position) {
                    NavigationBarHelper.NavigationBarPosition.LEFT -> {
                        // Only a left bar uses guideBegin; right and bottom bars both push
                        // guideEnd.
                        it.guideBegin += size
                    }

                    else -> {
                        it.guideEnd += size
                    }
                }
                vvLeftInset.layoutParams = it
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including the one triggered by back, so the close animation
        // pairs with the open animation set in start.
        overridePendingTransition(AppResources.closeEnter, AppResources.closeExit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The card is refreshed only for request 1000 returning OK; other results are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            presenter?.refreshViews()
        }
    }

    override fun onBackPressed() {
        // A result is set only if the card reported a play change; otherwise the caller gets the
        // default result.
        if (settingChanged) {
            val intent = Intent()
            intent.putExtra("key_music_is_pause_with_setting", musicPaused)
            setResult(2001, intent)
        }
        super.onBackPressed()
        // Set after super because onPause comes later in the teardown and must see this flag to
        // skip pausing the player.
        backPressed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding made in initView is released even if the service never connected.
        // Any error is caught so destroy still completes.
        try {
            musicBinder?.let {
                val appSettings = AppSettings
                if (!appSettings.isMusicOn()) {
                    it.stop()
                }
                // The volume is reset to the stored setting, which undoes any preview volume
                // passed through the card's setVolume callback.
                it.setVolume(appSettings.getMusicVolume())
            }
            unbindService(serviceConnection)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused when the screen is hidden for any other reason, such as going home.
        // It is not paused when leaving by back or after the card's stop callback set focusLost.
        if (!backPressed && !focusLost) {
            musicBinder?.let {
                if (it.isPlaying()) {
                    musicBinder?.pause()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        syncMusicPlayback()
        // Cleared so a back press that did not actually leave the screen does not suppress the
        // next pause.
        backPressed = false
        if (SafetyTipHelper.isFeatureEnabled(this)) {
            AppEventSender.logEvent(Exp1125Flag.getContext(), "safety_button_show")
        }
    }


    private fun syncMusicPlayback() {
        // Does nothing until the binder is connected; onServiceConnected calls this again for that
        // case.
        if (!pauseWithAction && PlayStateHolder.isStateNine()) {
            musicBinder?.play()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key_music_is_pause", musicPaused)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only regaining focus clears the flag; losing focus never sets it, only the card's stop
        // callback does.
        if (hasFocus) focusLost = false
    }

    private fun initPresenter() {
        presenter = MusicSettingCardViewHolder(
            this,
            this,
            binding.playerControls.root
        ).apply {
            setOrigin("do_action")
            setListener(object : PlayerCallback {
                override fun setPlaying(playing: Boolean) {
                    // Storing the value and marking settingChanged makes onBackPressed return it
                    // to the caller.
                    musicPaused = playing
                    settingChanged = true
                }

                override fun setVolume(volume: Float) {
                    musicBinder?.setVolume(volume)
                }

                override fun stop() {
                    focusLost = true
                }
            })
        }
    }

    private var musicBinder: MusicBinder? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of another type leaves musicBinder null, and every use below is null-safe.
            musicBinder = service as? MusicBinder
            presenter?.let {
                // The binder must be set before registering play state and progress, since those
                // registrations run through the card holder.
                it.setMusicBinder(musicBinder)
                it.registerPlayState()
                it.registerPlayProgress()
                // Playback is synced again here because onResume may have run before the
                // connection, when musicBinder was still null.
                syncMusicPlayback()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Not concerned about
        }
    }

    private fun initSecondaryPanel() {
        secondaryPanel = SecondaryPanelHolder(
            this,
            this,
            binding.overlayBinding.root,
        )
    }

    class BindingFactory : (ComponentActivity) -> MusicPlayerBinding {
        /**
         * Binds to the activity's root view, so it only works after the layout from getLayoutId
         * has been set.
         */
        override fun invoke(activity: ComponentActivity): MusicPlayerBinding =
            MusicPlayerBinding.bind(findRootView(activity))
    }
}
