/*
 * Runs the rest screen between workout exercises: a countdown with skip and add-time buttons, a
 * preview button, a slide-in banner container, and guidelines fitted to display cutouts and the
 * navigation bar. The remaining seconds (countdown) and the rest length (totalSeconds) live in the
 * base fragment; the elapsed rest is always totalSeconds - countdown. The ActionActivity is told
 * that rest ended through finishRest, and the restEnded flag lets only one of skipRest,
 * endRestEarly or onRestFinished make that call. Timer pause and resume arrive as EventBus events,
 * and the exit and pause screens report back through onActivityResult. The lateinit views are
 * assigned in onBindViews and must be bound before setupViews or the count-up handler touch them.
 */
package app.info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import action.ActionHelper
import action.DensityUtils
import action.DownloadLogger
import ads2.RestBannerAd
import base.BaseActionFragment
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout
import com.cylalor.thirtydaylib.utils.DeviceUtils
import com.cylalor.thirtydaylib.utils.TdTools
import com.obrobex.customplan.utils.NavigationBarHelper
import com.obrobex.customplan.utils.NavigationBarHelper.NavigationBarPosition
import util.DimensionUtils
import common.ViewUtils
import common.clickWithDebounce
import config.ContextConfig
import events.BaseEvent
import events.PauseTimerEvent
import events.ResumeEvent
import events.ResumeTimerEvent
import events.SkipRestEvent
import events.TimerEvent
import messages.EventCodes
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.datetime.AppPreferences
import res.R
import screen.MarginUtils
import screen.ScreenUtils
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseParams
import splits.splitstraining.dothesplits.splitsin30days.activities.ExitActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.PauseNewActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.CenteredImageSpan
import splits.splitstraining.dothesplits.splitsin30days.utils.ViewVisibilityStore
import viewmodel.DoActionIntent
import viewmodels.DoActionViewModel
import com.cylalor.workoutprocesslib.ui.WorkoutFragment

