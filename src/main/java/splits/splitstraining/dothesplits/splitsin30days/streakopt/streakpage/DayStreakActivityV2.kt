/*
 * Shows the day-streak screen in Compose and routes its button taps, back presses and view-model
 * effects to navigation, dialogs and analytics events. initData records first-visit flags in
 * DayStreakPrefs and passes the launch source (the "from" extra) to the view model. initView then
 * wires up the Compose content, the effect stream and a back callback. The source value held in
 * the view-model state decides whether continuing just closes the screen, opens home or a workout
 * intro, or opens the finished-workout follow-up from the intent extras. Every exit passes through
 * finish(), which may open the goal page first.
 */
package splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import base.BaseActivity
import app.compose.activityContent
import app.course.PlanCompleteFeelStore
import experiment.Exp1126Flag
import splits.training.explore.ExploreLockHelper
import feedback2.Logger
import app.mvi.observeEffect
import streak.DayStreakV2Vm
import streak.StreakEvent
import streak.StreakLoadState
import streak.freeze.FreezeInfoDialogFragment
import renvitix.ui.DayStreakScreen
import app.widget.guide.AddWidgetPromoDialogFragment
import app.workout.ExerciseProgress
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import datetime.startOfDay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity
import splits.splitstraining.dothesplits.splitsin30days.adapter.provider.DefaultDayItemDataProvider
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.PlanCompleteFeelActivity
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustPreviewParams
import splits.splitstraining.dothesplits.splitsin30days.streakopt.goal.DayStreakGoalActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import thirtyday.progress.NextDayHelper
import workoutdata.DayPlan
import workoutdata.WorkoutData

class DayStreakActivityV2 : BaseActivity() {

    /**
     * Guards the goal-page launch in finish(), so repeated finish() calls open it at most once.
     */
    private var goalShown = false
    private val viewModel: DayStreakV2Vm by viewModels()
    /**
     * Starts as true and is replaced in initData by the stored flag, so finish() counts the screen
     * as already seen unless initData read false.
     */
    private var shownBefore = true
    /**
     * Obtained lazily on first use and then passed to every sendTestGroupEvent call in this class.
     */
    private val analytics by lazy { Exp1126Flag.obtain() }

