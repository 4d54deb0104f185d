/*
 * Drives the get-ready screen shown before a workout exercise starts. Each timer event ticks a
 * countdown, plays a voice cue and animates the number. The exercise title gets an info icon, and
 * tapping it opens the preview. On rotation it reapplies the layout's ConstraintSet, restores
 * saved visibility and moves guidelines clear of the display cutout and navigation bar. The
 * inherited timer is paused and resumed from several paths: the warm-up guide, the exit and pause
 * pages (both answer under REQUEST_QUIT), and pause/resume events from the EventBus. Several
 * handlers cast the activity to ActionActivity, so the fragment must be hosted by one.
 */
package app.info

import analytics.EventLogger
import analytics.ExerciseTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.cylalor.thirtydaylib.utils.TdTools
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarInfo
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import config.AppFlags
import debug.DebugFlags
import events.BaseEvent
import events.ExitWorkoutEvent
import events.PauseWorkoutEvent
import events.ResumeWorkoutEvent
import events.TimerEvent
import splits.training.explore.ExploreLockHelper
import extensions.WindowUtils
import extensions.dpToPx
import extensions.dpToPxInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import screen.DensityUtils
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseParams
import splits.splitstraining.dothesplits.splitsin30days.activities.ExitActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.PauseNewActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.databinding.WpFragmentReadyPlan1Binding
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.CenteredImageSpan
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.ViewVisibilityStore
import throttle.setOnDebouncedClick
import viewmodel.DoActionIntent
import viewmodels.DoActionViewModel
import com.cylalor.workoutprocesslib.ui.WorkoutFragment

