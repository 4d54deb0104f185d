/*
 * Drives a background-music card with an on/off switch, a volume seek bar, play/previous/next/loop
 * buttons, a track title and cover, and a play-icon animation. The caller hands in a MusicBinder,
 * an origin and a position, then calls registerPlayState and registerPlayProgress. These collect
 * player flows on MainScope. Each emitted play state goes through onPlayStateChanged to
 * updateMusicOnState, which refreshes the track info and starts, pauses or resets the spinning
 * cover. bgmEnabled gates most of this, and rotationAnimation carries the cover angle, elapsed
 * position and icon progress between calls. The origin is read while binding, so it must be set
 * before bindView runs.
 */
package splits.splitstraining.dothesplits.splitsin30days.music.viewholder

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import com.cylalor.thirtydaylib.base.BaseLifeCycleViewHolder
import databinding.WSplitsMusicSettingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MusicTrack
import musichelper.LocalMusicTrackHelper
import musichelper.MusicControllerListener
import musichelper.MusicCoverLoader
import musichelper.MusicRotationState
import musichelper.MusicToastHelper
import musichelper.getDefaultTrack
import musichelper.getTrackByName
import musichelper.isDefault
import musichelper.isHidden
import musicutil.MusicPlayHelper
import musicutil.MusicUtil
import playstate.MusicPlayerStateHolder
import playstate.MusicProgressHolder
import repository.MusicRepository
import res.R
import settings.AppSettings
import splits.splitstraining.dothesplits.splitsin30days.music.activity.SplitsMusicActivity
import tasks.launchOnIo
import tasks.launchOnMain
import toast.UiToast
import viewext.click

/**
 * A lifecycle-aware holder. The base class delivers the onStart, onResume, onDestroy and
 * onVisibleChanged callbacks used below.
 */
