/*
 * Builds the report screen: a fragment that finds its card views, places them in a container
 * around a banner ad slot, and binds each card to slices of a ReportViewModel state flow. User
 * taps, activity results, EventBus events, string-keyed events, a local purchase broadcast and a
 * data change listener all feed the view model as ReportValue events or refresh single views
 * directly. One-shot ReportRange effects from the view model set up the weight chart, start a sync
 * or refresh steps. initView must call findViews first, because every later step reads the
 * nullable view fields it fills. Step and notification permission requests use request codes 1001
 * and 1002, and pendingStepPermission carries a trip to app settings across onResume.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import adrequest.CardConfig
import ads.BannerAd
import experiment.Exp1126Flag
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.backup.sync.SyncManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ads2.BannerAdHolder
import base.BaseAdFragment
import app.mvi.observeEffect
import app.mvi.observeState
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.MessageBanner
import extensions.hideKeyboard
import statusbar.StatusBarUtils
import common.noOpDelegate
import ads2.AdConfig
import device.DeviceUtils
import drink.DrinkUnlockDialog
import drink.DrinkListener
import events.HeightChangedEvent
import events.UpdateHistoryListEvent
import extensions.clickWithDebounce
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.ReportPrefs
import reports.ReportSettings
import reportcard.ReportCardType
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutDurationActivity
import splits.splitstraining.dothesplits.splitsin30days.velnerix.BodyStatsActivity
import splits.splitstraining.dothesplits.splitsin30days.velnerix.BodyStatsRecordDialog
import velnerix.BodyStatsRepository
import velnerix.BodyPart
import velnerix.findStat
import splits.splitstraining.dothesplits.splitsin30days.drinkwater.DailyDrinkView
import splits.splitstraining.dothesplits.splitsin30days.drinkwater.DrinkDetailActivity
import splits.splitstraining.dothesplits.splitsin30days.report.ReportSettingActivity
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import splits.splitstraining.dothesplits.splitsin30days.step.DailyStepView
import app.stepcounter.StepUtils
import splits.splitstraining.dothesplits.splitsin30days.step.StepDetailActivity
import splits.splitstraining.dothesplits.splitsin30days.step.permission.HealthPermissionDialog
import splits.splitstraining.dothesplits.splitsin30days.step.permission.HealthPermissionGoToSetDialog
import permissionguide.GuideListener
import permissionguide.PermissionGuideManager
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DataChangeListener
import splits.splitstraining.dothesplits.splitsin30days.utils.DataChangeNotifier
import app.state.WorkoutDao
import androidx.core.app.NotificationManagerCompat
import splits.splitstraining.dothesplits.splitsin30days.utils.PremiumHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import report.ReportState
import app.step.settings.StepPreferences
import renvitix.ui.StreakGoalProgress
import sync.SyncListener
import app.theme.AppTheme
import app.datetime.AppPreferences
import app.info.WeightLogFragment
import app.weight.WeightRepository

/**
 * Implements the weight/height dialog callback so that dialog reports unit changes and confirmed
 * values here. It also implements WeightLogFragment.Refreshable, because showWeightChart registers
 * this fragment as the embedded chart's refresh listener.
 */
