/*
 * Shows a plan fine-tuning preview as a Compose screen driven by the state of FineAdjustPreviewVm,
 * which gets plan id, day, adjust type and source from the intent extras. Screen events go through
 * handleAction: Close stores a new adjustment record and moves on, Back dismisses, and all other
 * events are passed to the view model. What follows an adjustment depends on the state's from
 * value: 1 opens the exercise screen for the same day, 2 opens home plus the intro for the next
 * day with exercises, and any other value just finishes. Each resume and each tracked click sends
 * analytics tagged from the state.
 */
package splits.splitstraining.dothesplits.splitsin30days.prinozo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.data.vo.DayVo
import androidx.lifecycle.data.vo.WorkoutVo
import base.BaseActivity
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import experiment.Exp1126Flag
import splits.training.explore.WorkoutRepository
import workoutdata.DayPlan
import workoutdata.WorkoutData
import app.action3.WorkoutPlanCache
import prinozo.preview.FineAdjustEvent
import prinozo.preview.FineAdjustPreviewState
import prinozo.preview.FineAdjustPreviewVm
import thirtyday.progress.NextDayHelper
import prinozo.ui.FineAdjustPreviewScreen
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import streak.DayStreakHelper
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import app.compose.activityContent
import app.workout.ExerciseProgress

