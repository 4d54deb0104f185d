/*
 * Shows the post-workout result screen for the ExerciseProgress passed in the intent, and then
 * sends the user on to the next page. The screen hosts a header fragment and a feel fragment. On
 * start it may show a full-screen result ad, then the optional feel page, the reminder and
 * notification prompts, confetti and a rate dialog. Setting showFlow to true starts the prompt
 * sequence, and the permissionChannel carries the result from onRequestPermissionsResult to the
 * coroutine waiting in handlePermissionResult. Back presses go through onBackRequested, which may
 * show an ad before goNextPage picks the destination and finishes.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.backup.sync.SyncManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ads2.ResultAdManager
import app.analytics.Events
import org.greenrobot.eventbus.EventBus
import com.google.android.material.appbar.AppBarLayout
import util.DimensionUtils
import com.cylalor.thirtydaylib.utils.MySoundUtil
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.cylalor.thirtydaylib.utils.StatusBarHelper
import app.course.PlanCompleteFeelStore
import databinding.ActivityExerciseResultBinding
import app.datetime.AppPreferences
import datetime.DateUtils
import appdebug.DebugFlags
import extensions.unitHandler
import callbacks.LoadListener
import events.ReminderEvent
import splits.training.explore.ExploreLockHelper
import app.prinozo.FineAdjustCalculator
import fragments.ResultFragment
import app.info.ResultFragment as ResultHeaderFragment
import galog.GaLogHub
import galog.GaLogListener
import app.info.ResultFeelFragment
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.mvi.BaseActivity
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import permission.PermissionGuide
import app.reminder2.NewReminderUtils
import reminder3.PermissionState
import app.reminder3.RateDialog
import app.reminder3.NotificationGuideDialog
import app.reminder3.ReminderDialog
import app.stepcounter.StepUtils
import res.R
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.PlanCompleteFeelActivity
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustPreviewParams
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.ExercisePref
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.utils.RateDialogHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.LottieView
import sync.SyncDataProvider
import app.ui.ViewUtils
import app.workout.ExerciseProgress
import kotlin.coroutines.resume
import kotlin.math.abs

/**
 * Implements ResultFragment.ResultActionListener, so card taps inside the result fragment arrive
 * at onCardClick.
 */
class ExerciseResultActivity : BaseActivity(), ResultFragment.ResultActionListener {

    private var headerFragment: ResultHeaderFragment? = null
    private var resultFragment: ResultFeelFragment? = null
    private var scrollDownTip: ImageView? = null
    /**
     * Makes the confetti run at most once; onSaveInstanceState and restoreState keep it across
     * recreation.
     */
    private var hasShowRibbons: Boolean = false
    /**
     * Set from the showAd callback. onStart reads it together with hasCloseAD to detect a return
     * from a full-screen ad.
     */
    private var isShowingFullScreenAd: Boolean = false

    /**
     * True while ExerciseResultFeelActivity is open. While it is set, showOtherDialog skips the
     * prompts and onResume skips the page-show events.
     */
    @Volatile
    private var isShowingFeelPage: Boolean = false

    /**
     * showFeelPageAfterDelay sets this to true so that later calls return early. onStart clears it
     * just before it shows an ad.
     */
    @Volatile
    private var hasCloseAD: Boolean = false
    /**
     * Set when onStart finds no ad ready or the ad skipped. A later onStart with an ad ready then
     * returns without showing that ad.
     */
    private var skipStart: Boolean = false
    private var appBarLayout: AppBarLayout? = null
    private var backData: ExerciseProgress? = null
    /**
     * Records whether the app bar is more than half collapsed, so the status bar style changes
     * only when the offset crosses that point.
     */
    private var pastHalfScroll: Boolean = false
    /**
     * Each true value starts the prompt sequence in showOtherDialog. The collector resets it to
     * false when the sequence cannot run.
     */
    private val showFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * A rendezvous channel: a send from onRequestPermissionsResult suspends until
     * handlePermissionResult receives the value.
     */
    private val permissionChannel: Channel<PermissionState> = Channel(Channel.RENDEZVOUS)

    /**
     * Suspends until onRequestPermissionsResult sends a state for request code 200.
     */
    private suspend fun receivePermissionResult(): PermissionState = permissionChannel.receive()