    companion object {
        /**
         * The caller picks the source code here and no back data is attached; with from = 1,
         * openFromBackData finds no ExerciseProgress and opens the history screen.
         */
        fun start(context: Context, from: Int) {
            val intent = Intent(context, DayStreakActivityV2::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }

        /**
         * Always uses source 1. The fine-adjust extra is added only when present, so
         * openFromBackData reads null and launches nothing extra when it was omitted.
         */
        fun startWithBackData(
            context: Context,
            backDataVo: ExerciseProgress,
            fineAdjustParams: FineAdjustPreviewParams?
        ) {
            val intent = Intent(context, DayStreakActivityV2::class.java)
            intent.putExtra("from", 1)
            intent.putExtra("extra_back_data", backDataVo)
            if (fineAdjustParams != null) {
                intent.putExtra("key_fine_adjust_params", fineAdjustParams)
            }
            context.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The old flag is read before it is set to true, so only the very first visit sees
        // shownBefore as false; swapping these two lines would make it always true.
        shownBefore = DayStreakPrefs.hasSeenStreakPage
        DayStreakPrefs.hasSeenStreakPage = true

        // 0L means unset, so the first-seen day start is stored once for users in this group and
        // kept on later visits.
        if (ABTestHelper.isHeadGroupY2(this)
            && DayStreakPrefs.streakOptV2FirstSeenDayStart == 0L
        ) {
            DayStreakPrefs.streakOptV2FirstSeenDayStart =
                System.currentTimeMillis().startOfDay()
        }

        // A missing extra defaults to 2, which the continue logic handles like the quit source.
        viewModel.handleEvent(StreakLoadState.Init(intent.getIntExtra("from", 2)))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        activityContent {
            RenderContent()
        }

        // The only effect handled below shows the widget promo tagged "auto_streak", as opposed to
        // the "manual_streak" tag used when the user taps.
        viewModel.getEffects().observeEffect(this) { handleEffect(it) }

        // The enabled callback replaces the default back handling, so back behaves exactly like
        // the continue action.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onContinueClick()
                }
            }
        )
    }

    @Composable
    private fun RenderContent() {
        // collectAsState recomposes DayStreakScreen each time the view model publishes a new
        // state.
        val vmState by viewModel.getStateFlow().collectAsState()

        DayStreakScreen(vmState) { event ->
            handleAction(event)
        }
    }

    /**
     * The screen reports clicks as StreakLoadState values: four of them are treated here as UI
     * actions, and every other value is forwarded unchanged to the view model.
     */
    private fun handleAction(it: StreakLoadState) {
        when (it) {
            StreakLoadState.Idle -> onContinueClick()
            StreakLoadState.Empty -> onStreakButtonClick()
            StreakLoadState.Loading -> {
                AppEventSender.sendTestGroupEvent(analytics, "streak_inner_click", extraValue = "freeze")
                showFreezeInfo()
            }

            StreakLoadState.Success -> {
                AppEventSender.sendTestGroupEvent(analytics, "streak_inner_click", extraValue = "widget")
                AddWidgetPromoDialogFragment.show(
                    supportFragmentManager,
                    "manual_streak"
                )
            }

            else -> viewModel.handleEvent(it)
        }
    }

    private fun handleEffect(effect: StreakEvent) {
        when (effect) {
            StreakEvent.Instance -> {
                AddWidgetPromoDialogFragment.show(
                    supportFragmentManager,
                    "auto_streak"
                )
            }
        }
    }

    // Stages: 0 = home, 1 = finished, 2 = quit, 3 = report
    private fun onContinueClick() {
        // Sources outside 0–3 match no branch, so back and continue do nothing and the screen
        // stays open.
        when (viewModel.getStateFlow().value.from) {
            0, 3 -> {
                finish()
            }

            1, 2 -> {
                onStreakButtonClick()
            }
        }
    }

    private fun onStreakButtonClick() {
        val state = viewModel.getStateFlow().value
        // Example: from 0 with a workout already done today gives "more", and without one gives
        // "start". An unknown source still sends the event, with an empty value.
        val clickValue = when (state.from) {
            0 -> {
                if (state.hasTodayWorkout) "more" else "start"
            }

            1 -> "done"
            2 -> "done"
            3 -> if (state.hasTodayWorkout) "more" else "start"
            else -> ""
        }

        AppEventSender.sendTestGroupEvent(analytics, "streak_button_click", extraValue = clickValue)

        // from is read again from the current state. Sources 0 and 3 go to the home tab if today's
        // workout exists, otherwise to the next workout's intro.
        when (viewModel.getStateFlow().value.from) {
            0, 3 -> {
                if (viewModel.getStateFlow().value.hasTodayWorkout) {
                    navigateHome()
                } else {
                    goWorkoutList()
                }
                // finish() runs right after navigation starts. goWorkoutList works in the
                // background, so its intro screen can start after this activity is already
                // finishing.
                finish()
            }

            1 -> {
                openFromBackData()
                finish()
            }

            2 -> {
                finish()
            }
        }
    }

    private fun navigateHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // Opens HomeActivity on tab index 2 through its tab extra.
        intent.putExtra(
            HomeActivity.tabExtraTag,
            2
        )
        startActivity(intent)
    }

    private fun goWorkoutList() {
        // Reads the day data off the main thread, builds a WorkoutData, and switches to Main only
        // to start the next activity.
        CoroutineScope(Dispatchers.IO).launch {
            val dayItemDataProvider = DefaultDayItemDataProvider(this@DayStreakActivityV2)
            val workoutId = NextDayHelper.getWorkoutIdForType(
                this@DayStreakActivityV2,
                dayItemDataProvider.getDayCount()
            )
            val day = dayItemDataProvider.getCurrentDay()
            Logger.log("[DayIntro] DayStreakV2->WorkoutList: workoutId=$workoutId, day=$day")
            TdTools.setDayPos(this@DayStreakActivityV2, day)

            val data = WorkoutData()
            data.workoutId = workoutId
            data.day = day

            // The day names are compared with day + 1; for example, a current day of 4 looks for a
            // day named "5".
            val currentDay = day + 1
            try {
                val dayName = currentDay.toString()
                // The loop returns on the first matching rest day. That rest intro receives
                // WorkoutData with only workoutId and day set.
                for (dayVo in dayItemDataProvider.getDays()) {
                    // A day without actions is a rest day
                    if (dayVo.name == dayName && (dayVo.dayList == null || dayVo.dayList.size == 0)) {
                        withContext(Dispatchers.Main) {
                            LWActionIntroRestActivity.start(
                                this@DayStreakActivityV2,
                                data
                            )
                        }
                        return@launch
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The remaining fields are filled only for a training day.
            data.type = 0
            data.level = TdTools.getLevelPos(this@DayStreakActivityV2)
            data.dayLabel = WorkoutHelper.getDayLabel(
                this@DayStreakActivityV2,
                data.workoutId,
                data.day
            )
            data.title = WorkoutHelper.getDefaultTitle(
                this@DayStreakActivityV2,
                NextDayHelper.getDefaultLevel()
            )

            try {
                // One action count is added per day. A day whose list access throws is skipped, so
                // dayCounts can be shorter than the day list.
                data.dayCounts = ArrayList()
                for (i in dayItemDataProvider.getDays()) {
                    try {
                        data.dayCounts.add(i.dayList.size)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The intro receives a plan holding this single workout.
            val dayPlan = DayPlan()
            dayPlan.workouts.add(data)
            withContext(Dispatchers.Main) {
                LWActionIntroActivity.start(this@DayStreakActivityV2, 0, dayPlan)
            }
        }
    }

    private fun openFromBackData() {
        val exerciseProgress =
            intent?.getSerializableExtra("extra_back_data") as? ExerciseProgress
        // The plan-complete feedback screen needs all three conditions: progress present, its
        // timestamp passing the built-in type check, and the store's first-visit flag. Otherwise
        // the history screen opens.
        if (exerciseProgress != null
            && ExploreLockHelper.isBuiltinType(exerciseProgress.timestamp)
            && PlanCompleteFeelStore.isFirstVisit()
        ) {
            PlanCompleteFeelActivity.start(this, exerciseProgress)
        } else {
            LWHistoryActivity.start(this)
        }

        // The fine-adjust preview starts after the screen above, so it opens on top of it.
        val fineAdjust = intent
            ?.getParcelableExtra<FineAdjustPreviewParams>("key_fine_adjust_params")
        if (fineAdjust != null) {
            startActivity(fineAdjust.createIntent(this))
        }
    }

    private fun showFreezeInfo() {
        // The tag lookup stops repeated taps from stacking a second freeze dialog.
        if (supportFragmentManager.findFragmentByTag("FreezeInfoDialogFragment") != null) return
        FreezeInfoDialogFragment().show(supportFragmentManager, "FreezeInfoDialogFragment")
    }

    override fun finish() {
        // Since back, continue and the streak button all end in finish(), any of them can open the
        // goal page. goalShown is set before the launch so a second finish() call skips it.
        if (!goalShown
            && ABTestHelper.isHeadGroupY2(this)
            && !DayStreakPrefs.dayStreakGoalPageDone
            && !shownBefore
        ) {
            goalShown = true
            DayStreakGoalActivity.start(this)
        }

        super.finish()
    }

    override fun onResume() {
        super.onResume()
        val state = viewModel.getStateFlow().value
        // Sent on every resume, including returns from screens opened here, so a single visit can
        // log the show events more than once.
        val valueStr = when (state.from) {
            0 -> "home"
            1 -> "fin"
            2 -> "quit"
            3 -> "report"
            else -> ""
        }
        AppEventSender.sendTestGroupEvent(analytics, "new_streak_show", extraValue = valueStr)
        AppEventSender.sendTestGroupEvent(analytics, "new_streak_show2")
    }
}
