/*
 * Binds a music-player control card: a background-music switch, a volume seek bar, title and
 * duration text, a rotating cover, a Lottie indicator and buttons for previous, next, play/pause
 * and loop mode. bindView runs initControllerView, which wires the listeners and loads the track
 * info. registerPlayState and registerPlayProgress collect MusicStateHolder.stateFlow and
 * MusicTimerHelper.elapsedTimeFlow, and these feed updateMusicInfoOnState and updateProgressText.
 * Two pieces of state are shared: rotationState, which holds the current track's rotation, Lottie
 * progress, playing progress and animator, and progressVisible, which mirrors
 * AppSettings.musicSwitchOn and gates state handling and rotation. Most playback paths do nothing
 * until setMusicBinder supplies a binder, and onDestroy cancels both collectors and the animator.
 */
package app.music.viewholder

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.Layer
import androidx.lifecycle.LifecycleOwner
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.media.music.service.MusicBinder
import app.media.music.service.MusicService
import app.module.AppModule
import app.music.MusicHelper
import app.music.MusicItemState
import app.music.isPresetMusic
import app.music.isReady
import app.music.MusicPlayAnimator
import app.music.getLatestMusicItem
import app.music.getMusicItemByUri
import app.music.PlayerCallback
import app.music.SplitsMusicRepository
import app.music.db.MusicDatabaseHelper
import app.music.panel.MusicStateHolder
import app.music.panel.MusicTimerHelper
import app.mvi.ViewHolderBase
import prefs.AppSettings
import app.ui.binding.PlayerControlsBinding
import click.setOnThrottledClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.MusicDataManager
import utils.MusicFormatter
import media.music.MusicItem
import splits.splitstraining.dothesplits.splitsin30days.music.activity.SplitsMusicActivity