    /** Returns fine-adjust params if applicable, null otherwise. */
    private fun findFineAdjustParams(): FineAdjustPreviewParams? {
        val w = backData ?: return null
        val timestamp = w.timestamp
        if (!FineAdjustCalculator.isEnabled(this)) return null
        if (!ExploreLockHelper.isBuiltinType(timestamp)) return null

        val frag = resultFragment ?: return null
        // Maps the fragment's selection to a feel value: hard gives 0 and easy gives 1. With
        // neither selected the method returns null, so no adjustment is offered.
        val currentFeel = when {
            frag.isHardSelected() -> 0
            frag.isEasySelected() -> 1
            else -> return null
        }

        // Params are built only when the calculator reports that this feel would actually change
        // the workout.
        if (!FineAdjustCalculator.wouldChangeWorkout(this, timestamp, w.size, currentFeel)) return null
        return FineAdjustPreviewParams(timestamp, w.size, currentFeel, 2)
    }

    /**
     * Chooses where to go after this page and always finishes the activity. The checks run in this
     * order: the debug flag, then the result-feel launch, then the streak page, then the first
     * plan intro, then history. A fine-adjust preview, if there is one, is started after the
     * destination.
     */
    private fun goNextPage() {
        val daysSinceStart = DateUtils.daysBetween(FlagPref.getFirstOpenTime(), System.currentTimeMillis())
        var needFirstIntro = false
        // Example: first open was yesterday, so daysSinceStart is 1; if the streak page has not
        // been seen, the streak page wins over history.
        val showNextWorkout = daysSinceStart >= 1 && !DayStreakPrefs.hasSeenStreakPage
        val workout = backData
        if (workout != null) {
            // The plan intro is needed only for built-in plan types on the first visit to the plan
            // feel store.
            if (ExploreLockHelper.isBuiltinType(workout.timestamp) && PlanCompleteFeelStore.isFirstVisit()) {
                needFirstIntro = true
            }
        }
        val adjustParams = findFineAdjustParams()
        // Debug builds with the preference set always open the plan feel page, and this uses
        // backData without a null check.
        if (DebugFlags.isEnabled() && DebugPrefs.debugAlwaysShowPlanResultFeel) {
            PlanCompleteFeelActivity.start(this, backData!!)
        } else if (isFromResultFeelAndHasAdjust() && backData != null) {
            PlanCompleteFeelActivity.start(this, backData!!)
        } else {
            // The streak page receives the adjust params itself and returns early, so the separate
            // preview intent below is not started on this path.
            if (showNextWorkout && backData != null) {
                DayStreakActivityV2.startWithBackData(this, backData!!, adjustParams)
                finish()
                return
            }
            if (needFirstIntro) {
                PlanCompleteFeelActivity.start(this, backData!!)
            } else {
                LWHistoryActivity.start(this)
            }
        }
        if (adjustParams != null) {
            // Started after the destination activity, so the preview opens above it.
            val intent = adjustParams.createIntent(this)
            startActivity(intent)
        }
        finish()
    }

    companion object {
        /**
         * Always marks the launch as coming from the result-feel flow. initData then skips the
         * notification prompts and the sync.
         */
        fun launch(context: Context, backDataVo: ExerciseProgress) {
            context.startActivity(Intent(context, ExerciseResultActivity::class.java).apply {
                putExtra("extra_back_data", backDataVo)
                putExtra("extra_from_result_feel", true)
            })
        }
    }

    // Waits for the notification permission result and continues with the matching prompt.
    private suspend fun handlePermissionResult() {
        // Granted logs the approval, waits for the permission guide to close and then shows the
        // effects and the rate prompt.
        when (receivePermissionResult()) {
            is PermissionState.Granted -> {
                AppEventSender.sendEvent("push_approved", "")
                AppEventSender.sendEvent("notification_guide_allow", "2")
                showNotificationPermissionDone()
                showFeelPageIfNeeded()
            }
            is PermissionState.PermanentlyDenied -> {
                // On a permanent denial, the exact-alarm request comes first. Then a 200 ms pause
                // and a wait for the resumed state come before the guide dialog shows again, with
                // allowed set to true.
                ExactAlarmPermissionUtil.requestIfNeeded(this)
                delay(200L)
                withResumed { true }
                // Stops if the activity started finishing during the wait, so no dialog is shown
                // on a closing page.
                if (isFinishing) return
                if (showNotificationDialog(true)) {
                    // The dialog asked again, so this recurses to wait for the next permission
                    // result.
                    handlePermissionResult()
                } else {
                    showNotificationPermissionDone()
                    showFeelPageIfNeeded()
                }
            }
            is PermissionState.Denied -> showFeelPageIfNeeded()
        }
    }