class SplitsMusicSettingCardViewHolder(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    view: View,
) : BaseLifeCycleViewHolder(context, lifecycleOwner, view) {

    /**
     * Stays null until setMusicBinder is called. Until then the transport buttons do nothing, and
     * updateMusicOnState returns at once.
     */
    private var musicBinder: MusicBinder? = null
    /**
     * Per-track cover state. It is replaced when the playing track's id changes and cleared in
     * onDestroy.
     */
    private var rotationAnimation: MusicRotationState? = null

    /**
     * Kept so onDestroy can cancel the progress collection, because MainScope is not bound to the
     * lifecycle.
     */
    private var progressJob: Job? = null

    /**
     * Kept so onDestroy can cancel the play-state collection.
     */
    private var stateJob: Job? = null

    /**
     * Read when the holder is built; afterwards the switch listener changes it, and onResume
     * re-reads it for "workout_setting".
     */
    private var bgmEnabled = AppSettings.isBgmEnabled()
    /**
     * A fraction in 0..1. The seek bar shows it times 100, so 0.35 appears as 35.
     */
    private var volume = AppSettings.getVolume()
    /**
     * The value "do_action" keeps the controller and play icon visible. It also lets the switch
     * start or stop playback, keeps the elapsed/total text, and briefly locks the switch after a
     * toggle.
     */
    private var origin = ""
    /**
     * Only the value "workout_setting" makes onResume re-read the stored settings.
     */
    private var position = "dialog_setting"
    private var musicController: MusicControllerListener? = null
    /**
     * Binds lazily to the holder's root view on first access.
     */
    private val binding: WSplitsMusicSettingBinding by lazy {
        WSplitsMusicSettingBinding.bind(view)
    }

    override fun bindView(parent: View) {
        initListeners()
    }

    /**
     * Disabled controls are dimmed to 30% alpha as well as made unclickable.
     */
    private fun setControllersEnabled(enabled: Boolean) {
        binding.msPprMusicController.alpha = if (enabled) 1.0f else 0.3f
        binding.ivSettingControllerSetting.isEnabled = enabled
        binding.ivSettingControllerNext.isEnabled = enabled
        binding.ivSettingControllerPlay.isEnabled = enabled
        binding.ivSettingControllerPrevious.isEnabled = enabled
        binding.ivSettingControllerBwMode.isEnabled = enabled
        binding.clSettingTopView.isEnabled = enabled
        binding.sbMusicController.isEnabled = enabled
    }

    fun setOnMusicControllerListener(listener: MusicControllerListener?) {
        musicController = listener
    }

    /**
     * Resolves the track to show. An empty name uses the repository default. Otherwise it looks in
     * the service's loaded tracks by id, then in the repository by name, with both repository
     * lookups run on the IO dispatcher. After that it fills in the title, cover and duration. If
     * the resolved track is neither default nor hidden and is the one playing, the selection is
     * cleared, playback stops, the track is synced on IO, and this method runs again with its
     * default argument read afresh.
     */
    private suspend fun updateMusicInfo(config: String? = AppSettings.getConfigMusicName()) {
        var track: MusicTrack? = null
        if (config.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                MusicRepository.getDefaultTrack()?.let { track = it }
            }
        } else {
            MusicService.tracks.value?.find { it.id == config }?.let { track = it }
            if (track == null) {
                withContext(Dispatchers.IO) {
                    MusicRepository.getTrackByName(config)?.let { track = it }
                }
            }
        }

        // Fall back to the built-in track when nothing was found
        if (track == null) {
            // The last fallback, so track is non-null for the `!!` uses below.
            track = LocalMusicTrackHelper.createTrack(context, "Bright Sunrise")
        }

        with(binding) {
            tvName.text = track!!.title
            loadCover(ivIcon, track!!)
            // While playing inside "do_action", the time text is left to updateTimeText. In every
            // other case only the total duration is shown.
            if (!MusicPlayerStateHolder.isActive() || origin != "do_action") {
                tvCurrentPosition.text = MusicPlayHelper.formatDuration(track!!.duration)
            }
        }

        val current = track
        if (current != null && !isDefault(current) && !isHidden(current)) {
            val trackPlaying = MusicBinder.currentTrack()
            if (MusicPlayHelper.isSameTrack(trackPlaying, current)) {
                AppSettings.setSelectedMusicName("")
                musicBinder?.stop()
                launchOnIo {
                    MusicRepository.syncTrack(current)
                    launchOnMain {
                        updateMusicInfo()
                    }
                }
            }
        }
    }

    /**
     * Reacts to a player state. The info refresh is launched first and uses the current track's
     * id, or the configured name when nothing is playing. Then the cover state is kept in step
     * with the track, and one of three branches runs: playing, stopped or paused.
     */
    private fun updateMusicOnState(state: Int) {
        if (musicBinder == null) return
        val trackOld = MusicBinder.lastTrack()
        val trackNew = MusicBinder.currentTrack()
        launch {
            val config = trackNew?.id ?: AppSettings.getConfigMusicName()
            updateMusicInfo(config)
        }

        // A track change drops the old cover state only if it belonged to a different track. The
        // cover is then reset to upright.
        if (trackOld?.id != trackNew?.id) {
            rotationAnimation?.let {
                if (it.track.id != trackNew?.id) {
                    it.animator?.cancel()
                    it.animator = null
                    rotationAnimation = null
                    binding.ivIcon.rotation = 0f
                }
            }
        }

        // Builds fresh cover state and its animator whenever none exists for a current track.
        if (rotationAnimation == null && trackNew != null) {
            rotationAnimation = MusicRotationState(trackNew)
            createRotationAnimator(rotationAnimation)
        }

        when {
            MusicPlayerStateHolder.isPlaying() -> {
                binding.run {
                    playIconView.isVisible = true
                    tvCurrentPosition.isSelected = true
                    startRotateAnimation(ivIcon, rotationAnimation)
                    startPlayIconAnimation()
                    updateTimeText(rotationAnimation)
                }
            }

            // Position -1 falls outside 0..duration in updateTimeText, so only the total time is
            // shown after a stop.
            MusicPlayerStateHolder.isStop(state) -> {
                binding.run {
                    playIconView.isGone = true
                    tvCurrentPosition.isSelected = false
                    ivIcon.rotation = 0f
                    rotationAnimation?.apply {
                        position = -1
                        rotation = 0f
                        progress = 0f
                        animator?.cancel()
                    }
                }
            }

            else -> {
                rotationAnimation?.animator?.pause()
                binding.run {
                    playIconView.isVisible = true
                    tvCurrentPosition.isSelected = true
                    // Posted to the view's queue, so it runs after the work now on the main
                    // thread.
                    playIconView.post { pauseLottieProgress(this, this@SplitsMusicSettingCardViewHolder) }
                    var currentPosition = musicBinder?.position ?: 0
                    // An inactive player is treated like a stop for the text, so only the total
                    // time shows.
                    if (!MusicPlayerStateHolder.isActive()) {
                        currentPosition = -1
                    }
                    rotationAnimation?.position = currentPosition.toLong()
                    updateTimeText(rotationAnimation)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeText(rotation: MusicRotationState?) {
        rotation ?: return
        val duration = rotation.track.duration
        val currentPosition = rotation.position
        val formattedTotalTime = MusicPlayHelper.formatDuration(duration)
        val newText = when {
            currentPosition in 0..duration && bgmEnabled -> "${MusicPlayHelper.formatDuration(rotation.position)}/$formattedTotalTime"
            else -> formattedTotalTime
        }

        binding.tvCurrentPosition.text = newText
    }

    /**
     * Captures the saved angle as a base. It replaces any previous listener so each tick sets the
     * angle to base plus the animated value. The animator starts after 300 ms, and only if music
     * is still on.
     */
    private fun startRotateAnimation(view: View, rotation: MusicRotationState?) {
        rotation ?: return
        val currentRotation = rotation.rotation
        view.rotation = currentRotation
        rotation.animator?.removeAllUpdateListeners()
        rotation.animator?.addUpdateListener {
            onRotateUpdate(currentRotation, rotation, view, it)
        }

        launch {
            // Start rotating shortly after playback starts
            delay(300)
            if (bgmEnabled) {
                rotation.animator?.start()
            }
        }
    }

    private fun loadCover(view: ImageView, track: MusicTrack) {
        if (activity.isFinishing) return
        MusicCoverLoader.load(context, track, view)
    }

    private fun onRotateUpdate(
        currentRotation: Float,
        rotation: MusicRotationState,
        view: View,
        it: ValueAnimator,
    ) {
        // Turning music off mid-spin stops the animator on its next frame rather than at once.
        if (!bgmEnabled) {
            it.removeAllUpdateListeners()
            it.cancel()
            return
        }

        // Base and value both stay below 360, so one subtraction wraps the sum. For example, 300 +
        // 100 = 400 becomes 40.
        var rot = currentRotation + (it.animatedValue as? Int ?: 0)
        if (rot >= 360) {
            rot -= 360
        }

        // The angle is saved so the next start resumes from here instead of snapping back.
        rotation.rotation = rot
        view.rotation = rot
    }

    @SuppressLint("Recycle")
    private fun createRotationAnimator(rotation: MusicRotationState?) {
        rotation ?: return
        val animator = ValueAnimator.ofInt(PROGRESS_START, PROGRESS_END)
        animator.duration = PROGRESS_DURATION
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        rotation.animator = animator
    }

    /**
     * Resumes the icon animation from the progress saved in rotationAnimation. Each frame then
     * writes the progress back, so a pause followed by a restart continues from the same frame.
     */
    private fun startLottieProgress(
        binding: WSplitsMusicSettingBinding,
        holder: SplitsMusicSettingCardViewHolder,
    ) {
        binding.playIconView.run {
            removeAllUpdateListeners()
            resumeAnimation()
            progress = holder.rotationAnimation?.progress ?: 0f
            addAnimatorUpdateListener { onLottieUpdate(holder, it) }
        }
    }

    /**
     * A non-Float value is recorded as 0.
     */
    private fun onLottieUpdate(
        holder: SplitsMusicSettingCardViewHolder,
        it: ValueAnimator,
    ) {
        holder.rotationAnimation?.progress = it.animatedValue as? Float ?: 0f
    }

    /**
     * Freezes the icon on the last progress recorded by onLottieUpdate.
     */
    private fun pauseLottieProgress(
        binding: WSplitsMusicSettingBinding,
        holder: SplitsMusicSettingCardViewHolder,
    ) {
        binding.playIconView.run {
            pauseAnimation()
            progress = holder.rotationAnimation?.progress ?: 0f
        }
    }

    companion object {
        /**
         * Duration in milliseconds of one full cover turn.
         */
        private const val PROGRESS_DURATION = 20000L
        private const val PROGRESS_START = 0
        private const val PROGRESS_END = 360
    }

    /**
     * Wires the card once at bind time. The switch and controller visibility are seeded from the
     * cached flag, listeners are attached, and the track info is loaded.
     */
    private fun initListeners() {
        binding.run {
            clSettingTopView.click {
                openMusicSetting()
            }

            scSettingsMusic.isChecked = bgmEnabled
            updateControllerVisibility(bgmEnabled)
            hideMusicController()

            // Changes made in code (here, in initConfig and in onResume) set isChecked without a
            // press, so this check keeps them from re-saving or toggling playback.
            scSettingsMusic.setOnCheckedChangeListener { view, isChecked ->
                if (!view.isPressed) return@setOnCheckedChangeListener
                AppSettings.setBgmEnabled(isChecked)
                bgmEnabled = isChecked
                updateControllerVisibility(isChecked)
                handleBgmSwitchChanged(isChecked)
                if (!isChecked) {
                    resetPlayUi()
                }

                // Locks the switch for 300 ms after a toggle. registerPlayState also re-enables it
                // on the next state emission.
                if (origin == "do_action") {
                    scSettingsMusic.isEnabled = false
                    launch {
                        delay(300)
                        scSettingsMusic.isEnabled = true
                    }
                }
            }

            sbMusicController.progress = (volume * 100).toInt()
            sbMusicController.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                // Dragging updates the in-memory volume and notifies the listener on every step.
                // The value is saved only when the drag ends.
                override fun onProgressChanged(seekBar: android.widget.SeekBar?, value: Int, p2: Boolean) {
                    setVolume(value.toFloat() / 100f)
                    musicController?.onVolumeChanged(volume)
                }

                override fun onStartTrackingTouch(p0: android.widget.SeekBar?) = Unit
                override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
                    setVolume(sbMusicController.progress.toFloat() / 100f)
                    AppSettings.setVolume(volume)
                    musicController?.onVolumeChanged(volume)
                }
            })

            initControllerView()
            launch {
                updateMusicInfo()
            }
        }
    }

    private fun openMusicSetting() {
        musicController?.onOpen()
        SplitsMusicActivity.start(viewContext)
    }

    /**
     * Sets the initial loop and play icons and attaches the transport buttons. Each button works
     * through musicBinder, or does nothing while it is null.
     */
    private fun initControllerView() = with(binding) {
        setLoopModeIcon(AppSettings.getLoopMode())
        setPlayToggleIcon(musicBinder?.isPlaying() == true)
        ivSettingControllerSetting.click {
            openMusicSetting()
        }

        ivSettingControllerPrevious.click {
            playPrevious()
            musicController?.onPlayStateChanged(false)
        }

        // The icon is set from the state read before the click, inverted. Starting from a stopped
        // player waits 100 ms before updating it. The listener receives true when pausing and
        // false when playing or resuming.
        ivSettingControllerPlay.click {
            musicBinder?.let {
                var delay = 0L
                val isPlaying = it.isPlaying()
                if (isPlaying) {
                    it.pause()
                    musicController?.onPlayStateChanged(true)
                } else {
                    if (MusicPlayerStateHolder.isStop(MusicPlayerStateHolder.playState().value)) {
                        delay = 100L
                        it.play()
                    } else {
                        it.resume()
                    }
                    musicController?.onPlayStateChanged(false)
                }
                MainScope().launch {
                    delay(delay)
                    setPlayToggleIcon(!isPlaying)
                }
            }
        }

        ivSettingControllerNext.click {
            playNext()
            musicController?.onPlayStateChanged(false)
        }

        // Advances the loop mode, shows the toast, and updates the icon before saving the new
        // mode.
        ivSettingControllerBwMode.click {
            val newLoopMode = MusicPlayHelper.nextLoopMode()
            MainScope().launch {
                MusicToastHelper.showLoopToast(activity, loopToastView, toastLoopTextView, toastLoopIconView, newLoopMode)
            }

            setLoopModeIcon(newLoopMode)
            AppSettings.setLoopMode(newLoopMode)
        }
    }

    /**
     * Loop mode 1 maps to the all icon, 2 to the single icon, and any other value to the default
     * icon.
     */
    private fun getLoopIcon(loopModel: Int): Int {
        return when (loopModel) {
            1 -> R.drawable.sp_play_bw_mode_all
            2 -> R.drawable.sp_play_bw_mode_single
            else -> R.drawable.sp_play_bw_mode_default
        }
    }

    private fun setLoopModeIcon(loopModel: Int) = with(binding) {
        ivSettingControllerBwMode.setImageResource(getLoopIcon(loopModel))
    }

    private fun setPlayToggleIcon(isPlaying: Boolean) = with(binding) {
        ivSettingControllerPlay.setImageResource(
            if (isPlaying) R.drawable.sp_play_ctrl_pause else R.drawable.sp_play_ctrl_play,
        )
    }

    // States 1 and 2 leave the play button as it is
    private fun refreshPlayToggle(state: Int) {
        if (state != 1 && state != 2) {
            setPlayToggleIcon(MusicPlayerStateHolder.isPlaying())
        }
    }

    /**
     * The switch starts or stops playback only inside "do_action". Turning it on plays only if
     * nothing is playing already.
     */
    private fun handleBgmSwitchChanged(isChecked: Boolean) {
        musicBinder?.let {
            launch {
                if (origin == "do_action") {
                    if (isChecked) {
                        if (!it.isPlaying()) {
                            it.play()
                        }
                    } else it.stop()
                }
            }
        }
    }

    /**
     * When the binder has a current track it steps back itself. Otherwise the configured track is
     * looked up among the loaded tracks, and its predecessor is played with argument 3.
     */
    private fun playPrevious() {
        when {
            MusicBinder.currentTrack() != null -> {
                musicBinder?.previous()
            }

            else -> {
                val currentTrack =
                    MusicService.tracks.value?.find { it.id == AppSettings.getConfigMusicName() }
                MusicUtil.previousOf(currentTrack)?.let {
                    musicBinder?.let { service ->
                        service.play(it, 3)
                    }
                }
            }
        }
    }

    /**
     * Like playPrevious, but if the configured track is not among the loaded tracks, the binder's
     * plain play() is called instead.
     */
    private fun playNext() {
        when {
            MusicBinder.currentTrack() != null -> {
                musicBinder?.next()
            }

            else -> {
                val currentTrack =
                    MusicService.tracks.value?.find { it.id == AppSettings.getConfigMusicName() }
                when (currentTrack) {
                    null -> musicBinder?.play()
                    else -> {
                        MusicUtil.nextOf(currentTrack)?.let {
                            musicBinder?.let { service ->
                                service.play(it, 3)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes the cached flag and volume back into the widgets. No press is involved, so the switch
     * listener ignores this.
     */
    fun initConfig() {
        binding.scSettingsMusic.isChecked = bgmEnabled
        binding.sbMusicController.progress = (volume * 100).toInt()
        updateControllerVisibility(bgmEnabled)
    }

    /**
     * Outside "do_action" the controller row and play icon are hidden at bind time.
     */
    private fun hideMusicController() = with(binding) {
        if (origin != "do_action") {
            llMusicController.isGone = true
            playIconView.isGone = true
        }
    }

    /**
     * Resets the display after music is switched off. The text is redrawn first, so it still
     * reflects the position the cover state held before the reset.
     */
    private fun resetPlayUi() = with(binding) {
        updateTimeText(rotationAnimation)
        setPlayToggleIcon(isPlaying = false)
        rotationAnimation?.apply {
            position = -1
            rotation = 0f
            progress = 0f
            animator?.cancel()
        }
        playIconView.isGone = true
        tvCurrentPosition.isSelected = false
        ivIcon.rotation = 0f
    }

    // Public methods for external communication
    fun setVolume(value: Float) {
        volume = value
    }

    fun setOrigin(origin: String) {
        this.origin = origin
    }

    fun setPosition(position: String) {
        this.position = position
    }

    fun getMusicController(): MusicControllerListener? {
        return musicController
    }

    /**
     * On each progress emission, copies the binder's position into the cover state and redraws the
     * time text. Emissions are skipped while no track is current.
     */
    fun registerPlayProgress() {
        progressJob = MainScope().launch {
            MusicProgressHolder.progressFlow().collect {
                MusicBinder.currentTrack()?.let {
                    rotationAnimation?.position = (musicBinder?.position ?: 0).toLong()
                    updateTimeText(rotationAnimation)
                }
            }
        }
    }

    /**
     * Each state re-enables the switch, undoing the post-toggle lock. It may show a toast, then
     * applies the state.
     */
    fun registerPlayState() {
        stateJob = MainScope().launch {
            MusicPlayerStateHolder.playState().collect {
                binding.scSettingsMusic.isEnabled = true
                if (MusicPlayerStateHolder.shouldNotify()) {
                    UiToast.getInstance().show(getString(R.string.sp_bgm_playing))
                }

                onPlayStateChanged(it)
            }
        }
    }

    private fun onPlayStateChanged(state: Int) {
        // With music off, state changes leave the card untouched.
        if (!bgmEnabled) return
        updateMusicOnState(state)
        refreshPlayToggle(state)
    }

    fun setMusicBinder(binder: MusicBinder?) {
        musicBinder = binder
    }

    /**
     * In "workout_setting", reloads the flag, the switch, controller visibility and the volume,
     * since they may have been changed on another screen.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (position == "workout_setting") {
            bgmEnabled = AppSettings.isBgmEnabled()
            binding.scSettingsMusic.isChecked = AppSettings.isBgmEnabled()
            updateControllerVisibility(AppSettings.isBgmEnabled())
            binding.sbMusicController.progress = (AppSettings.getVolume() * 100).toInt()
        }
    }

    /**
     * Refreshes the loop icon, applies the current state if a binder is set, and reloads the track
     * info each time the card starts.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setLoopModeIcon(AppSettings.getLoopMode())
        musicBinder?.let {
            updateMusicOnState(MusicPlayerStateHolder.playState().value)
        }
        launch {
            updateMusicInfo()
        }
    }

    /**
     * Stops both flow collections and the cover animator. Later state callbacks then find no cover
     * state and rebuild it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        progressJob?.cancel()
        stateJob?.cancel()
        rotationAnimation?.let {
            it.animator?.cancel()
            it.animator = null
        }
        rotationAnimation = null
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            binding.tvName.requestFocus()
        }
    }

    /**
     * Starts the icon animation only if it is not already running, so repeated playing states do
     * not restart it.
     */
    private fun startPlayIconAnimation() = with(binding) {
        playIconView.isVisible = true
        if (!playIconView.isAnimating) {
            playIconView.post { startLottieProgress(this, this@SplitsMusicSettingCardViewHolder) }
        }
    }

    /**
     * Outside "do_action" the play icon is always hidden. Inside, it shows only while the player
     * is active and music is enabled. The controls are enabled or dimmed to match the flag.
     */
    private fun updateControllerVisibility(enable: Boolean) = with(binding) {
        val doAction = origin == "do_action"
        when {
            !doAction -> playIconView.isGone = true
            else -> playIconView.isVisible = MusicPlayerStateHolder.isActive() && enable
        }

        setControllersEnabled(enable)
    }
}