class FineAdjustPreviewActivity : BaseActivity() {
    private val viewModel: FineAdjustPreviewVm by viewModels()
    /**
     * Obtained once and passed to every analytics event this activity sends.
     */
    private val tracker by lazy { Exp1126Flag.obtain() }
    /**
     * Copied from the intent in initData and read only by handleLater.
     */
    private var dayStreakOnMaybeLater: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        activityContent {
            val uiState = viewModel.getStateFlow().collectAsState()
            FineAdjustPreviewScreen(
                state = uiState.value,
                onEvent = ::handleAction
            )
        }
        // The callback tracks the click and then disables itself before re-dispatching. Without
        // this step the dispatcher would call this same callback again instead of falling back to
        // the default back handling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                trackClick("back")
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // These extras are read again on every resume, so the show events fire each time the
        // activity returns to the foreground, not only once.
        val adjustType = intent.getIntExtra("extra_adjust_type", 1)
        val from = intent.getIntExtra("extra_from", 1)
        AppEventSender.sendTestGroupEvent(tracker, "plan_tuning_show", extraValue = buildEventTag(from, adjustType))
        AppEventSender.sendTestGroupEvent(tracker, "plan_tuning_show2")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // When the feature is off, the activity finishes before Init is sent, so the view model is
        // never initialised.
        if (!FineAdjustCalculator.isEnabled(this)) {
            finish()
            return
        }
        // A missing plan id stays 0, and handleTry treats 0 as nothing to adjust.
        val planId = intent.getLongExtra("extra_plan_id", 0L)
        val day = intent.getIntExtra("extra_day", 0)
        val adjustType = intent.getIntExtra("extra_adjust_type", 1)
        val from = intent.getIntExtra("extra_from", 1)
        dayStreakOnMaybeLater = intent.getBooleanExtra("extra_day_streak_on_maybe_later", false)
        viewModel.onEvent(FineAdjustEvent.Init(planId, day, adjustType, from))
    }

    private fun handleAction(event: FineAdjustEvent) {
        when (event) {
            // Close and Back are handled here because they need the activity to navigate or
            // finish.
            FineAdjustEvent.Close -> handleTry()
            FineAdjustEvent.Back -> handleLater()
            else -> viewModel.onEvent(event)
        }
    }

    private fun handleLater() {
        trackClick("later")
        val state = viewModel.getStateFlow().value
        // The streak helper runs only when the screen came from source 1 and the caller asked for
        // it.
        if (state.from == 1 && dayStreakOnMaybeLater) {
            DayStreakHelper.handleMaybeLater(this, 2)
        }
        finish()
    }

    private fun handleTry() {
        trackClick("try")
        val state = viewModel.getStateFlow().value
        // With no plan, the tap is tracked but nothing is stored and the activity stays open.
        if (state.planId == 0L) return
        val records = FineAdjustStore.getRecords(state.planId)
        // The next record is derived from the plan's existing records and gets the current time
        // before it is saved.
        val nextRecord = FineAdjustCalculator.createNextRecord(records, state.adjustType)
        FineAdjustStore.addRecord(state.planId, nextRecord.copy(timestamp = System.currentTimeMillis()))
        continueAfterAdjust()
    }

    private fun continueAfterAdjust() {
        val state = viewModel.getStateFlow().value
        when (state.from) {
            1 -> launchActionActivity(state)
            2 -> launchHomeActivity(state)
            else -> finish()
        }
    }

    /**
     * Builds a DayPlan holding one WorkoutData that starts at index 0. Its exercise-count list has
     * one entry per DayVo, so three days with 5, 0 and 7 exercises give [5, 0, 7]. A day that
     * throws is printed and skipped, which leaves the list shorter.
     */
    private fun buildWorkoutData(planId: Long, day: Int, dayVos: List<DayVo>): DayPlan {
        val data = WorkoutData()
        data.setPlanId(planId)
        data.setDay(day)
        data.setStartIndex(0)
        data.setLevelPos(TdTools.getLevelPos(this))
        data.setDayLabel(WorkoutHelper.getDayLabel(this, data.getPlanId(), day))
        data.setTitle(WorkoutHelper.getDefaultTitle(this, NextDayHelper.getDefaultLevel()))

        // Stores the exercise count of every day of the plan.
        try {
            data.setDayExerciseCounts(ArrayList())
            dayVos.forEach { vo ->
                try {
                    data.getDayExerciseCounts().add(vo.dayList.size)
                } catch (inner: Exception) {
                    inner.printStackTrace()
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return DayPlan().apply {
            workoutDataList.add(data)
        }
    }

    private fun launchActionActivity(state: FineAdjustPreviewState) {
        val workoutVo: WorkoutVo? = WorkoutRepository.getWorkoutVo(this, state.planId, state.day)
        // Without a WorkoutVo there is nothing to start, so the screen just closes.
        if (workoutVo == null) {
            finish()
            return
        }

        val dayVos = WorkoutPlanCache.loadDayVos(this, state.planId, false)
        // Missing or empty day data does not abort here; the session is simply null.
        val plan = if (dayVos.isNullOrEmpty()) {
            null
        } else {
            buildWorkoutData(state.planId, state.day, dayVos)
        }

        // The plan id goes into timestamp, the level derived from that plan id into length, and
        // the day into size.
        val progress = ExerciseProgress().apply {
            timestamp = state.planId
            length = NextDayHelper.getLevelFromWorkoutId(state.planId)
            size = state.day
            session = plan
            rank = 0
        }
        ActionActivity.start(this, workoutVo, progress, false, false, true)
        finish()
    }

    private fun launchHomeActivity(state: FineAdjustPreviewState) {
        val dayVos = WorkoutPlanCache.loadDayVos(this, state.planId, false)
        if (dayVos.isNullOrEmpty()) {
            finish()
            return
        }

        // For example, with startDay 3, an empty day 4 and exercises on day 5, targetDay is 5. The
        // range stops before min(30, dayVos.size), so with startDay 29 it is empty and the day
        // stays 29.
        val startDay = state.day
        // First later day that has exercises; otherwise the current day is kept.
        val nextDayValid = ((startDay + 1) until minOf(30, dayVos.size)).firstOrNull { day ->
            !dayVos.getOrNull(day)?.dayList.isNullOrEmpty()
        }
        val targetDay = nextDayValid ?: startDay

        val plan = buildWorkoutData(state.planId, targetDay, dayVos)

        // Home is started first and the intro goes on top of it, so leaving the intro lands on
        // home.
        startActivity(Intent(this, HomeActivity::class.java))
        LWActionIntroActivity.start(this, 0, plan)
        finish()
    }

    companion object {
        /**
         * The extra keys must match those read in initData and onResume. dayStreakOnMaybeLater
         * defaults to false.
         */
        fun createIntent(
            context: Context,
            planId: Long,
            day: Int,
            adjustType: Int,
            from: Int,
            dayStreakOnMaybeLater: Boolean = false
        ): Intent {
            return Intent(context, FineAdjustPreviewActivity::class.java).apply {
                putExtra("extra_plan_id", planId)
                putExtra("extra_day", day)
                putExtra("extra_adjust_type", adjustType)
                putExtra("extra_from", from)
                putExtra("extra_day_streak_on_maybe_later", dayStreakOnMaybeLater)
            }
        }
    }

    private fun trackClick(action: String) {
        val state = viewModel.getStateFlow().value
        AppEventSender.sendTestGroupEvent(
            tracker,
            "plan_tuning_click",
            extraValue = buildEventTag(state.from, state.adjustType, action)
        )
        // The second event carries only the action, without source or adjust type.
        AppEventSender.sendTestGroupEvent(tracker, "plan_tuning_click2", extraValue = action)
    }

    /**
     * For example, from 1, adjustType 0 and action "try" give "quit&lower&try". Unknown values
     * give empty parts, so from 3 with adjustType 1 and no action gives "&raise".
     */
    private fun buildEventTag(from: Int, adjustType: Int, action: String? = null): String {
        val fromTag = when (from) {
            1 -> "quit"
            2 -> "fin"
            else -> ""
        }
        val adjustTag = when (adjustType) {
            0 -> "lower"
            1 -> "raise"
            else -> ""
        }
        return if (action == null) {
            "$fromTag&$adjustTag"
        } else {
            "$fromTag&$adjustTag&$action"
        }
    }
}