class ReadyPlanFragment :
    BaseFragment() {


    /**
     * The binding is bound lazily to the fragment's view, so it can only be used between view
     * creation and view destruction; most callers guard this with isAdded.
     */
    private val binding by viewBinding(WpFragmentReadyPlan1Binding::bind)

    private lateinit var countDownTv: TextView

    /**
     * Holds the visibility of the container's children across a ConstraintSet reapply, because
     * ConstraintSet.applyTo also sets each view's visibility from the layout file.
     */
    private var containerHelper = ViewVisibilityStore()

    /**
     * Scoped to the activity, so every fragment in the same ActionActivity shares this instance
     * and its playing, exit-showing and fullscreen state.
     */
    private val viewModel: DoActionViewModel by activityViewModels()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isAdded) {
            // The 100 ms delay lets the new configuration settle before constraints are reloaded;
            // the posted block checks isAdded again because the fragment may detach meanwhile.
            view?.postDelayed({ applyConfiguration(newConfig) }, 100)
        }
        try {
            // Any exception from refreshing the action view is caught and printed, so a rotation
            // never crashes here.
            actionView.post { actionView.refresh() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun applyConfiguration(newConfig: Configuration) {
        // 确保 Fragment 仍然附加到 Activity
        if (!isAdded) return

        // ⭐ 1. 先保存当前的可见性状态
        val clip = containerLy
        // Visibility must be captured before cs.applyTo below, which would otherwise reset views
        // hidden at runtime to their layout visibility.
        containerHelper.saveVisibility(clip)

        // ⭐ 2. 从布局重新加载约束
        val cs = ConstraintSet().apply {
            // Cloning from the layout id picks up the orientation-specific resource for the new
            // configuration, so the constraints match the current orientation.
            clone(activity, getLayoutId())
        }

        // 根据方向调整文本的 gravity
        val textView2 = binding.labelEnd
        val textView3 = binding.labelMiddle
        // In landscape the two labels are left-aligned; in portrait they are centred.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textView2.gravity = Gravity.LEFT
            textView3.gravity = Gravity.LEFT
        } else {
            textView2.gravity = Gravity.CENTER
            textView3.gravity = Gravity.CENTER
        }

        // ⭐ 3. 应用更新并恢复可见性
        cs.applyTo(containerLy as ConstraintLayout)
        // This runs after applyTo so that the saved runtime visibility wins over the layout's
        // values.
        containerHelper.restoreVisibility(clip)

        // ⭐ 4. 刷新刘海/Guideline/UI
        applyDisplayCutout()
        // adjustContainer is an empty override in this class, so this call currently has no effect
        // here.
        adjustContainer(containerLy)
        setupFullscreenButton()
    }

    /**
     * Insets are read from the decor view in a posted block because rootWindowInsets is only
     * filled in once the view is attached and laid out.
     */
    private fun applyDisplayCutout() {
        if (!isAdded) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decor = activity?.window?.decorView
            if (decor != null) {
                decor.post { applyCutoutGuidelines(decor) }
            } else {
                // Without a decor view or below Android P there are no cutout insets, so only the
                // navigation-bar offsets are applied.
                applyGuidelineOffsets()
            }
        } else {
            applyGuidelineOffsets()
        }

        // This portrait step runs synchronously, before the posted cutout step. If a cutout
        // exists, that later step can overwrite guideline_top with safeInsetTop.
        if (!WindowUtils.isLandscapeFragment(this)) {
            view?.findViewById<Guideline?>(R.id.guideline_top)?.let { guideline ->
                val lp = guideline.layoutParams as ConstraintLayout.LayoutParams
                // The status bar height is applied only when the guideline has no begin offset
                // yet, so repeated calls do not stack it.
                if (lp.guideBegin <= 0) {
                    lp.guideBegin = DensityUtils.getStatusBarHeight(requireActivity())
                    guideline.layoutParams = lp
                }
            }
        }
    }

    private fun applyCutoutGuidelines(view: android.view.View) {
        // With no cutout, all four guidelines keep their values, and only the navigation-bar
        // offset is added.
        val cutout = view.rootWindowInsets?.displayCutout
        if (cutout != null) {
            this.view?.findViewById<Guideline?>(R.id.guideline_top)?.setGuidelineBegin(cutout.safeInsetTop)
            this.view?.findViewById<Guideline?>(R.id.guideline_left)?.setGuidelineBegin(cutout.safeInsetLeft)
            this.view?.findViewById<Guideline?>(R.id.guideline_right)?.setGuidelineEnd(cutout.safeInsetRight)
            this.view?.findViewById<Guideline?>(R.id.guideline_bottom)?.setGuidelineEnd(cutout.safeInsetBottom)
        }
        // The navigation-bar offset is applied after the cutout values are set, because
        // adjustGuideline adds to whatever offset the guideline already has.
        applyGuidelineOffsets()
    }

    private fun setupFullscreenButton() {
        if (!isAdded) return
        binding.imageTwo.setImageResource(
            if (WindowUtils.isLandscapeFragment(this)) {
                R.drawable.ic_fullscreen_exit
            } else {
                R.drawable.ic_fullscreen
            }
        )
        // This is rebound on every configuration change, so it replaces the listener set at first
        // setup and does not add a second one.
        binding.imageTwo.setOnDebouncedClick(onClick = ::onFullscreenClick)
    }

    private fun onFullscreenClick(v: ImageView) {
        if (!isAdded) return
        AppEventSender.sendEvent("fullscreen_click", "")
        // Landscape is treated as fullscreen, so a tap toggles the orientation through
        // ActionActivity.
        if (WindowUtils.isLandscapeFragment(this)) {
            (activity as ActionActivity).switchToPortrait(false)
        } else {
            (activity as ActionActivity).switchToLandscape(false)
        }

    }

    private fun onTitleClick(tv: TextView) {
        showExercisePreview()
    }



    private fun showWarmupTooltip() {
        // The guide is shown only when both ExploreLockHelper checks return false for the current
        // workout id.
        if (!ExploreLockHelper.toExploreId(sharedData.workoutVo.workoutId)) {
            if (!ExploreLockHelper.isExploreId(sharedData.workoutVo.workoutId)) {
                // The label embeds TdTools' level position and is the key the guide library
                // records showings under.
                NewbieGuide.with(this).setLabel("warmup-${TdTools.getLevelPos(context)}")
                    .setOnGuideChangedListener(object : OnGuideChangedListener {
                        override fun onRemoved(controller: Controller) {

                            // Removal resumes the timer and the countdown. The isAdded guard skips
                            // this if the guide outlives the fragment.
                            if (!isAdded) return
                            setTimerPaused(false)
                            onWarmupDismissed()
                        }

                        override fun onShowed(controller: Controller) {

                            if (!isAdded) return
                            // While the guide is visible both the timer and the countdown are
                            // paused, so the ready countdown does not run out behind it.
                            setTimerPaused(true)
                            onWarmupShown()
                        }
                    })
                    .addGuidePage(
                        GuidePage.newInstance().setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.layout_warmup_guide, R.id.tip_confirm)
                            .setOnLayoutInflatedListener { view, controller ->
                                appendIconToTooltip(view, controller)
                            }
                    ).show()
            }
        }
    }

    private fun appendIconToTooltip(view: android.view.View, controller: Controller) {
        if (!isAdded) return
        val bg = ImageSpan(view.context, R.drawable.ic_tip_flag)
        val tv = view.findViewById<TextView>(R.id.tv_tip)
        tv.text = SpannableStringBuilder(tv.text).apply {
            // The span covers only the final character of the tip text, so the flag icon is drawn
            // in place of that character.
            this.setSpan(bg, tv.text.length - 1, tv.text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun onWarmupShown() {
        pauseCountdown()
    }

    private fun onWarmupDismissed() {
        resumeCountdown()
    }

    /**
     * Shows one countdown number with a one-second animation. Values of zero or below are ignored,
     * so the last tick shown is 1.
     */
    fun showCountdown(seconds: Int) {
        if (!isAdded) return
        if (seconds <= 0) return

        try {
            countDownTv.text = seconds.toString()
            countDownTv.visibility = View.VISIBLE

            // 根据屏幕高度计算动画距离
            val screenHeight = requireActivity().resources.displayMetrics.heightPixels
            // Example: a 2400 px screen height gives a 600 px rise distance.
            val riseDistance = screenHeight / 4f  // 从屏幕上方开始

            val alphaIn = AlphaAnimation(0f, 1f).apply {
                duration = 700
                interpolator = LinearInterpolator()
            }
            val alphaOut = AlphaAnimation(1f, 0f).apply {
                duration = 300
                // The fade-out starts at 700 ms and lasts 300 ms, so it ends when the 1000 ms
                // translation ends.
                startOffset = 700
                interpolator = LinearInterpolator()
            }

            // Continuing the example with a 100 px text size, the number moves from 550 px above
            // its laid-out position to 100 px below it.
            val translateY = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, countDownTv.textSize / 2 - riseDistance,
                Animation.ABSOLUTE, countDownTv.textSize
            ).apply {
                duration = 1000
                // This custom cubic curve makes the motion fast at the start and slow near the
                // end.
                interpolator = PathInterpolatorCompat.create(0.07f, 0.9f, 0.8f, 0.3f)
            }

            // 将动画组合在一起
            val animSet = AnimationSet(false).apply {
                // AnimationSet(false) lets each child keep its own interpolator and timing instead
                // of sharing the set's.
                addAnimation(alphaIn)
                addAnimation(alphaOut)
                addAnimation(translateY)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // 不需要处理
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The view is hidden at the end so the last frame does not stay on screen
                        // until the next tick.
                        countDownTv.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        // 不需要处理
                    }
                })
            }

            countDownTv.startAnimation(animSet)

        } catch (e: Throwable) {
            // If countDownTv is still uninitialized, or the activity is gone, the exception is
            // caught and printed instead of crashing the timer tick.
            e.printStackTrace()
        }
    }

    fun applyGuidelineOffsets() {
        if (!isAdded) return
        val ctx = requireActivity()
        // The navigation bar info arrives in a callback, so adjustGuideline re-checks isAdded
        // before touching views.
        NavigationBarHelper.getNavigationBarInfoAsync(ctx) { info ->
            adjustGuideline(info)
        }
    }

    private fun adjustGuideline(info: NavigationBarInfo) {
        val (position, navSize) = info
        if (!isAdded) return

        // UNKNOWN falls back to the right edge in landscape and the bottom edge in portrait.
        val targetId = when (position) {
            NavigationBarPosition.LEFT -> R.id.guideline_left
            NavigationBarPosition.RIGHT -> R.id.guideline_right
            NavigationBarPosition.BOTTOM -> R.id.guideline_bottom
            NavigationBarPosition.UNKNOWN -> {
                if (WindowUtils.isLandscapeFragment(this)) {
                    R.id.guideline_right // 默认右对齐
                } else {
                    R.id.guideline_bottom // 默认底部对齐
                }
            }
        }

        val guideline = view
            ?.findViewById<Guideline?>(targetId)

        val lp = guideline?.layoutParams as? ConstraintLayout.LayoutParams
        if (lp != null) {
            if (position == NavigationBarPosition.LEFT) {
                // The bar size is added to the current offset, not assigned. Example: with navSize
                // 126, an offset of 0 becomes 126 and an offset of 50 becomes 176, while an offset
                // of 200 stays 200 because it is not below 126.
                if (lp.guideBegin < navSize) {
                    lp.guideBegin += navSize
                }
            } else {
                if (lp.guideEnd < navSize) {
                    lp.guideEnd += navSize
                }
            }
            // Reassigning layoutParams is what makes the guideline request a new layout with the
            // changed offset.
            guideline?.layoutParams = lp
        }
    }

    private fun setupSoundButton() {
        if (!isAdded) return
        // The sound button is always hidden here; imageThree opens the workout settings instead.
        soundBtn.visibility = View.GONE
        binding.imageThree.setOnDebouncedClick(onClick = ::onSettingClick)
    }

    private fun onSettingClick(v: ImageView) {
        if (!isAdded) return
        AppEventSender.sendEvent("setting_click", "")
        // Playback is stopped through the shared view model before the settings page covers the
        // screen.
        viewModel.dispatch(DoActionIntent.UpdatePlaying(false))
        val ctx = requireActivity()
        // This activity's onActivityResult reacts only to REQUEST_QUIT, so a result for request
        // code 101 reaches only the superclass.
        WorkoutSettingActivity.startForResult(
            ctx, from = 2, voiceCueType = viewModel.getVoiceCueType(),
            land = WindowUtils.isLandscapeFragment(this),
            requestCode = 101
        )
    }



    /**
     * Runs once from initViews after super.initViews, so the views found in findViews are
     * available by then.
     */
    private fun setupViews() {
        applyDisplayCutout()
        showWarmupTooltip()
        setupSoundButton()
        secondaryView.visibility = View.GONE
        setupHelpButton()
        setupFullscreenButton()
    }

    private fun setupHelpButton() {
        // Release builds never show the debug button. Other builds show it only when DebugPrefs
        // enables it.
        if (AppFlags.isRelease()) {
            return
        }
        if (DebugPrefs.isShowDebugButton()) {
            val debugTv = view
                ?.findViewById<TextView?>(R.id.tv_debug)
            debugTv?.visibility = View.VISIBLE
            debugTv?.setOnClickListener {
                // The flag is set before the activity is marked finished and the workout is ended.
                DebugFlags.forceFinish = true
                (activity as ActionActivity).setFinished(true)
                (activity as ActionActivity).finishWorkout()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.wp_fragment_ready_plan1
    }

    override fun adjustContainer(container: ViewGroup?) {}

    override fun setupTitle() {
        // The title is set as plain text first, so it stays readable if the info drawable cannot
        // be loaded.
        if (!canUpdateUi()) return
        val titleView = this.titleTv ?: return
        val name = sharedData.getCurrentAction().name ?: ""
        titleView.setText(name)

        val targetSize = dpToPxInt(20)
        val margin = dpToPx(6f)
        val arrow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_exercise_info)
        if (arrow != null) {
            arrow.setBounds(0, 0, targetSize, targetSize)
        }

        arrow?.let {
            // The trailing space is the character the icon span replaces. That puts the icon after
            // the name, offset by the 6 dp margin and sized to 20 dp square.
            val text = SpannableString("$name ")
            val span = CenteredImageSpan(it, margin)
            text.setSpan(span, text.length - 1, text.length, 1)
            titleView.text = text
        }

        // Tapping anywhere on the title, not only the icon, opens the exercise preview.
        this.titleTv?.setOnDebouncedClick(
            onClick = ::onTitleClick,
        )
    }

    override fun getProgressMode(): Int {
        // This fragment reports progress mode 0 and leaves updateProgress empty, so the ready
        // screen draws no progress.
        return 0
    }

    override fun updateProgress() {
    }

    override fun showExercisePreview() {
        if (!canUpdateUi()) return
        super.showExercisePreview()
        // Analytics are sent only after the preview is shown, and only when canUpdateUi allows it.
        AppEventSender.sendEvent("exepreview_show", sharedData.getCurrentAction().id.toString())
        ExerciseTracker.trackPreview(activity, sharedData.getCurrentAction().name, sharedData.getCurrentIndex())
        EventLogger.log(activity, "运动界面点击帮助")
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        setupViews()
    }

    override fun onSkipClick() {
        // 跳过当前动作
        AppEventSender.sendEvent("skip_click", "")
        // The skip analytics event is sent before the inherited skip handling runs.
        super.onSkipClick()
    }

    override fun onSecondaryClick() {
    }

    override fun onVideoClick() {
        super.onVideoClick()
        ExerciseTracker.trackVideo(activity, sharedData.getCurrentAction().name, sharedData.getCurrentIndex())
        EventLogger.log(activity, "运动界面点击视频")
    }

    override fun findViews() {
        super.findViews()
        // countDownTv is lateinit and assigned only here; showCountdown relies on this having run.
        countDownTv = findView(R.id.tv_countdown) as TextView
        optionalView?.visibility = View.GONE
        // The inherited optional view and help button are hidden, because this screen uses the
        // title icon for help.
        helpBtn.visibility = View.GONE
    }

    // 返回按钮点击，暂停并打开退出页
    override fun onBackClick() {
        if (!canUpdateUi()) return
        try {
            // Nothing happens if there is no current exercise, so the timer is not paused without
            // an exit page to resume it.
            val curAction = sharedData.getCurrentExercise() ?: return
            AppEventSender.sendEvent("return_click", "")
            setTimerPaused(true)
            val params = ExerciseParams(
                sharedData.workoutVo,
                curAction.id,
                sharedData.getCurrentIndex(),
                sharedData.currActionListVo,
                false
            )
            // The exit page receives a one-based position and the list size, which falls back to 0
            // when there is no action list. The params carry the zero-based index.
            val index = sharedData.getCurrentIndex() + 1
            val count = sharedData.actionLists?.size ?: 0
            // The exit-showing flag is set before launching, and the default branch in
            // onActivityResult clears it.
            viewModel.dispatch(DoActionIntent.UpdateExitShowing(true))
            // REQUEST_QUIT is handled in onActivityResult.
            ExitActivity.start(this, index, count, params, WorkoutFragment.REQUEST_QUIT)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from both the exit page and the pause page come back under REQUEST_QUIT.
        if (requestCode == WorkoutFragment.REQUEST_QUIT) {
            // 暂停页回来
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // RESULT_OK ends the workout by posting ExitWorkoutEvent to the EventBus
                    // instead of finishing here.
                    EventBus.getDefault().post(ExitWorkoutEvent(false))
                }

                // Result code 1001 resumes the timer and opens the exercise preview.
                1001 -> {
                    setTimerPaused(false)
                    showExercisePreview()
                }

                // For result code 1002 the screen is first forced to portrait, when it is
                // landscape or getOrientationMode returns 2. The timer is then kept paused and the
                // pause page is opened. Its params carry a one-based index, unlike the zero-based
                // index sent from onBackClick.
                1002 -> {
                    if (!isAdded) return
                    val exerciseVo = sharedData.getCurrentExercise() ?: return
                    if (WindowUtils.isLandscape(activity as ActionActivity)) {
                        (activity as ActionActivity).switchToPortrait(true)
                    } else {
                        if ((activity as ActionActivity).getOrientationMode() == 2) {
                            (activity as ActionActivity).switchToPortrait(true)
                        }
                    }
                    setTimerPaused(true)
                    val params = ExerciseParams(
                        sharedData.workoutVo,
                        exerciseVo.id,
                        sharedData.getCurrentIndex() + 1,
                        sharedData.currActionListVo,
                        false
                    )
                    // The pause page reuses REQUEST_QUIT, so its result comes back through this
                    // same when block.
                    PauseNewActivity.start(this, params, WorkoutFragment.REQUEST_QUIT)
                }

                else -> {

                    if (!isAdded) return
                    // 继续
                    setTimerPaused(false)
                    if (viewModel.shouldRestoreFullscreen()) {
                        (activity as ActionActivity).switchToLandscape(true)
                    }
                    viewModel.dispatch(DoActionIntent.UpdateExitShowing(false))
                }

            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onTimerEvent(event: TimerEvent?) {
        try {
            if (!canUpdateUi()) return
            // Only timer events of type 0 drive the ready countdown; other types are ignored.
            if (event?.type == 0) {
                if (readyCountdown >= 0 && !isPaused) {
                    // 如果已经处于下一个倒计时的状态, 跳过
                    if (currentStatus == nextStatus) {
                        return
                    }
                    // Example: 3 becomes 2, and the voice cue and the animated number both get 2.
                    // A tick from 0 gives -1, which plays the cue with -1, draws nothing, and then
                    // triggers onCountdownFinished below.
                    readyCountdown--
                    voiceHelper.playCountdown(
                        activity,
                        readyCountdown,
                        voiceText,
                        voiceExtra,
                        getCountdownStyle(),
                        getCountdownSound()
                    )
                    showCountdown(readyCountdown)
                }
                // This check also runs while paused, so a countdown that is already negative still
                // reaches onCountdownFinished on the next type-0 tick.
                if (readyCountdown < 0) {
                    onCountdownFinished()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @SuppressLint("RestrictedApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(event: BaseEvent) {
        if (!isAdded) return
        // Events that arrive while the fragment is below STARTED are dropped, so a background
        // pause or resume request does not change the timer.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        // Any other BaseEvent subtype reaching this subscriber is ignored.
        if (event is PauseWorkoutEvent) {
            setTimerPaused(true)
        } else if (event is ResumeWorkoutEvent) {
            setTimerPaused(false)
        }
    }

}