class ReportFragment : BaseAdFragment(),
    InputWeightHeightDialog.WeightHeightCallback,
    WeightLogFragment.Refreshable {

    companion object

    /**
     * View references filled by findViews. They stay null until initView runs, which is why every
     * use goes through a safe call.
     */
    private var historyCard: ReportHistoryCardView? = null
    private var bmiCard: ReportBmiCardView? = null
    private var bodyStatsCard: ReportBodyStatsCardView? = null
    private var workoutCard: ReportWorkoutCardView? = null
    private var headerLayout: LinearLayout? = null
    private var cardContainer: LinearLayout? = null
    private var stepView: DailyStepView? = null
    private var drinkView: DailyDrinkView? = null
    private var settingsButton: ImageView? = null
    private var totalCard: ReportTotalCardView? = null
    private var streakGoalView: View? = null
    private var streakGoalText: TextView? = null
    private var streakComposeView: ComposeView? = null
    private var healthTrackerLayout: ConstraintLayout? = null
    private var weightChartLayout: RoundKornerFrameLayout? = null
    /**
     * Child fragment hosted in weightChartLayout. showWeightChart reuses it once created, or picks
     * up the instance the child fragment manager already holds under its tag.
     */
    private var weightChartFragment: WeightLogFragment? = null

    /**
     * Kept as fields so onDestroy can unregister the same receiver instance that
     * registerPurchaseReceiver registered.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var refreshReceiver: RefreshReceiver? = null

    /**
     * Set when the go-to-settings dialog sends the user to app settings. onResume then re-checks
     * the step permission without asking again, and requestStepPermission clears the flag.
     */
    private var pendingStepPermission: Boolean = false
    private val viewModel: ReportViewModel by viewModels()
    /**
     * Compose state read inside setupStreakGoalCompose. Writing these two fields in
     * updateStreakGoal recomposes the progress bar without rebuilding the ComposeView.
     */
    private var streakDays by mutableStateOf(0)
    private var streakGoal by mutableStateOf(0)
    /**
     * Created on first use by logShowEvent or the streak click, and passed to every test group
     * event.
     */
    private val analytics by lazy { Exp1126Flag.obtain() }

    override fun getLayoutId(): Int = R.layout.fragment_report

    /**
     * Order matters here: findViews fills the fields before setupCards places them and before the
     * observers bind to them. The ad load is posted on adLayout with a 200 ms delay, so it is
     * skipped when adLayout is null. Its load callback runs setupCards a second time.
     */
    override fun initView() {
        if (!isSafe()) {
            return
        }
        findViews()
        adjustTopMargin()
        adLayout?.postDelayed({
            loadAd()
        }, 200)
        registerPurchaseReceiver()
        setupCards()
        registerDataListener()
        observeState()
        observeEffect()
        // Sent only after both observers are attached, so the state it produces reaches the cards.
        viewModel.onEvent(ReportValue.EmptyValue)
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        if (!isSafe()) {
            return
        }
        // The automatic request runs only on devices where StepUtils reports support, and only
        // while the ReportPrefs flag is false. The flag is set right after the request, so later
        // shows skip it.
        if (StepUtils.isSupported(hostActivity)) {
            if (!ReportPrefs.stepPermissionAutoRequested) {
                requestStepPermission()
                ReportPrefs.stepPermissionAutoRequested = true
            }
        }
        logShowEvent()
    }

    override fun refresh() {
        if (!isSafe()) {
            return
        }
        // Called by the embedded WeightLogFragment, which receives this fragment as its refresh
        // listener in showWeightChart.
        viewModel.onEvent(ReportValue.PendingValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isSafe()) {
            return
        }
        // Only results with RESULT_OK act. Canceled results and other request codes are ignored.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                val activity = requireActivity()
                val view = requireActivity().window.decorView
                // The banner is added to the decor view and offset by the status bar height.
                // setupCards then re-places the cards before the data reload is sent.
                MessageBanner.show(activity, view as ViewGroup, getString(R.string.report_data_updated), StatusBarUtils.getStatusBarHeight(activity))
                setupCards()
                viewModel.onEvent(ReportValue.FailedValue)
            }
        }

        if (requestCode == 202) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onEvent(ReportValue.UnknownValue)
            }
        }
    }

    /**
     * Each dialog callback becomes exactly one view model event carrying the value. This fragment
     * keeps no weight, height or unit state of its own.
     */
    override fun onWeightUnitChanged(value: Int) {
        if (!isSafe()) {
            return
        }
        viewModel.onEvent(ReportValue.DurationValue(value))
    }

    override fun onHeightUnitChanged(value: Int) {
        if (!isSafe()) {
            return
        }
        viewModel.onEvent(ReportValue.CountValue(value))
    }

    override fun onConfirm(weight: Double, height: Double) {
        if (!isSafe()) {
            return
        }
        viewModel.onEvent(ReportValue.WeightHeightValue(weight, height))
    }

    /**
     * Each key listed here has a matching branch in onEvent. A new key needs both, or it is
     * delivered and silently ignored.
     */
    override fun getEvents(): Array<String> {
        return arrayOf(
            "REFRESH_HOME",
            "daily_request_step_permission",
            "daily_open_step",
            "daily_refresh_step_goal",
            "daily_refresh_drink",
            "daily_drink_finish",
        )
    }

    override fun onEvent(key: String, vararg eventArgs: Any?) {
        if (!isSafe()) {
            return
        }
        // Exceptions from any branch are caught and printed, so a failing widget refresh does not
        // reach the caller. Keys with no branch fall through the when and do nothing.
        try {
            when (key) {
                "REFRESH_HOME" -> {
                    stepView?.refreshStepDisplay()
                    drinkView?.refresh()
                    viewModel.onEvent(ReportValue.FailedValue)
                }

                "daily_refresh_step_goal" -> {
                    stepView?.refreshStepDisplay()
                }

                "daily_open_step" -> {
                    openStepPage()
                }

                "daily_request_step_permission" -> {
                    requestStepPermission()
                }

                "daily_drink_finish" -> {
                    drinkView?.updateUi(true)
                }

                "daily_refresh_drink" -> {
                    drinkView?.updateView()
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onCancel2() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (!isSafe()) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1001 comes from requestStepPermission and code 1002 from onDrinkUnlockClick. For
        // 1002 the drink unlock dialog opens whatever the grant result was.
        when (requestCode) {
            1001 -> {
                handleStepPermissionResult(grantResults)
            }

            1002 -> {
                showDrinkUnlockDialog()
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, and the fragment registers with EventBus in
     * onAttach. The handler reloads data, lays out the history week again and redraws the streak
     * goal from the current continuousDay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHistoryList(updateHistoryListEvent: UpdateHistoryListEvent) {
        if (!isSafe()) {
            return
        }
        viewModel.onEvent(ReportValue.FailedValue)
        refreshWeekHistory()
        updateStreakGoal(viewModel.getStateFlow().value.continuousDay)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(updateHomeCard: HeightChangedEvent) {
        if (!isSafe()) {
            return
        }
        // The same pair of steps appears in the unit flow collector and in showAddBodyStatsDialog.
        // The BMI card's height is read back from the current state right after the event is sent.
        viewModel.onEvent(ReportValue.ZeroValue)
        bmiCard?.setHeightData(viewModel.getStateFlow().value.currentHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isSafe()) {
            return
        }
        // Handles the return from app settings: passing true re-checks the permission without
        // requesting it again.
        if (pendingStepPermission) {
            requestStepPermission(true)
        }
        // Covers a purchase made while the fragment was paused. The streak goal is then redrawn
        // from the stored goal and the current state.
        if (PremiumHelper.isPremium(requireActivity())) {
            destroyAd()
        }
        updateStreakGoal(viewModel.getStateFlow().value.continuousDay)
    }

    private fun handleStepPermissionResult(grantResults: IntArray) {
        if (!isSafe()) {
            return
        }
        // Only the first entry is read because requestStepPermission asks for a single permission.
        // An empty result array counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            stepView?.onUnlockClicked()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val allow =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            if (allow || StepPreferences.firstStepRequest) {
                HealthPermissionDialog(requireContext()).showWithListener(
                    object : GuideListener by noOpDelegate() {
                        override fun onConfirm() {
                            requestStepPermission()
                        }
                    }
                )
            } else {
                HealthPermissionGoToSetDialog(requireContext()).showWithListener(
                    object : GuideListener by noOpDelegate() {
                        override fun onConfirm() {
                            if (!isSafe()) {
                                return
                            }
                            DeviceUtils.openAppSettings(requireContext())
                            pendingStepPermission = true
                        }
                    }
                )
            }
            // firstStepRequest is cleared only when the rationale flag is true. Example: a first
            // denial with allow false still shows HealthPermissionDialog and keeps the flag true.
            // A later denial with allow true clears it, and any denial after that with allow false
            // leads to the settings dialog.
            if (allow && StepPreferences.firstStepRequest) {
                StepPreferences.firstStepRequest = false
            }
        }
    }

    /**
     * Listens on the in-process LocalBroadcastManager for the purchase success action.
     * RefreshReceiver removes the ad when that action arrives, and onDestroy unregisters the
     * receiver.
     */
    private fun registerPurchaseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity())
        val intentFilter =
            IntentFilter("splits.splitstraining.dothesplits.splitsin30days.IAB_SUCCESS")
        refreshReceiver = RefreshReceiver()
        localBroadcastManager?.registerReceiver(refreshReceiver!!, intentFilter)
    }

    /**
     * Clears the banner views and releases the ad after a successful purchase. Broadcasts that
     * arrive while the fragment is not added are ignored.
     */
    inner class RefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isAdded) {
                return
            }
            adLayout?.removeAllViews()
            destroyAd()
        }
    }

    private fun observeEffect() {
        // Effects are one-shot signals observed with the view lifecycle. Each ReportRange subtype
        // handled below maps to one side effect.
        viewModel.getEffects().observeEffect(viewLifecycleOwner) { effect ->
            handleEffect(effect = effect)
        }
    }

    private fun handleEffect(effect: ReportRange) {
        // YearRange rebuilds the embedded weight chart, MonthRange starts a user data sync through
        // SyncManager with MySyncWorker, and WeekRange refreshes the step display. Each branch
        // checks isSafe first.
        when (effect) {
            is ReportRange.YearRange -> {
                if (isSafe()) {
                    weightChartFragment?.setupChart()
                }
            }

            is ReportRange.MonthRange -> {
                if (isSafe()) {
                    SyncManager.syncUserData(requireContext(), MySyncWorker::class.java, SyncListener())
                }
            }

            is ReportRange.WeekRange -> {
                if (isSafe()) {
                    stepView?.refreshStepDisplay()
                }
            }
        }
    }

    private fun observeState() {
        // Each call selects only the listed ReportState properties and hands them to its lambda.
        // Splitting the calls lets each card bind just the fields it shows.
        viewModel.getStateFlow().observeState(
            viewLifecycleOwner,
            ReportState::totalWorkouts,
            ReportState::totalCalories,
            ReportState::totalTime
        ) { totalWorkouts, totalCalories, totalTime ->
            if (!isSafe()) {
                return@observeState
            }
            totalCard?.bindTotals(totalWorkouts, totalCalories, totalTime)
        }
        viewModel.getStateFlow().observeState(
            viewLifecycleOwner,
            ReportState::continuousDay,
            ReportState::workoutMap
        ) { continuousDay, workoutMap ->
            if (!isSafe()) {
                return@observeState
            }
            historyCard?.updateDayMarkers(workoutMap, continuousDay)
            // The history observer also drives the streak goal, so the streak UI follows every
            // change to continuousDay.
            updateStreakGoal(continuousDay)
        }
        viewModel.getStateFlow().observeState(
            viewLifecycleOwner,
            ReportState::currentWeight,
            ReportState::currentHeight
        ) { weight, height ->
            if (!isSafe()) {
                return@observeState
            }
            bmiCard?.setBmiData(weight, height)
            bmiCard?.setHeightData(height)
        }
        viewModel.getStateFlow().observeState(
            viewLifecycleOwner,
            ReportState::bodyStatsData,
        ) { bodyStats ->
            if (!isSafe()) {
                return@observeState
            }
            bodyStatsCard?.setBodyStatsData(bodyStats)
        }
        viewModel.getStateFlow().observeState(
            viewLifecycleOwner,
            ReportState::weekWorkoutsInfo,
            ReportState::currentDayIndex
        ) { workoutData, dayIndex ->
            if (!isSafe() || workoutData == null) {
                return@observeState
            }
            workoutCard?.setWeekWorkouts(workoutData, dayIndex)
        }
        // refresh the height whenever the body stats height unit changes
        lifecycleScope.launch {
            // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels
            // when it drops below STARTED. distinctUntilChanged skips repeated unit values, and
            // collectLatest abandons a running handler when a newer unit arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    BodyStatsRepository.bodyStatsUnitFlow().distinctUntilChanged().collectLatest {
                        if (isSafe()) {
                            viewModel.onEvent(ReportValue.ZeroValue)
                            bmiCard?.setHeightData(viewModel.getStateFlow().value.currentHeight)
                        }
                    }
                }
            }
        }
    }

    private fun loadAd() {
        if (!isSafe()) {
            return
        }
        // Nothing loads for premium users or when AdConfig.showNativeAds is off. Once adHolder is
        // set, later calls skip the request.
        if (PremiumHelper.isPremium(requireActivity())) {
            return
        }
        val showAd = AdConfig.showNativeAds
        if (showAd) {
            if (adHolder == null) {
                adHolder = BannerAd()
                bannerAd = BannerAdHolder()
                bannerAd!!.loadBanner(
                    requireActivity(),
                    adHolder!!,
                    AdConfig.addBannerAds(
                        requireContext(),
                        CardConfig()
                    )
                ) {
                    // Once the banner loads, it is attached into adLayout. setupCards then runs
                    // again, which re-inserts adLayout after the first card.
                    if (isSafe()) {
                        adLayout?.let { layout ->
                            bannerAd?.attachAdView(requireActivity(), layout)
                        }
                        setupCards()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the card container from scratch: it removes all children, then walks the ordered
     * card ids and adds each visible view. An id with no entry in the visibility map counts as
     * visible, and an id with no view adds nothing. For non-premium users, adLayout goes in right
     * after the first entry whether or not that card is shown. Example: order HISTORY, WEIGHT, BMI
     * with BMI hidden gives history, ad, weight.
     */
    private fun setupCards() {
        if (!isSafe()) {
            return
        }
        val orderList = ReportSettings.defaultConfigList()
        val visibleMap = ReportSettings.defaultStatusMap()
        val viewMap = mapOf(
            ReportCardType.HISTORY.id to historyCard,
            ReportCardType.HEALTH_TRACKER.id to healthTrackerLayout,
            ReportCardType.WEIGHT.id to weightChartLayout,
            ReportCardType.BODY_STATS.id to bodyStatsCard,
            ReportCardType.BMI.id to bmiCard,
            ReportCardType.WORKOUT.id to workoutCard
        )
        // The rebuild continues even if clearing the container throws; the exception is only
        // printed.
        try {
            cardContainer?.removeAllViews()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        orderList.forEachIndexed { index, current ->
            val visible = visibleMap[current] ?: true
            val view = viewMap[current]
            if (visible) {
                view?.let {
                    it.visibility = View.VISIBLE
                    cardContainer?.addView(it)
                }
            } else {
                view?.visibility = View.GONE
            }
            // add ad
            if (index == 0 && !PremiumHelper.isPremium(requireActivity())) {
                adLayout?.let {
                    it.visibility = View.VISIBLE
                    cardContainer?.addView(it)
                }
            }
        }
        // Hides the slot and releases the ad for premium users.
        if (PremiumHelper.isPremium(requireActivity())) {
            adLayout?.visibility = View.GONE
            destroyAd()
        }
        // Listeners are set again on every rebuild. The rebuild runs from initView, from the
        // banner callback and after a 201 result.
        setupClickListeners()
        refreshWeekHistory()
        // Attaching the chart is posted so it runs after the container changes. The parent check
        // skips it when the weight card was not re-added.
        weightChartLayout?.post {
            if (isSafe() && weightChartLayout?.parent != null) {
                showWeightChart()
            }
        }
    }

    private fun logShowEvent() {
        // Sent on every show of the fragment, not once per creation.
        AppEventSender.sendEvent("report_show")
        AppEventSender.sendEvent(
            "report_show_time",
            if (ReportPrefs.isAfterUpdate()) "after" else "before"
        )
        AppEventSender.sendTestGroupEvent(analytics, "report_show")
    }

    private fun refreshWeekHistory() {
        if (!isSafe()) {
            return
        }
        // The week range is read only after populateWeekDays, so the start and end times sent as
        // DateRangeValue match the days just laid out.
        val view = historyCard ?: return
        view.populateWeekDays()
        val startTime = view.weekStartTime
        val endTime = view.weekEndTime
        viewModel.onEvent(ReportValue.DateRangeValue(startTime, endTime))
    }

    private fun registerDataListener() {
        // The callback posts its event through bmiCard, so it runs on the UI thread and checks
        // isSafe again when it runs. If bmiCard is null, nothing is sent.
        DataChangeNotifier.addListener(object : DataChangeListener {
            override fun onDataChanged() {
                if (!isSafe()) {
                    return
                }
                bmiCard?.post {
                    if (isSafe()) {
                        viewModel.onEvent(ReportValue.LoadingValue)
                    }
                }
            }
        })
    }

    private fun setupClickListeners() {
        historyCard?.setOnCardClickListener {
            if (!isSafe()) {
                return@setOnCardClickListener
            }
            AppEventSender.sendEvent("history_click", "")
            openHistory()
        }

        // Both the BMI edit tap and the height edit tap open the same dialog with focus target 1.
        bmiCard?.let { bmiCard ->
            bmiCard.setOnBmiEditClickListener {
                if (!isSafe()) {
                    return@setOnBmiEditClickListener
                }
                AppEventSender.sendEvent("bmi_edit_click", "")
                showInputWeightHeightDialog(1)
            }
            bmiCard.setOnHeightEditClickListener {
                if (!isSafe()) {
                    return@setOnHeightEditClickListener
                }
                AppEventSender.sendEvent("height_edit_click", "")
                showInputWeightHeightDialog(1)
            }
        }

        bodyStatsCard?.setupClickListeners(object : ReportBodyStatsCardView.BodyStatsItemClickListener {
            override fun onItemClick(bodyType: BodyPart) {
                showRecordDialog(bodyType = bodyType)
            }

            override fun onRecordMoreClick() {
                showAddBodyStatsDialog()
            }

            // Opens BodyStatsActivity only when at least one body stat is recorded. A null
            // bodyType opens index 0; otherwise the part's enum ordinal is passed.
            override fun onStatSelected(bodyType: BodyPart?) {
                if (!isSafe()) {
                    return
                }
                val bodyStats = viewModel.getStateFlow().value.bodyStatsData ?: return
                if (bodyStats.isEmpty()) {
                    return
                }
                BodyStatsActivity.start(
                    this@ReportFragment,
                    (bodyType?.ordinal ?: 0)
                )
            }

        })

        // The duration page opens only when WorkoutDao reports at least one workout and the
        // state's totalTime is positive. A null summary counts as zero workouts.
        workoutCard?.setOnCardClickListener {
            if (!isSafe()) {
                return@setOnCardClickListener
            }
            val summary = WorkoutDao.getWorkoutTotals(requireContext())
            if ((summary?.count ?: 0) > 0 && viewModel.getStateFlow().value.totalTime > 0L) {
                AppEventSender.sendEvent("duration_chart_click")
                WorkoutDurationActivity.start(requireContext())
            }
        }

        stepView?.let {
            it.clickWithDebounce {
                if (!isSafe()) {
                    return@clickWithDebounce
                }
                // The step detail page opens only where StepUtils reports step counting is
                // supported. On other devices the tap does nothing.
                if (StepUtils.isSupported(requireActivity())) {
                    StepDetailActivity.start(requireActivity())
                }
            }
        }
        // A tap on the drink widget opens the detail page. A locked widget goes through
        // onDrinkUnlockClick, which may ask for notification permission first.
        drinkView?.setListener(object : DrinkListener {
            override fun onDrinkAction() {
                if (!isSafe()) {
                    return
                }
                DrinkDetailActivity.start(
                    requireContext()
                )
            }

            override fun onUnlockRequired() {
                onDrinkUnlockClick()
            }
        })
        settingsButton?.let {
            it.clickWithDebounce {
                if (!isSafe()) {
                    return@clickWithDebounce
                }
                AppEventSender.sendEvent(
                    "daily_settings_click"
                )
                ReportSettingActivity.start(this@ReportFragment)
            }
        }
    }

    /**
     * Called once from findViews. The composition is disposed when the view tree's lifecycle is
     * destroyed, so it follows the fragment's view and not the fragment. Reading streakDays and
     * streakGoal inside setContent is what makes later writes recompose the bar.
     */
    private fun setupStreakGoalCompose() {
        streakComposeView?.let { composeView ->
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            composeView.setContent {
                AppTheme {
                    StreakGoalProgress(
                        streakDays,
                        streakGoal,
                        false,
                        Modifier
                            .padding(start = 18.dp, end = 43.dp)
                            .fillMaxWidth()
                    )
                }
            }
        }

        streakGoalView?.let { goalView ->
            goalView.clickWithDebounce {
                // Uses the nullable context, so a click after detach does nothing. Otherwise it
                // opens the streak page with the argument 3 and logs the click for the test group.
                val context = context ?: return@clickWithDebounce
                DayStreakActivityV2.start(context, 3)
                AppEventSender.sendTestGroupEvent(analytics, "report_streak_click")
            }
        }
    }

    /**
     * Puts WeightLogFragment into weightChartLayout under a fixed tag. If the child manager
     * already holds an added fragment with that tag, it is reused and no transaction runs; the as?
     * cast leaves the field null if that fragment is another type. Otherwise the kept instance, or
     * a new one with this fragment as refresh listener and index 0, replaces the container
     * content. commitAllowingStateLoss lets this posted call commit even after state is saved.
     */
    private fun showWeightChart() {
        if (!isSafe()) {
            return
        }
        val view = weightChartLayout ?: return
        // The layout must be attached, because replace looks up the container by id in the view
        // hierarchy.
        view.parent ?: return
        val id = view.id
        try {
            val fragmentManager = childFragmentManager
            val tempFragment = fragmentManager.findFragmentByTag("WeightChartFragment")
            if (tempFragment != null && tempFragment.isAdded) {
                weightChartFragment = tempFragment as? WeightLogFragment
            } else {
                if (weightChartFragment == null) {
                    weightChartFragment = WeightLogFragment.newInstance().also {
                        it.setRefreshListener(this)
                        it.setSelectedIndex(0)
                    }
                }
                fragmentManager.beginTransaction()
                    .replace(id, weightChartFragment!!, "WeightChartFragment")
                    .commitAllowingStateLoss()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun showRecordDialog(bodyType: BodyPart) {
        if (!isSafe()) {
            return
        }
        // findStat returns null for a part with no matching stat type, and then no dialog opens.
        // On save, the callback logs the edit and sends a reload; its three values are unused.
        val bodyStatType =
            bodyType.findStat() ?: return
        BodyStatsRecordDialog(
            requireContext(),
            bodyStatType
        ) { _, _, _ ->
            if (isSafe()) {
                AppEventSender.sendEvent("edit_body_click")
                viewModel.onEvent(ReportValue.UnknownValue)
            }
        }.show()
    }

    private fun showAddBodyStatsDialog() {
        if (!isSafe()) {
            return
        }
        // After a record is saved, the body stats unit is compared with the app's stored height
        // unit. If they differ, the stored unit is updated to match and the BMI card's height is
        // reloaded; otherwise only the regular reload is sent.
        BodyStatsRecordDialog(
            requireContext()
        ) { bodyStatusType, _, _ ->
            if (isSafe()) {
                val heightUnit = BodyStatsRepository.getUnit()
                if (AppPreferences.getHeightUnit(requireActivity()) != heightUnit) {
                    AppPreferences.saveHeightUnit(requireContext(), heightUnit)
                    viewModel.onEvent(ReportValue.ZeroValue)
                    bmiCard?.setHeightData(viewModel.getStateFlow().value.currentHeight)
                } else {
                    viewModel.onEvent(ReportValue.UnknownValue)
                }
                AppEventSender.sendEvent("record_body_click")
            }
        }.show()
    }

    private fun showDrinkUnlockDialog() {
        if (!isSafe()) {
            return
        }
        // The dialog's callback resets today's drink widget. Any error from that reset is caught
        // and printed.
        DrinkUnlockDialog(
            requireContext()
        ) {
            try {
                if (isSafe()) {
                    drinkView?.resetToday()
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }.show()
    }

    /**
     * Hides the soft keyboard from the focused view first. It then fills the dialog with the
     * stored weight unit, latest weight, height unit and last input height, registers this
     * fragment as the callback and passes through the caller's focus target. An exception anywhere
     * here is printed, and display is not reached.
     */
    private fun showInputWeightHeightDialog(unit: Int) {
        if (!isSafe()) {
            return
        }
        try {
            val activity = activity
            activity?.window?.let {
                val view = it.currentFocus
                view?.let { v: View -> v.hideKeyboard() }
            }
            val dialog = InputWeightHeightDialog(requireContext())
            val toolbar = getString(R.string.dialog_title)
            dialog.showWithNote(
                AppPreferences.getWeightUnit(requireActivity()),
                WeightRepository.getLatestWeight(requireActivity()),
                AppPreferences.getHeightUnit(requireActivity()),
                AppPreferences.getLastInputHeight(requireActivity()).toDouble(),
                this,
                toolbar
            )
            dialog.setFocusTarget(unit)
            dialog.display()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun openHistory() {
        if (!isSafe()) {
            return
        }
        // The host activity is finished after history starts, so back from history does not return
        // to it.
        LWHistoryActivity.start(requireContext())
        activity?.finish()
    }

    private fun onDrinkUnlockClick() {
        if (!isSafe()) {
            return
        }
        AppEventSender.sendEvent("unlock_drink_click")
        // On Android 13 and later with notifications off, this asks for POST_NOTIFICATIONS with
        // code 1002, and onRequestPermissionsResult opens the dialog. In every other case the
        // dialog opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            if (!hasPermission) {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    1002
                )
            } else {
                showDrinkUnlockDialog()
            }
        } else {
            showDrinkUnlockDialog()
        }
    }

    /**
     * Shows the streak block in place of the history card's description only when
     * ABTestHelper.isHeadGroupY2 is true and a stored goal is above zero. Otherwise it swaps the
     * two back and returns before touching the text or the Compose state. It also returns early
     * before findViews runs or once the context is gone.
     */
    private fun updateStreakGoal(
        count: Int
    ) {
        val streakGoalLayout = streakGoalView ?: return
        val context = context ?: return
        val enableStreak = if (ABTestHelper.isHeadGroupY2(context) && DayStreakPrefs.dayStreakGoal > 0) {
            true
        } else {
            false
        }
        val sensorDescription = historyCard?.findViewById<View>(
            R.id.history_desc
        )

        if (enableStreak) {
            streakGoalLayout.visibility = View.VISIBLE
            sensorDescription?.visibility = View.GONE
        } else {
            streakGoalLayout.visibility = View.GONE
            sensorDescription?.visibility = View.VISIBLE
            return
        }

        val goal = DayStreakPrefs.dayStreakGoal
        // update goal and description
        if (goal > 0 && count < goal) {
            val text = getString(
                R.string.streak_goal_progress,
                goal.toString()
            )
            streakGoalText?.text = text
        } else {
            streakGoalText?.text =
                getString(R.string.streak_goal_reached)
        }
        streakDays = count
        streakGoal = goal
    }

    /**
     * Below Android Q nothing happens, since ACTIVITY_RECOGNITION is a runtime permission only
     * from Q on. If the permission is missing, it asks with code 1001 unless fromPermissionDenied
     * is true, and clears the pending flag either way. If the permission is granted and a settings
     * trip was pending, it clears the flag and unlocks the step view. If it is granted and nothing
     * is pending, it does nothing.
     */
    private fun requestStepPermission(
        fromPermissionDenied: Boolean = false,
    ) {
        if (!isSafe()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val hasPermission = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                if (!fromPermissionDenied) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACTIVITY_RECOGNITION
                        ), 1001
                    )
                }
                pendingStepPermission = false
            } else if (pendingStepPermission) {
                pendingStepPermission = false
                stepView?.onUnlockClicked()
            }
        }
    }

    private fun openStepPage() {
        if (!isSafe()) {
            return
        }
        // From Android Q on, nothing opens without ACTIVITY_RECOGNITION. Otherwise the permission
        // guide takes priority over the step detail page whenever PermissionGuideManager asks for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val hasPermission = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACTIVITY_RECOGNITION
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) return
        }
        if (PermissionGuideManager().shouldShowGuide(requireActivity(), true)) {
            PermissionGuideManager().showGuide(requireActivity())
        } else {
            StepDetailActivity.start(requireActivity())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration spans attach to detach, which is wider than the view's lifetime. Each
        // @Subscribe handler therefore checks isSafe first.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // The null checks cover a fragment destroyed before initView registered the receiver.
        localBroadcastManager?.let {
            refreshReceiver?.let { receiver ->
                it.unregisterReceiver(receiver)
            }
        }
        super.onDestroy()
    }

    /**
     * Runs when a transaction shows or hides the fragment instead of recreating it. The status bar
     * is updated on every change, and the streak goal is redrawn when the fragment becomes
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isAdded) {
            DeviceUtils.updateStatusBar(requireActivity())
        }
        if (!hidden && isAdded) {
            // refresh
            updateStreakGoal(viewModel.getStateFlow().value.continuousDay)
        }
    }

    private fun findViews() {
        // Each cast is to a non-null type, so a view missing from the layout or of another class
        // throws here rather than later. adLayout is the inherited field that loadAd, setupCards
        // and RefreshReceiver use.
        adLayout = findViewById(
            R.id.ad_layout
        ) as LinearLayout
        headerLayout = findViewById(R.id.top_layout) as LinearLayout
        settingsButton = findViewById(R.id.iv_setting) as ImageView
        cardContainer = findViewById(R.id.card_container) as LinearLayout
        totalCard = findViewById(R.id.total_card) as ReportTotalCardView

        streakGoalView = findViewById(R.id.streak_goal_layout)
        streakGoalText = findViewById(R.id.tv_streak_goal) as TextView
        streakComposeView = findViewById(R.id.streak_goal_compose) as ComposeView
        // Runs right after streakGoalView and streakComposeView are found, because it needs both.
        setupStreakGoalCompose()

        historyCard = findViewById(R.id.history_card) as ReportHistoryCardView
        bmiCard = findViewById(R.id.bmi_card) as ReportBmiCardView
        bodyStatsCard = findViewById(R.id.body_stats_card) as ReportBodyStatsCardView
        workoutCard = findViewById(R.id.workout_card) as ReportWorkoutCardView
        stepView = findViewById(R.id.daily_step_view) as DailyStepView
        drinkView = findViewById(R.id.daily_drink_view) as DailyDrinkView
        healthTrackerLayout = findViewById(R.id.health_tracker_layout) as ConstraintLayout
        weightChartLayout = findViewById(R.id.weight_chart_layout) as RoundKornerFrameLayout
    }

    /**
     * Adds the status bar height to the margin already set in the layout rather than replacing it.
     * For example, a 16 px layout margin with a 24 px status bar becomes 40 px.
     */
    private fun adjustTopMargin() {
        val view = headerLayout ?: return
        val lp = view.layoutParams as LinearLayout.LayoutParams
        lp.topMargin += StatusBarUtils.getStatusBarHeight(requireContext())
        view.layoutParams = lp
    }

}