class RestFragment : BaseActionFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_rest
    }

    /**
     * Seconds added by one add-time tap; the handler also counts the display up by this many
     * steps.
     */
    private val extraSeconds: Int = 20

    private lateinit var countDownTv: TextView
    private lateinit var bottomCard: View
    private lateinit var bgBottomCard: View
    /**
     * Blocks further add-time taps while a count-up is running; the handler clears it when the
     * count-up ends.
     */
    private var addClicked: Boolean = false

    // Counts the shown seconds up to the target one step at a time, then extends the timer.
    private val countDownHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // msg.obj holds the target fixed at send time. Each message shows countdown, then adds 1
        // and reposts after 16 ms until the target is reached. At the end, totalSeconds grows by
        // the same amount, so the elapsed part is unchanged. Example: totalSeconds 30 and
        // countdown 12 give a target of 32. After 20 steps, countdown is 32 and totalSeconds is
        // 50, and countDownView gets 50 - 32 = 18.
        override fun handleMessage(msg: Message) {
            val totalSec = msg.obj as Int
            countDownTv.text = AppUtils.formatSeconds(countdown)
            if (countdown != totalSec) {
                countdown += 1
                // A fresh message is obtained because the one being handled cannot be queued
                // again.
                val msg = obtainMessage()
                msg.obj = totalSec
                sendMessageDelayed(msg, 16)
            } else {
                totalSeconds += extraSeconds
                countDownView.setSpeed(totalSeconds)
                countDownView.j(totalSeconds - countdown)
                // Pairs with the setTimerRunning(true) in onAddTimeClick, so the two calls bracket
                // the count-up.
                setTimerRunning(false)
                addClicked = false
            }
        }
    }

    /**
     * The target is the current countdown plus extraSeconds, taken once here. Later ticks compare
     * against this fixed number.
     */
    private fun sendCountDownMessage() {
        val message = countDownHandler.obtainMessage()
        message.obj = countdown + extraSeconds
        countDownHandler.sendMessage(message)
    }

    /**
     * Posting waits until the card is attached and laid out. The isAdded check is repeated inside
     * because the fragment may be detached before the runnable runs. The card starts one screen
     * height down and transparent, then slides up and fades in over 600 ms. The background card
     * slides without fading.
     */
    private fun scheduleCardAnimation() {
        if (!isAdded) return
        bottomCard.post {
            if (!isAdded) return@post
            val screenHeight = DimensionUtils.getScreenHeight(requireActivity())
            bottomCard.setY(screenHeight.toFloat())
            bottomCard.setAlpha(0f)
            bottomCard.setVisibility(View.VISIBLE)
            bottomCard.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(600)
                .start()
            bgBottomCard.setY(screenHeight.toFloat())
            bgBottomCard.animate()
                .translationY(0f)
                .setDuration(600)
                .start()
        }
    }

    private fun updateCountDownText() {
        countDownTv.text = AppUtils.formatSeconds(countdown)
    }

    private var topSpace: Space? = null

    private var cardLayout: RoundKornerFrameLayout? = null
    private var skipTv: AppCompatTextView? = null
    private var adView: View? = null
    private var previewBtn: View? = null
    /**
     * Set by whichever path first calls ActionActivity.finishRest, so that call happens once per
     * rest.
     */
    private var restEnded: Boolean = false
    /**
     * Cleared by hideTopSpace; once false, the banner container never slides in.
     */
    private var animateEnabled: Boolean = true
    /**
     * Stops observeCanAnimate from adding a second LiveData observer when it runs again after a
     * configuration change.
     */
    private var canAnimateObserved: Boolean = false

    /**
     * Keeps view visibilities across the ConstraintSet reapply in refreshLayoutAfterConfigChange.
     */
    private var transitionHelper: ViewVisibilityStore = ViewVisibilityStore()

    /**
     * Scoped to the activity's store, so this fragment shares one DoActionViewModel instance with
     * the activity.
     */
    private val viewModelLazy = createViewModelLazy(
        DoActionViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    private fun getViewModel(): DoActionViewModel {
        return viewModelLazy.value
    }

    /**
     * Cloning the constraints from the layout resource loads them for the current configuration.
     * Applying them resets visibilities and guideline offsets, so visibilities are saved before
     * and restored after. The guidelines are recomputed, and the background is picked for the new
     * orientation.
     */
    private fun refreshLayoutAfterConfigChange() {
        if (!isAdded) return
        val helper = transitionHelper
        helper.save(rootLy)
        val constraintSet = ConstraintSet()
        constraintSet.clone(activity, getLayoutRes())
        constraintSet.applyTo(rootLy)
        helper.restore(rootLy)
        adjustGuidelines()
        observeCanAnimate()
        rootLy.setBackgroundResource(getBackgroundRes())
    }

    @SuppressLint("RestrictedApi")
    private fun postCloseEvent() {
        EventBus.getDefault().post(ResumeTimerEvent())
    }

    /**
     * Records the elapsed rest. Example: totalSeconds 30 with countdown 12 records 18 seconds.
     * SkipRestEvent, restActive = false and the analytics event happen even when restEnded was
     * already set; only finishRest is skipped.
     */
    @SuppressLint("RestrictedApi")
    private fun skipRest() {
        if (!isStateValid()) return
        val actualRestTime = totalSeconds - countdown
        workoutSession.recordRest(actualRestTime)
        restSkipped = true
        if (!restEnded) {
            restEnded = true
            val actionActivity = activity as? ActionActivity
            if (actionActivity != null) {
                actionActivity.finishRest(actualRestTime)
            }
        }
        EventBus.getDefault().post(SkipRestEvent())
        workoutSession.restActive = false
        AppEventSender.sendEvent("exe_rest_click_skip", buildEventLabel())
    }

    /**
     * Builds "planId->day->actionId", where day is the one-based position currentIndex() + 1.
     * Returns an empty label when the state is invalid.
     */
    private fun buildEventLabel(): String {
        if (!isStateValid()) return ""
        val planId = TdTools.getPlanId(requireActivity())
        val dayIndex = workoutSession.currentIndex() + 1
        val actionId = workoutSession.currentExercise().id
        return "$planId->$dayIndex->$actionId"
    }

    @SuppressLint("RestrictedApi")
    private fun bindPreviewClick() {
        // Removes any close-button handler set by the base fragment; only the preview button gets
        // a handler here.
        closeBtn.setOnClickListener(null)
        previewBtn?.let { callButton ->
            callButton.clickWithDebounce {
                if (!isStateValid()) return@clickWithDebounce
                val actionActivity = activity as ActionActivity?
                actionActivity!!.showPreview("rest")
                AppEventSender.sendEvent("exepreview_show", workoutSession.currentExercise().id.toString())
                // onSwitchFragEvent turns this event into setTimerRunning(true), but only while
                // the fragment is at least STARTED.
                EventBus.getDefault().post(ResumeTimerEvent())
            }
        }
    }

    /**
     * On API 28 and up, the work is posted to the decor view so that rootWindowInsets exist; the
     * cutout safe insets are then set on all four guidelines, followed by the navigation bar
     * offsets. Without a decor view, or on older APIs, only the navigation bar offsets are
     * applied.
     */
    private fun adjustGuidelines() {
        if (!isAdded) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val rootView = activity?.window?.decorView
            rootView?.post {
                val displayCutout = rootView.rootWindowInsets?.displayCutout
                if (displayCutout != null) {
                    view?.findViewById<Guideline>(R.id.guideline_top)?.setGuidelineBegin(displayCutout.safeInsetTop)
                    view?.findViewById<Guideline>(R.id.guideline_left)?.setGuidelineBegin(displayCutout.safeInsetLeft)
                    view?.findViewById<Guideline>(R.id.guideline_right)?.setGuidelineEnd(displayCutout.safeInsetRight)
                    view?.findViewById<Guideline>(R.id.guideline_bottom)?.setGuidelineEnd(displayCutout.safeInsetBottom)
                }
                applyGuidelineOffsets()
            } ?: applyGuidelineOffsets()
        } else {
            applyGuidelineOffsets()
        }

        // This portrait fallback runs at once, before the posted cutout step. A top guideline
        // still at 0 or below gets the status bar height, and a later cutout inset replaces it.
        if (!ScreenUtils.isLandscape(this)) {
            val theRoot = view ?: return
            val guideline = theRoot.findViewById<Guideline?>(R.id.guideline_top) ?: return
            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
            if (params.guideBegin <= 0) {
                params.guideBegin = DensityUtils.getStatusBarHeight(requireActivity())
                guideline.layoutParams = params
            }
        }
    }

    private fun updateTipText() {
        if (!isAdded) return
        val ctx = activity ?: return
        val size = ctx.resources.getDimensionPixelSize(R.dimen.tip_icon_size)
        val drawable: Drawable = getResources().getDrawable(R.drawable.ic_rest_tip)
        drawable.setBounds(0, 0, size, size)
        val centeredImageSpan = CenteredImageSpan(drawable)
        // Two spaces are appended and the icon span covers only the last one. Example: "Lunge"
        // becomes "Lunge  " of length 7, and the span covers index 6 to 7.
        val raw = workoutSession.currentExercise().name + "  "
        val spanIndex = raw.length
        val spanned = SpannableString(raw)
        spanned.setSpan(centeredImageSpan, spanIndex - 1, spanIndex, 1)
        tipText.text = spanned
    }

    /**
     * Each exercise counts as 100 units, so the bar shows finished exercises. Example: 10
     * exercises at index 3 give a progress of 300 out of 1000. Exceptions are swallowed, and the
     * bar keeps whatever values were already set.
     */
    private fun updateProgress(bar: ProgressBar) {
        try {
            if (activity != null && context != null) {
                bar.max = workoutSession.actionList.size * 100
                bar.progress = workoutSession.currentIndex() * 100
                bar.visibility = View.VISIBLE
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Estimates the preview height at a 75:55 aspect of the screen width. On tablets, or in
     * portrait when that estimate exceeds half the screen, the ratio becomes width : height / 2.7.
     * Example: 1080x1400 gives 792 > 700, so the ratio is 1080:518.5 and more digits. At
     * 1080x1920, 792 is not above 960, so nothing changes.
     */
    private fun adjustPreviewHeight() {
        if (!isAdded) return
        if (adView == null) return
        val screenHeight = DimensionUtils.getScreenHeight(requireActivity())
        val screenWidth = DimensionUtils.getScreenWidth(requireActivity())
        val estimatedHeight = screenWidth * 55 / 75
        if (DeviceUtils.isPad(activity) || (estimatedHeight > screenHeight / 2 && !ScreenUtils.isLandscape(this))) {
            val lp = adView?.layoutParams as ConstraintLayout.LayoutParams
            lp.dimensionRatio = screenWidth.toString() + ":" + (screenHeight / 2.7)
        }
    }

    /**
     * The observer is tied to this fragment's lifecycle. When restEndedLiveData turns true and
     * RestBannerAd attaches a view into adContainer, the container slides in.
     */
    private fun observeCanAnimate() {
        if (!isAdded) return
        if (!animateEnabled) return
        if (canAnimateObserved) return
        canAnimateObserved = true
        val actionActivity = requireActivity() as ActionActivity
        actionActivity.restEndedLiveData.observe(this) { canAnimate ->
            if (canAnimate) {
                if (RestBannerAd.attachAdView(requireActivity(), adContainer)) {
                    animateSpaceIn()
                }
            }
        }
    }

    private fun animateSpaceIn() {
        if (!isAdded) return
        adContainer.post { slideInSpace() }
    }

    /**
     * Posted from onBindViews. A top space less than 1 px tall hides the banner container and
     * turns the slide-in off for good.
     */
    private fun hideTopSpace() {
        if (!isAdded) return
        val space = topSpace
        if (space == null || space.height >= 1) return
        adContainer?.visibility = View.GONE
        animateEnabled = false
    }

    /**
     * Starts the container above its place by its own height plus 36 dp, then animates it back to
     * translation 0 over 600 ms. Example: a 150 px container with 36 dp = 108 px starts at y =
     * -258.
     */
    private fun slideInSpace() {
        if (!isAdded) return
        if (!animateEnabled) return
        val ctx = activity ?: return
        val navHeight = DimensionUtils.dp2px(ctx, 36f)
        val startY = (-navHeight - adContainer.height).toFloat()
        adContainer.y = startY
        adContainer.alpha = 1f
        adContainer.visibility = View.VISIBLE
        adContainer.animate().translationY(0f).alpha(1f).setDuration(600).start()
    }

    private fun onSkipClick() {
        if (!isAdded) return
        skipRest()
    }

    /**
     * The base setup runs first, and the views it prepares are used afterwards. In portrait, the
     * card is moved down by the status bar height. The activity receives the rest length for the
     * next exercise from getRestSecondsForNext.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val context = requireContext()
        ContextConfig.apply(context)
        ContextConfig.apply(context)
        super.setupViews(savedInstanceState)
        adjustGuidelines()
        if (!ScreenUtils.isLandscape(this)) {
            cardLayout?.let {
                MarginUtils.setTopMargin(it, ViewUtils.getStatusBarHeight(requireActivity()))
            }
        }
        scheduleCardAnimation()
        updateTipText()
        updateCountDownText()
        bindPreviewClick()
        observeCanAnimate()
        adjustPreviewHeight()
        bgView.setBackgroundResource(R.drawable.bg_rest_bottom)
        skipTv?.clickWithDebounce { onSkipClick() }
        AppEventSender.sendEvent("rest_show", workoutSession.currentExercise().id.toString())
        val actionActivity = activity as? ActionActivity
        if (actionActivity != null) {
            actionActivity.updateRestTime(getRestSecondsForNext())
        }
    }

    /**
     * Ends the rest with the elapsed time, like skipRest, but sends no skip event or analytics and
     * leaves restActive unchanged.
     */
    fun endRestEarly() {
        if (!isStateValid()) return
        if (restEnded) return
        restEnded = true
        val actionActivity = activity as? ActionActivity
        if (actionActivity != null) {
            actionActivity.finishRest(totalSeconds - countdown)
        }
    }

    override fun onAdContainerReady(adContainer: ViewGroup?) {
    }

    /**
     * Posting defers the update until the bar is attached; the bar may be null.
     */
    override fun updateProgressBar(bar: ProgressBar?, adContainer: ViewGroup?) {
        bar?.post { updateProgress(bar) }
    }

    /**
     * Opens the exit screen with a one-based day and the exercise count, and marks the exit as
     * shown in the view model. Any failure only prints its stack trace.
     */
    override fun onReturnClick() {
        if (!isAdded) return
        try {
            val e = workoutSession.currentWorkout() ?: return
            AppEventSender.sendEvent("return_click", "")
            setTimerRunning(true)
            val params = ExerciseParams(workoutSession.workoutVo, e.id, workoutSession.currentIndex(), workoutSession.currActionListVo, false)
            val day = workoutSession.currentIndex() + 1
            val total = workoutSession.actionList?.size ?: 0
            getViewModel().dispatch(DoActionIntent.ExitShown(true))
            // REQUEST_QUIT is matched in onActivityResult.
            ExitActivity.start(this, day, total, params, WorkoutFragment.REQUEST_QUIT)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }

    /**
     * Only results for REQUEST_QUIT are handled. RESULT_OK posts ResumeEvent(false). Code 1001
     * calls setTimerRunning(false) and posts ResumeTimerEvent. Code 1002 opens the pause screen
     * with the next index, setting setFromPause on tablets or in mode 2. Every other code, cancel
     * included, may show feedback and then marks the exit as no longer shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != WorkoutFragment.REQUEST_QUIT) return
        when (resultCode) {
            Activity.RESULT_OK -> EventBus.getDefault().post(ResumeEvent(false))
            1001 -> {
                setTimerRunning(false)
                postCloseEvent()
            }
            1002 -> {
                if (!isAdded) return
                val e = workoutSession.currentWorkout() ?: return
                if (ScreenUtils.isTablet(activity as ActionActivity)) {
                    (activity as ActionActivity).setFromPause(true)
                } else if ((activity as ActionActivity).getMode() == 2) {
                    (activity as ActionActivity).setFromPause(true)
                }
                setTimerRunning(true)
                val params = ExerciseParams(workoutSession.workoutVo, e.id, workoutSession.currentIndex() + 1, workoutSession.currActionListVo, false)
                // Uses the same REQUEST_QUIT, so this screen's result also comes back through this
                // method.
                PauseNewActivity.start(this, params, WorkoutFragment.REQUEST_QUIT)
            }
            else -> {
                if (!isAdded) return
                setTimerRunning(false)
                if (getViewModel().shouldShowFeedback()) {
                    (activity as ActionActivity).showFeedback(true)
                }
                getViewModel().dispatch(DoActionIntent.ExitShown(false))
            }
        }
    }

    override fun getHeaderRes(): Int {
        return 0
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getBackgroundRes(): Int {
        return if (ScreenUtils.isLandscape(this)) R.drawable.bg_rest_land else R.drawable.bg_rest
    }

    override fun createExerciseView(): ActionHelper {
        return DownloadLogger(workoutSession)
    }

    /**
     * Without custom rest enabled, the rest comes from the previous exercise. Example: at index 3,
     * actions[2].rest = 25 gives 25, and a rest of 0 gives 30. Index 0 gives 10. An out-of-range
     * index or an invalid state gives 30.
     */
    override fun getRestSecondsForNext(): Int {
        var restTime = 30
        if (!isAdded || !isStateValid()) return restTime
        if (AppPreferences.isCustomRestEnabled(context)) {
            return AppPreferences.getCustomRestTime(context)
        } else {
            val actions = workoutSession.actionList
            val idx = workoutSession.currentIndex()
            if (idx >= 0 && idx < actions.size) {
                // The first exercise has no previous one to take the rest time from.
                if (idx - 1 < 0) return 10
                val prevAction = actions[idx - 1] ?: return restTime
                val prevRest = prevAction.rest
                restTime = if (prevRest != 0) prevRest else 30
            }
        }
        return restTime
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Only one add-time request runs at a time; addClicked stays set until the handler finishes
     * the count-up.
     */
    override fun onAddTimeClick() {
        if (!isStateValid()) return
        if (addClicked) return
        addClicked = true
        setTimerRunning(true)
        sendCountDownMessage()
        AppEventSender.sendEvent("exe_rest_click_add", buildEventLabel())
    }

    /**
     * The timer ran out, so the whole totalSeconds is reported as the rest taken, unless another
     * path already ended the rest.
     */
    override fun onRestFinished() {
        super.onRestFinished()
        if (!restEnded) {
            restEnded = true
            val actionActivity = activity as? ActionActivity
            if (actionActivity != null) {
                actionActivity.finishRest(totalSeconds)
            }
        }
        AppEventSender.sendEvent("exe_rest_show_end", buildEventLabel())
    }

    /**
     * The refresh runs 100 ms later on the view, outside this callback. It is skipped when there
     * is no view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) return
        view?.postDelayed({ refreshLayoutAfterConfigChange() }, 100)
    }

    /**
     * Ignores events without the refresh flag. Otherwise it rebuilds the tip and replaces the
     * animation player with frames for the current action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventCodes) {
        if (!event.refresh) return
        updateTipText()
        actionPlayView.removeAllViews()
        val actionFrames = workoutSession.getActionFrames(workoutSession.currentAction().actionId)
        if (actionFrames != null && actionPlayView != null) {
            actionPlayView.setPlayer(createPlayer(actionFrames))
            actionPlayView.d(actionFrames)
        }
    }

    @SuppressLint("RestrictedApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFragEvent(event: BaseEvent) {
        if (!isAdded) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        when (event) {
            is ResumeTimerEvent -> setTimerRunning(true)
            is PauseTimerEvent -> setTimerRunning(false)
        }
    }

    @SuppressLint("RestrictedApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTimerEvent(event: TimerEvent?) {
        super.onTimerEvent(event)
        updateCountDownText()
    }

    /**
     * The casts assume the layout's view types. The top-space check is posted so it reads the
     * height after this binding pass.
     */
    override fun onBindViews() {
        super.onBindViews()
        countDownTv = findView(R.id.tv_countdown) as TextView
        bottomCard = findView(R.id.bottom_card) as View
        bgBottomCard = findView(R.id.bg_bottom_card) as View
        cardLayout = findView(R.id.card_layout) as RoundKornerFrameLayout
        skipTv = findView(R.id.tv_skip) as AppCompatTextView
        adView = findView(R.id.action_container)
        previewBtn = findView(R.id.btn_preview)
        topSpace = findView(R.id.space_top) as Space
        topSpace?.post { hideTopSpace() }
    }

    /**
     * Navigation bar info arrives asynchronously, so isAdded is checked again inside the callback.
     * UNKNOWN maps to the right guideline in landscape and the bottom one in portrait. The bar
     * size is added only when the current offset is smaller than it, so a repeat call does not
     * keep growing it. Example: a cutout inset of 20 with a 48 px bar gives 68, and a second call
     * leaves 68.
     */
    fun applyGuidelineOffsets() {
        if (!isAdded) return
        NavigationBarHelper.getNavigationBarInfoAsync(requireActivity()) { (position, size) ->
            if (!isAdded) return@getNavigationBarInfoAsync
            val viewId = when (position) {
                NavigationBarPosition.LEFT -> R.id.guideline_left
                NavigationBarPosition.RIGHT -> R.id.guideline_right
                NavigationBarPosition.BOTTOM -> R.id.guideline_bottom
                NavigationBarPosition.UNKNOWN -> {
                    if (ScreenUtils.isLandscape(this)) R.id.guideline_right else R.id.guideline_bottom
                }
            }
            val guideline = view?.findViewById<Guideline?>(viewId) ?: return@getNavigationBarInfoAsync
            val layoutParams = guideline.layoutParams as? ConstraintLayout.LayoutParams ?: return@getNavigationBarInfoAsync
            when (position) {
                NavigationBarPosition.LEFT -> {
                    if (layoutParams.guideBegin < size) layoutParams.guideBegin += size
                }
                else -> {
                    if (layoutParams.guideEnd < size) layoutParams.guideEnd += size
                }
            }
            guideline.layoutParams = layoutParams
        }
    }
}