class MusicSettingCardViewHolder(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    view: View,
) : ViewHolderBase(context, lifecycleOwner, view) {
    /**
     * In onPause this is compared with WORKOUT_SETTING; when they match, the switch, indicator and
     * seek bar are reset from AppSettings.
     */
    var position = "dialog_setting"

    /**
     * Kept in the 0..1 range and scaled by 100 for the seek bar, so 0.45 shows as 45; AppSettings
     * stores it only when the user stops dragging.
     */
    var volume = AppSettings.volume

    var listener: PlayerCallback? = null

    /**
     * Compared with ACTION_DO to decide whether the switch starts and stops playback, whether the
     * footer and indicator are shown, and whether updateMusicInfo may overwrite timeEnd.
     */
    private var origin = ""

    private var musicBinder: MusicBinder? = null

    /**
     * While false, onPlayStateChanged ignores states, a running rotation cancels itself on its
     * next frame, and progress text shows only the duration.
     */
    private var progressVisible = AppSettings.musicSwitchOn

    /**
     * Belongs to one track; updateMusicInfoOnState drops it when the current item's data changes
     * and builds a new one.
     */
    private var rotationState: MusicItemState? = null

    private var progressJob: Job? = null

    private var stateJob: Job? = null

    private val bindingLazy = lazy { PlayerControlsBinding.bind(view) }

    private val binding: PlayerControlsBinding
        get() = bindingLazy.value

    fun setOrigin(origin: String) {
        this.origin = origin
    }

    fun setMusicBinder(binder: MusicBinder?) {
        musicBinder = binder
    }

    /**
     * The isAnimating check keeps a running animation from restarting at the saved progress; post
     * runs the start later on the view's message queue.
     */
    private fun showPlayIcon() {
        binding.lottieView.visibility = View.VISIBLE
        if (!binding.lottieView.isAnimating) {
            binding.lottieView.post {
                startPlayAnimation(binding)
            }
        }

    }

    /**
     * Old listeners are removed before the new one is added, so repeated starts never stack
     * listeners; progress is restored from rotationState so playback resumes from where it paused.
     */
    private fun startPlayAnimation(binding: PlayerControlsBinding) {
        binding.lottieView.removeAllUpdateListeners()
        binding.lottieView.resumeAnimation()
        binding.lottieView.progress = rotationState?.lottieProgress ?: 0f
        binding.lottieView.addAnimatorUpdateListener(::onRotateUpdate)
    }

    /**
     * Saves the animated value so pausePlayAnimation and the next start reuse it; a value that is
     * not a Float is stored as 0.
     */
    private fun onRotateUpdate(animator: ValueAnimator) {
        rotationState?.lottieProgress = animator.animatedValue as? Float ?: 0f
    }

    /**
     * Starts from the saved rotation and adds the animator's 0..360 offset each frame; after 300
     * ms it starts only if the switch is still on.
     */
    private fun startRotateAnimation(view: View, state: MusicItemState?) {
        state ?: return
        val baseRotation = state.rotation
        view.rotation = baseRotation
        state.anim?.removeAllUpdateListeners()
        state.anim?.addUpdateListener { anim -> rotateStep(baseRotation, state, view, anim) }
        launchInLifecycle {
            delay(300)
            if (progressVisible) {
                state.anim?.start()
            }
        }
    }

    private fun rotateStep(
        baseRotation: Float,
        state: MusicItemState,
        view: View,
        anim: ValueAnimator,
    ) {
        // Turning the switch off stops the spin here, on the animator's next update, rather than
        // at the switch itself.
        if (!progressVisible) {
            anim.apply {
                removeAllUpdateListeners()
                cancel()
            }
        } else {
            // Example: base 300 and offset 100 give 400, normalised to 40. The base is always
            // stored below 360 and the offset is at most 360, so one subtraction is enough.
            val newRotation = baseRotation + ((anim.animatedValue as? Int) ?: 0).toFloat()

            val normalizedRotation = if (newRotation >= 360f) {
                newRotation - 360f
            } else {
                newRotation
            }

            state.rotation = normalizedRotation
            view.rotation = normalizedRotation
        }
    }

    private fun setPlayModeIcon(mode: Int) {
        binding.pauseIcon.setImageResource(getPlayModeIconRes(mode))
    }

    /**
     * Lookup order: an empty name takes the latest item from the database; otherwise the in-memory
     * list is searched by data, then the database by URI; the fallback builds the "Bright Sunrise"
     * repository item. While a state is active under ACTION_DO, timeEnd is left to
     * updateProgressText.
     */
    private suspend fun updateMusicInfo(name: String? = AppSettings.currentMusicName) {
        var item: MusicItem? = if (name.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                getLatestMusicItem(MusicDatabaseHelper)
            }
        } else {
            MusicService.getMusicList().value?.firstOrNull { it.data == name }
                ?: withContext(Dispatchers.IO) { getMusicItemByUri(MusicDatabaseHelper, name) }
        }
        item = item ?: SplitsMusicRepository.buildMusicItem(context, "Bright Sunrise")
        val current = item

        binding.apply {
            timeStart.text = current.title
            loadMusicCover(avatarCircle, current)

            if (!MusicStateHolder.isStateActive() || origin != ACTION_DO) {
                timeEnd.text = MusicFormatter.formatDuration(current.duration)
            }
        }
        // If the resolved item is not ready, not a preset, and isSameSong matches it to the
        // binder's current item, the saved name is cleared, playback stops and the row is deleted;
        // the method then reruns with an empty name, so it resolves the latest database item.
        if (item != null && !item.isReady() && !item.isPresetMusic()
            && MusicFormatter.isSameSong(MusicBinder.currentItem, item)
        ) {
            AppSettings.currentMusicName = ""
            musicBinder?.stop()
            launchInLifecycle(Dispatchers.IO) {
                MusicDatabaseHelper.deleteSingle(item)
                withContext(Dispatchers.Main) { updateMusicInfo() }
            }
        }
    }


    /**
     * Returns when there is no binder, refreshes the info asynchronously and resets rotation on a
     * track change. It then takes one of three branches: playing (isStateThreeFlag), state zero,
     * or otherwise paused.
     */
    private fun updateMusicInfoOnState(state: Int) {
        musicBinder ?: return
        val previous = MusicBinder.previousItem
        val current = MusicBinder.currentItem
        launchInLifecycle { updateMusicInfo(current?.data ?: AppSettings.currentMusicName) }
        //歌曲已切换时，重置旧歌曲的旋转状态
        if (previous?.data != current?.data) {
            rotationState?.takeIf {
                it.musicItem.data != current?.data
            }?.apply {
                anim?.cancel()
                anim = null
                rotationState = null
                binding.avatarCircle.rotation = 0f
            }
        }
        // The animator is created here but is started only in the playing branch.
        if (rotationState == null && current != null) {
            rotationState = MusicItemState(current)
            createRotateAnimator(rotationState)
        }
        if (MusicStateHolder.isStateThreeFlag()) {
            binding.lottieView.visibility = View.VISIBLE
            binding.timeEnd.isSelected = true
            startRotateAnimation(binding.avatarCircle, rotationState)
            showPlayIcon()
            updateProgressText(rotationState)
        } else if (MusicStateHolder.isStateZero(state)) {
            binding.lottieView.visibility = View.GONE
            binding.timeEnd.isSelected = false
            binding.avatarCircle.rotation = 0f
            rotationState?.apply {
                playingProgress = -1L
                rotation = 0f
                lottieProgress = 0f
                anim?.cancel()
            }
        } else {
            // Pauses the animator rather than cancelling it, so the spin resumes from the same
            // angle; the position becomes -1 when no state is active, which hides the elapsed part
            // of the text.
            rotationState?.anim?.pause()
            binding.lottieView.visibility = View.VISIBLE
            binding.timeEnd.isSelected = true
            binding.lottieView.post {
                pausePlayAnimation(binding)
            }
            var position = 0
            if (musicBinder != null) {
                position = (musicBinder?.getCurrentPosition() ?: 0)
            }
            if (!MusicStateHolder.isStateActive()) {
                position = -1
            }
            rotationState?.playingProgress = position.toLong()
            updateProgressText(rotationState)
        }
    }

    private fun pausePlayAnimation(binding: PlayerControlsBinding) {
        binding.lottieView.pauseAnimation()
        binding.lottieView.progress = rotationState?.lottieProgress ?: 0f
    }

    private fun setPlayPauseIcon(playing: Boolean) {
        binding.prevIcon.setImageResource(if (playing) DrawableRes.ic_music_pause else DrawableRes.ic_music_play)
    }

    /**
     * States 1 and 2 leave the icon untouched; every other state sets it from isStateThreeFlag.
     */
    private fun updatePlayModeVisibility(state: Int) {
        if (state != 1 && state != 2) {
            setPlayPauseIcon(MusicStateHolder.isStateThreeFlag())
        }
    }

    /**
     * Example: duration 180000 and progress 65000 lie in range, so the text becomes
     * formatDuration(65000) + "/" + formatDuration(180000). A progress of -1, a progress past the
     * duration, or the switch off shows only the duration.
     */
    private fun updateProgressText(state: MusicItemState?) {
        state ?: return
        val duration = state.musicItem.duration
        val progress = state.playingProgress
        var text = MusicFormatter.formatDuration(duration)
        if (progress in 0..duration && progressVisible) {
            val s = MusicFormatter.formatDuration(state.playingProgress)
            text = "$s/$text"
        }
        binding.timeEnd.text = text
    }

    /**
     * One pass takes 20000 ms and repeats forever with linear timing, so the cover turns at a
     * constant 18 degrees per second.
     */
    private fun createRotateAnimator(state: MusicItemState?) {
        state ?: return
        state.anim = @SuppressLint("Recycle")
        ValueAnimator.ofInt(0, 360).apply {
            duration = 20000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private fun setControlsEnabled(enabled: Boolean) {
        binding.apply {
            // A disabled card dims the progress layout to 30% opacity besides disabling each
            // control.
            progressLayout.alpha = if (enabled) 1.0f else 0.3f
            playIcon.isEnabled = enabled
            shuffleIcon.isEnabled = enabled
            prevIcon.isEnabled = enabled
            nextIcon.isEnabled = enabled
            pauseIcon.isEnabled = enabled
            controlLayer.isEnabled = enabled
            progressBar.isEnabled = enabled
        }
    }

    private fun getPlayModeIconRes(mode: Int) = when (mode) {
        LOOP_SINGLE -> DrawableRes.ic_loop_single
        LOOP_ON -> DrawableRes.ic_loop_on
        else -> DrawableRes.ic_loop_default
    }
    /**
     * The listener is stopped before the music activity opens.
     */
    private fun openMusicPage() {
        listener?.stop()
        SplitsMusicActivity.start(activity)
    }

    /**
     * Only under ACTION_DO does the switch drive playback: turning it on plays the next track if
     * nothing is playing, and turning it off stops the binder.
     */
    private fun handleBgmSwitchChanged(enabled: Boolean) {
        val binder = musicBinder ?: return
        launchInLifecycle {
            if (origin == ACTION_DO) {

                if (enabled) {
                    if (!binder.isPlaying()) {
                        binder.playNext()
                    }
                } else {
                    binder.stop()
                }
            }
        }
    }

    /**
     * With a current item the binder's replay is called; otherwise the saved track is found by
     * name and MusicDataManager picks the next playable item, and nothing happens if there is
     * none.
     */
    private fun playNext() {
        if (MusicBinder.currentItem != null) {
            musicBinder?.replay()
        } else {
            val current = MusicService.getMusicList().value?.firstOrNull {
                it.data == AppSettings.currentMusicName
            }
            val item = MusicDataManager.getNextPlayable(current)

            if (item != null) {
                musicBinder?.playItem(item, SWITCH_BY_CONTROL)
            }
        }
    }

    /**
     * Without a current item, the previous track of the saved one is played; if the saved name
     * matches nothing, it falls back to the binder's playNext.
     */
    private fun playPrevious() {
        if (MusicBinder.currentItem != null) {
            musicBinder?.playPrevious()
            return
        }
        val current = MusicService.getMusicList().value?.firstOrNull {
            it.data == AppSettings.currentMusicName
        }
        if (current != null) {
            val item = MusicDataManager.getPreviousItem(current)
            if (item != null) {
                musicBinder?.playItem(item, SWITCH_BY_CONTROL)
            }
        } else {
            musicBinder?.playNext()
        }
    }

    private fun hideMusicController() {
        if (origin != ACTION_DO) {
            binding.apply {
                footerPanel.visibility = View.GONE
                lottieView.visibility = View.GONE
            }
        }
    }

    /**
     * Outside ACTION_DO the indicator is always hidden; under it the indicator shows only with an
     * active state and the switch on. The controls follow enabled in both cases.
     */
    private fun updatePlayIconVisibility(enabled: Boolean) {
        binding.lottieView.apply {
            if (origin != ACTION_DO) {
                visibility = View.GONE
            } else {
                visibility = if (
                    MusicStateHolder.isStateActive() && enabled
                ) View.VISIBLE else View.GONE

            }
        }
        setControlsEnabled(enabled)
    }

    private fun initControllerView() {
        val binding = binding
        binding.apply {
            controlLayer.setOnThrottledClick(action = ::onLayerClicked)
            // The switch is checked before its listener is attached, so this initial value sets
            // off no playback change.
            toggleSwitch.isChecked = progressVisible
            updatePlayIconVisibility(progressVisible)
            hideMusicController()
            toggleSwitch.setOnCheckedChangeListener { button, isChecked ->
                onBgmSwitchChanged(binding, button, isChecked)
            }
            progressBar.progress = (volume * 100).toInt()
            progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // Live changes reach the listener only; the value is saved in
                    // onStopTrackingTouch.
                    volume = progress / 100f
                    listener?.setVolume(volume)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    volume = progressBar.progress / 100f
                    AppSettings.volume = volume
                    listener?.setVolume(volume)
                }
            })
        }
        initButtons()
        launchInLifecycle { updateMusicInfo() }
    }

    private fun onLayerClicked(layer: Layer) {
        openMusicPage()
    }

    private fun onBgmSwitchChanged(binding: PlayerControlsBinding, button: CompoundButton, isChecked: Boolean) {
        // isPressed filters out programmatic setChecked calls from refreshViews and onPause, so
        // only a real tap saves the setting or changes playback.
        if (!button.isPressed) {
            return
        }
        AppSettings.musicSwitchOn = isChecked
        progressVisible = isChecked
        updatePlayIconVisibility(isChecked)
        handleBgmSwitchChanged(isChecked)
        if (!isChecked) {
            resetPlayerViews()
        }
        if (origin == ACTION_DO) {
            // Under ACTION_DO the switch is locked for 300 ms to absorb quick repeat taps; the
            // state collector also enables it again on every emitted state.
            binding.toggleSwitch.isEnabled = false
            launchInLifecycle {
                delay(300)
                binding.toggleSwitch.isEnabled = true
            }
        }
    }

    private fun initButtons() {
        setPlayModeIcon(AppSettings.musicMode)
        setPlayPauseIcon(musicBinder?.isPlaying() ?: false)
        val binding = binding
        binding.apply {
            // Wiring as coded: playIcon opens the music page, shuffleIcon plays the previous
            // track, prevIcon toggles play/pause, nextIcon plays the next track and pauseIcon
            // cycles the loop mode.
            playIcon.setOnThrottledClick(action = { openMusicPage() })
            shuffleIcon.setOnThrottledClick(action = {
                playPrevious()
                listener?.setPlaying(false)
            })
            prevIcon.setOnThrottledClick(action = { onPlayPauseClicked() })
            nextIcon.setOnThrottledClick(action = {
                playNext()
                listener?.setPlaying(false)
            })
            pauseIcon.setOnThrottledClick(action = {
                onPlayModeClicked(binding, it)
            })
        }
    }

    /**
     * Pausing passes true to listener.setPlaying, and playing passes false. From state zero it
     * starts the next track and waits 100 ms before flipping the icon; otherwise it resumes at
     * once. The icon then shows the opposite of wasPlaying.
     */
    private fun onPlayPauseClicked() {
        val binder = musicBinder ?: return
        val wasPlaying = binder.isPlaying()
        val delayTime = if (wasPlaying) {
            binder.pausePlayback()
            listener?.setPlaying(true)
            0L
        } else {
            val delay = if (MusicStateHolder.isStateZero(MusicStateHolder.stateFlow.value)) {
                binder.playNext()
                100L
            } else {
                binder.resume()
                0L
            }
            listener?.setPlaying(false)
            delay
        }
        MainScope().launch {
            delay(delayTime)
            setPlayPauseIcon(!wasPlaying)
        }
    }

    /**
     * The next mode comes from getLoopStyleCode, is shown in the loop toast, and then updates the
     * icon and AppSettings.musicMode.
     */
    private fun onPlayModeClicked(binding: PlayerControlsBinding, it: AppCompatImageView) {
        val nextMode = MusicFormatter.getLoopStyleCode()
        MainScope().launch {
            MusicPlayAnimator.showLoopToast(activity, binding.overlayView,binding.titleText,binding.avatarImage, nextMode)
        }
        setPlayModeIcon(nextMode)
        AppSettings.musicMode = nextMode
    }

    private fun onPlayStateChanged(state: Int) {
        if (!progressVisible) {
            return
        }
        updateMusicInfoOnState(state)
        updatePlayModeVisibility(state)
    }

    fun registerPlayProgress() {
        // Each call adds another collector that runs until destroy, so this must be called once.
        progressJob = MainScope().launch {
            // Ticks are skipped while the binder has no current item; the position is read from
            // the binder, or 0 without one.
            MusicTimerHelper.elapsedTimeFlow.collect {
                MusicBinder.currentItem ?: return@collect
                val position = musicBinder?.getCurrentPosition() ?: 0
                rotationState?.playingProgress = position.toLong()
                updateProgressText(rotationState)
            }
        }
    }

    /**
     * Every emitted state re-enables the switch, and a state for which isStateMinusOne holds logs
     * the play-error string before normal handling.
     */
    fun registerPlayState() {
        stateJob = MainScope().launch {
            MusicStateHolder.stateFlow.collect { it ->
                binding.toggleSwitch.isEnabled = true
                if (MusicStateHolder.isStateMinusOne()) {
                    AppModule.self.logMessage(getString2(ResourceIds.music_play_error))
                }
                onPlayStateChanged(it)
            }
        }
    }

    /**
     * Clears the saved progress, rotation and Lottie progress, so the next playback starts from
     * angle 0 and the beginning of the animation.
     */
    private fun resetPlayerViews() {
        binding.apply {
            updateProgressText(rotationState)
            setPlayPauseIcon(false)
            rotationState?.apply {
                playingProgress = -1
                rotation = 0f
                lottieProgress = 0f
                anim?.cancel()
            }
            lottieView.visibility = View.GONE
            timeEnd.isSelected = false
            avatarCircle.rotation = 0f
        }
    }

    private fun loadMusicCover(view: ImageView, item: MusicItem) {
        // No cover is loaded once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        MusicHelper.loadCover(context, item, view)
    }

    /**
     * On each start the loop icon and track info are refreshed, and the state branch is reapplied
     * when a binder is set.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setPlayModeIcon(AppSettings.musicMode)
        musicBinder?.let { updateMusicInfoOnState(MusicStateHolder.stateFlow.value) }
        launchInLifecycle { updateMusicInfo() }
    }

    /**
     * Re-syncs the views from the fields; the setChecked call here is ignored by the isPressed
     * check in onBgmSwitchChanged.
     */
    fun refreshViews(){
        binding.apply {
            toggleSwitch.isChecked = progressVisible
            progressBar.progress = (volume * 100).toInt()
            updatePlayIconVisibility(progressVisible)
        }
    }

    override fun bindView(parent: View) {
        initControllerView()
    }

    /**
     * Both collectors run on MainScope rather than the lifecycle, so they must be cancelled here;
     * the animator is cancelled and its state dropped.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        progressJob?.cancel()
        progressJob = null
        stateJob?.cancel()
        stateJob = null
        rotationState?.anim?.cancel()
        rotationState?.anim = null
        rotationState = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            binding.timeStart.requestFocus()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Only the workout-setting card resets to the stored settings on pause; other positions
        // keep their views.
        if (position == WORKOUT_SETTING) {
            binding.apply {
                toggleSwitch.isChecked = AppSettings.musicSwitchOn
                updatePlayIconVisibility(AppSettings.musicSwitchOn)
                progressBar.progress = ((AppSettings.volume) * 100).toInt()
            }
        }
    }

    companion object {
        private const val ACTION_DO = "do_action"
        private const val WORKOUT_SETTING = "workout_setting"
        /**
         * LOOP_SINGLE and LOOP_ON select the loop icons in getPlayModeIconRes, and any other mode
         * shows the default icon.
         */
        private const val LOOP_SINGLE = 1
        private const val LOOP_ON = 2
        private const val SWITCH_BY_CONTROL = 3
    }
}