    // Suspends until the permission guide has been closed.
    private suspend fun showNotificationPermissionDone() {
        // Both guide callbacks resume the coroutine. The isActive check keeps a second callback,
        // or a cancelled coroutine, from resuming it again.
        suspendCancellableCoroutine<Unit> { cont ->
            val onFinish = {
                if (cont.isActive) cont.resume(Unit)
            }
            PermissionGuide.show(this, onFinish, onFinish)
        }
    }

    /**
     * Used when the intent carries no progress data: opens HomeActivity with fromDesktopTag set to
     * false and closes this page.
     */
    private fun goHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra(HomeActivity.fromDesktopTag, false)
        startActivity(intent)
        finish()
    }

    /**
     * Both must hold: StepUtils reports notifications enabled and the ReminderDialog says it
     * should be shown.
     */
    private fun isNotificationAllowed(): Boolean =
        StepUtils.isNotificationEnabled(this) && ReminderDialog.shouldShowReminderDialog(this)

    /**
     * Returns true only when the ReminderDialog was confirmed and asked for the permission, and the
     * caller then waits on permissionChannel. An empty reminder summary, an exercise count other
     * than 1, 3 or 5, notifications already enabled, or a cancel all return false.
     */
    private suspend fun showNotificationDialog(allowed: Boolean): Boolean {
        // The checks run in order, and each early exit resumes with false before any dialog is
        // created.
        return suspendCancellableCoroutine { cont ->
            if (TextUtils.isEmpty(NewReminderUtils.getReminderSummary(this))) {
                cont.resume(false)
                return@suspendCancellableCoroutine
            }

            val exerciseCount = AppPreferences.getInt2(this, "exercise_count", 0)

            // Example: after the third finished workout, exercise_count is 3 and the guide may
            // show; at 2 or 4 it is skipped.
            if (!(exerciseCount == 1 || exerciseCount == 3 || exerciseCount == 5)) {
                cont.resume(false)
                return@suspendCancellableCoroutine
            }
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                if (allowed) {
                    AppEventSender.sendEvent("push_approved", "")
                    AppEventSender.sendEvent("notification_guide_allow", "2")
                }
                cont.resume(false)
                return@suspendCancellableCoroutine
            }

            // The flag is cleared before the guide shows. initData is the place that sets it back
            // to true.
            FlagPref.showFirstNotificationPermission = false

            NotificationGuideDialog(this, false, 2, object : NotificationGuideDialog.Callback {
                override fun onResult(isAgree: Boolean) {
                    // As the code runs, agreeing resumes with false after a 200 ms pause and a
                    // resumed check, while not agreeing resumes with true. With true, the caller
                    // waits on permissionChannel.
                    if (isAgree) {
                        lifecycleScope.launch {
                            delay(200L)
                            withResumed { true }
                            cont.resume(false)
                        }
                    } else {
                        cont.resume(true)
                    }
                }

                override fun onCancel() {
                    cont.resume(false)
                }
            }).show()
        }
    }

    // Each time the page becomes ready, offers the reminder and notification prompts.
    private fun showOtherDialog() {
        lifecycleScope.launch {
            // collectLatest cancels a sequence that is still running when a new value arrives,
            // such as the true set when the feel page finishes.
            showFlow.collectLatest { show ->
                if (!show || isShowingFeelPage) {
                    showFlow.value = false
                    return@collectLatest
                }
                // The reminder dialog runs first. After a 100 ms pause and a resumed check, the
                // notification guide runs.
                showPermissionDialog()
                delay(100L)
                withResumed { true }
                if (showNotificationDialog(false)) {
                    handlePermissionResult()
                } else {
                    showFeelPageIfNeeded()
                }
            }
        }
    }

    /**
     * Always resumes with false. When notifications are allowed, it suspends until the
     * ReminderDialog is dismissed and posts a reminder refresh event at that point.
     */
    private suspend fun showPermissionDialog() =
        suspendCancellableCoroutine<Boolean> { cont ->
            if (!isNotificationAllowed()) {
                cont.resume(false)
            } else {
                ReminderDialog().showIfNeeded(this, DialogInterface.OnDismissListener {
                    EventBus.getDefault().post(ReminderEvent(ReminderEvent.Type.REFRESH_REMINDER))
                    cont.resume(false)
                })
            }
        }

    /**
     * Read once from the intent. It is false when the intent or the extra is missing.
     */
    private val fromResultFeel: Boolean by lazy {
        intent?.getBooleanExtra("extra_from_result_feel", false) ?: false
    }

    private fun isFromResultFeelAndHasAdjust(): Boolean = fromResultFeel

    /**
     * Forwards GaLogHub logging to AppEventSender and is installed in onCreate. The check variant
     * goes to sendFirstEvent along with its check value.
     */
    class EventLogListener : GaLogListener {
        override fun log(context: Context, action: String, label: String) {
            AppEventSender.sendEvent(action, label)
        }

        override fun logWithCheck(action: String, label: String, checkValue: String) {
            AppEventSender.sendFirstEvent(action, label, checkValue)
        }
    }

    /**
     * Uses the LoadListener callbacks to receive the rate request's outcome. Callbacks it does not
     * handle itself are forwarded to a java.lang.reflect.Proxy built over unitHandler.
     */
    private class RateDialogListener(private val mContext: ExerciseResultActivity) : LoadListener {
        private val listenerProxy = java.lang.reflect.Proxy.newProxyInstance(
            LoadListener::class.java.classLoader,
            arrayOf(LoadListener::class.java),
            unitHandler
        ) as LoadListener

        /**
         * This callback records the user as rated, including the five-star flag, and logs both
         * rate events.
         */
        override fun onProgress(progress: Int) {
            RatePrefs.hasRateUs = true
            RatePrefs.hasRateUsWith5Star = true
            Events.logCustomEvent(mContext, "rate_done_5", "Y")
            Events.logCustomEvent(mContext, "rate_done", "Y")
        }

        override fun onError(throwable: Throwable) {
            listenerProxy.onError(throwable)
        }

        override fun onComplete() {
            listenerProxy.onComplete()
        }

        override fun onStart() {
            listenerProxy.onStart()
        }

        override fun onResult(fileUrl: String, filePath: String, fileName: String) {
            listenerProxy.onResult(fileUrl, filePath, fileName)
        }

        /**
         * This callback records the user as rated without the five-star flag, opens
         * FeedbackActivity and logs only rate_done.
         */
        override fun onStageChanged(stage: Int) {
            RatePrefs.hasRateUs = true
            FeedbackActivity.start(mContext)
            Events.logCustomEvent(mContext, "rate_done", "Y")
        }
    }

    /**
     * Both fragments are built from backData, which onPreInit has read from the intent, and are
     * placed into their containers by replace with fixed tags.
     */
    override fun initData() {
        MySoundUtil.getInstance(this)

        headerFragment = ResultHeaderFragment.newInstance(backData)
        resultFragment = ResultFeelFragment.newInstance(backData)

        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.header_container, headerFragment!!, "BaseResultHeaderFragment")
            it.replace(R.id.result_container, resultFragment!!, "ResultFragment")
            it.commit()
        }

        setupAppBarListener()
        setupScrollDownTip()

        // A launch from the result-feel flow stops here: no notification flag, no prompt collector
        // and no user-data sync.
        if (isFromResultFeelAndHasAdjust()) {
            return
        }
        // Set to true before the collector starts. showNotificationDialog clears it once the guide
        // is about to show.
        FlagPref.showFirstNotificationPermission = true
        showOtherDialog()
        SyncManager.syncUserData(this, MySyncWorker::class.java, SyncDataProvider())
    }

    override fun onPreInit(bundle: Bundle?) {
        super.onPreInit(bundle)
        backData = intent?.getSerializableExtra("extra_back_data") as? ExerciseProgress
        // Without progress data there is nothing to show, so the user goes home and the rest of
        // pre-init is skipped.
        if (backData == null) {
            goHome()
            return
        }

        // This runs only on a fresh creation, not after recreation, so a rotation does not count
        // the workout twice. Example: a count of 2 becomes 3.
        if (bundle == null) {
            AppPreferences.saveTimedInt(
                this,
                "exercise_count",
                AppPreferences.getInt2(this, "exercise_count", 0) + 1
            )
            // -1 becomes 1. showRateDialog then shows the RateDialog once and sets the value to 0.
            if (RatePrefs.canShowSatisfiedAskDialog == -1) {
                RatePrefs.canShowSatisfiedAskDialog = 1
            }
            ExercisePref.interruptWorkoutStartTime = 0L
        }
    }

    override fun initView() {
        findViews()
        WindowInsetsHelper.applyInsetPadding(findViewById(R.id.root_layout), false)
        supportActionBar?.let {
            it.setTitle("")
            it.setDisplayHomeAsUpEnabled(true)
        }

        toolbar?.let {
            ViewUtils.setupToolbar(it)
            it.setBackgroundResource(R.color.toolbar_background)
        }
    }

    override fun initListeners() {}

    private fun findViews() {
        scrollDownTip = findViewById(R.id.iv_scroll_down)
        appBarLayout = findViewById(R.id.app_bar)
    }

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this)
        return ActivityExerciseResultBinding.inflate(layoutInflater).root
    }

    override fun getScreenName(): String = "ExerciseResultActivity"

    /**
     * Opens the height dialog when no birth date is stored (zero or less) or when the last weight
     * is not positive.
     */
    override fun onCardClick() {
        val weight = AppPreferences.getLastInputWeight(this)
        val birth = AppPreferences.getLong2(this, "user_birth_date", 0L)
        if (birth <= 0L || weight <= 0f) {
            resultFragment!!.showHeightDialog()
        }
    }

    /**
     * Every result goes to the feel fragment. Request code 300, the code used to start
     * ExerciseResultFeelActivity, also passes the result code on as the chosen feel option.
     * Exceptions are printed and super is still called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            resultFragment?.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 300) {
                resultFragment!!.selectFeelOptionPublic(resultCode, true)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flags are restored before super.onCreate, so they are set before any code reached
        // through it reads them.
        restoreState(savedInstanceState)

        RateDialogHelper.recordRateShown(1)
        GaLogHub.setListener(EventLogListener())

        super.onCreate(savedInstanceState)
        SplitsFeedBackUtil.onFeedbackSuccessfully(
            this,
            this,
            window.decorView as ViewGroup
        )
    }

    private fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // The keys match onSaveInstanceState. A missing key keeps the field's current value.
            hasShowRibbons = bundle.getBoolean("hasShowRibbons", hasShowRibbons)
            isShowingFullScreenAd = bundle.getBoolean("isShowingFullScreenAd", isShowingFullScreenAd)
            isShowingFeelPage = bundle.getBoolean("isShowingFeelPage", isShowingFeelPage)
            hasCloseAD = bundle.getBoolean("hasCloseAD", hasCloseAD)
        }
    }

    override fun onDestroy() {
        // Marks that the first exercise has passed whenever this page is destroyed.
        AppPreferences.saveTimedBoolean(this, "first_exercise", false)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and routed through onBackRequested, so an ad can show before
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRequested()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation takes the same path as back, and super is still called afterwards.
        if (item.itemId == android.R.id.home) {
            onBackRequested()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The screen stays on only while the page is resumed. onResume adds the flag back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 200 is handled. A grant on the first entry means Granted. Otherwise,
        // when no rationale is to be shown, the state is PermanentlyDenied, and it is Denied when
        // a rationale is to be shown. Empty results, such as a cancelled request, fall through to
        // the rationale check.
        if (requestCode == 200) {
            val state = when {
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    PermissionState.Granted
                }
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) -> PermissionState.PermanentlyDenied
                else -> {
                    PermissionState.Denied
                }
            }
            // The send happens in a coroutine because a rendezvous send suspends until
            // handlePermissionResult receives it.
            lifecycleScope.launch {
                permissionChannel.send(state)
            }
        }
    }

    override fun onResume() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onResume()

        // No page-show events are sent while the feel page is open, for example when returning
        // from it.
        if (!this.isShowingFeelPage) {
            backData?.let {
                AppEventSender.sendEvent("fin_page_show", AnalyticsLabels.getPlanEventTag(it.timestamp, it.size))
                AppEventSender.sendEvent("fin_page_show2")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("hasShowRibbons", hasShowRibbons)
        outState.putBoolean("isShowingFullScreenAd", isShowingFullScreenAd)
        outState.putBoolean("isShowingFeelPage", isShowingFeelPage)
        outState.putBoolean("hasCloseAD", hasCloseAD)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        // Returning after a full-screen ad that never signalled a close: the ad is destroyed and
        // the feel page and prompts start now.
        if (isShowingFullScreenAd && !hasCloseAD) {
            ResultAdManager.getInstance().destroyAd(this)
            showFeelPageAfterDelay()
            showFlow.value = true
            super.onStart()
            return
        }
        // With no ad ready, or the ad skipped, the page continues at once. skipStart stops a later
        // onStart from showing an ad.
        if (!ResultAdManager.getInstance().isAdReady(this)
            || ResultAdManager.getInstance().isResultAdSkipped(this)
        ) {
            showFeelPageAfterDelay()
            showFlow.value = true
            skipStart = true
        } else {
            if (skipStart) {
                super.onStart()
                return
            }
            // Cleared so that showFeelPageAfterDelay can run again after the ad.
            hasCloseAD = false
            // When the ad's listener fires, launchDelayedResumeNow continues the flow once the
            // page is resumed.
            ResultAdManager.getInstance().setListener {
                launchDelayedResumeNow()
            }

            // The callback reports false when no ad is on screen, and the flow then continues
            // right away.
            ResultAdManager.getInstance().showAd(this) { isShowing ->
                isShowingFullScreenAd = isShowing
                if (!isShowing) {
                    showFeelPageAfterDelay()
                    showFlow.value = true
                }
            }
        }
        super.onStart()
    }

    private fun setupAppBarListener() {
        appBarLayout!!.setExpanded(true, false)
        // The ratio is the collapsed fraction. Example: a scroll range of 400 and an offset of
        // -300 give 0.75, which switches to a light status bar and sets the toolbar alpha to 0.75.
        appBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val ratio = abs(verticalOffset.toFloat() / layout.totalScrollRange.toFloat())
            if (ratio > 0.5) {
                if (!pastHalfScroll) {
                    pastHalfScroll = true
                    StatusBarHelper.setLightStatusBar(this, true)
                }
            } else if (pastHalfScroll) {
                pastHalfScroll = false
                StatusBarHelper.setLightStatusBar(this, false)
            }
            toolbar.setAlpha(
                ratio
            )
        })
    }

    private fun setupScrollDownTip() {
        // The tip shows until the user either scrolls the app bar more than 20 dp or taps the tip.
        // Both save the preference, so it does not return.
        if (!AppPreferences.getBoolean2(this, "has_click_scroll_down_tip", false)) {
            scrollDownTip!!.visibility = View.VISIBLE
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                if (verticalOffset < -DimensionUtils.dpToPx(this, 20f)) {
                    AppPreferences.saveTimedBoolean(this, "has_click_scroll_down_tip", true)
                    scrollDownTip!!.visibility = View.GONE
                }
            })
        }
        // Tapping collapses the app bar and scrolls the fragment's scroll view to its end.
        scrollDownTip!!.setOnClickListener {
            appBarLayout?.setExpanded(false)
            resultFragment?.scrollView?.fullScroll(130)
            AppPreferences.saveTimedBoolean(this, "has_click_scroll_down_tip", true)
            scrollDownTip!!.visibility = View.GONE
        }
    }

    /**
     * Shows the confetti and the rate prompt; it does not open the feel page.
     */
    private fun showFeelPageIfNeeded() {
        showResultEffects()
        showRateDialog()
    }

    /**
     * Streams confetti from just above the top edge, spanning the width plus 50 px on each side,
     * for 2000 ms. The rate is 200 particles per second on screens wider than 720 px and 100
     * otherwise. A sound and a LottieView are added as well. Exceptions and Errors are printed,
     * not thrown.
     */
    private fun showResultEffects() {
        if (hasShowRibbons) return

        hasShowRibbons = true
        try {
            val container = findViewById<RelativeLayout>(R.id.root_layout)!!
            val konfettiView = KonfettiView(this)
            konfettiView.build()
                .addColors(
                    resources.getColor(R.color.confetti_primary),
                    resources.getColor(R.color.confetti_secondary),
                    resources.getColor(R.color.confetti_tertiary),
                    resources.getColor(R.color.confetti_quaternary)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(4f, 9f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1800L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12, 6f))
                .setPosition(
                    -50f,
                    resources.displayMetrics.widthPixels.toFloat() + 50f,
                    -50f,
                    -50f
                )
                .streamFor(if (resources.displayMetrics.widthPixels > 720) 200 else 100, 2000L)
            container.addView(konfettiView)
            konfettiView.layoutParams.width = -1
            konfettiView.layoutParams.height = -1
            MySoundUtil.getInstance(this).playSound(MySoundUtil.soundKeyZero)
            container.addView(LottieView(this))
        } catch (exception: Exception) {
            exception.printStackTrace()
        } catch (error: Error) {
            error.printStackTrace()
        }
    }

    private fun showRateDialog() {
        val rateHelper = RateDialogHelper

        // A value of 1, set in onPreInit, shows the RateDialog once. Otherwise the rate helper
        // decides, and is told afterwards that the rate request was shown.
        if (RatePrefs.canShowSatisfiedAskDialog == 1) {
            RatePrefs.canShowSatisfiedAskDialog = 0
            RateDialog(this).show()
        } else {
            if (rateHelper.canShowRate(1)) {
                rateHelper.requestRate(this, RateDialogListener(this))
                rateHelper.setHasShownRate(true)
            }
        }
    }

    /**
     * The guards run in order. hasCloseAD is set before the locale check, so even a non-English
     * skip blocks later calls until onStart clears it.
     */
    private fun showFeelPageAfterDelay() {
        if (isFromResultFeelAndHasAdjust()) return
        if (hasCloseAD) return
        hasCloseAD = true
        if (!ResultFeelHelper.isEnglishLocale(this)) return

        val feelPref = ResultFeelPref
        if (feelPref.doNotShowFeelPageAnytime) return
        val lastShowTime = feelPref.lastShowFeelPageTime
        // Example: the last showing five days ago returns here. Eight days ago resets the stored
        // time to 0 and goes on.
        if (lastShowTime > 0L) {
            // Shown again only after more than seven days
            if (DateUtils.daysBetween(lastShowTime, System.currentTimeMillis()) <= 7) return
            feelPref.lastShowFeelPageTime = 0L
        }
        if (!ExploreLockHelper.isBuiltinType(backData!!.timestamp)) return

        // Request code 300 brings the chosen feel back through onActivityResult.
        ExerciseResultFeelActivity.start(this, backData!!, 300)
        isShowingFeelPage = true
        // When the feel page finishes, the flag is cleared and showFlow starts the prompt
        // sequence.
        ExerciseResultFeelActivity.setCallback(object : ExerciseResultFeelActivity.OnFinishCallback {
            override fun onFinished() {
                isShowingFeelPage = false
                showFlow.value = true
            }
        })
    }

    /**
     * After the ad's listener fires, this waits 500 ms and for the resumed state, then runs the
     * feel page check and the prompts.
     */
    private fun launchDelayedResumeNow() {
        lifecycleScope.launch {
            delay(500L)
            withResumed { true }
            showFeelPageAfterDelay()
            showFlow.value = true
        }
    }

    /**
     * If an ad is ready, it is shown first and goNextPage runs from either its listener or a
     * callback reporting no ad on screen. Otherwise goNextPage runs at once.
     */
    fun onBackRequested() {
        if (ResultAdManager.getInstance().isAdReady(this)) {
            ResultAdManager.getInstance().setListener {
                goNextPage()
            }

            ResultAdManager.getInstance().showAd(this) { isShowing ->
                isShowingFullScreenAd = isShowing
                if (!isShowing) {
                    goNextPage()
                }
            }
        } else {
            goNextPage()
        }
    }
}
