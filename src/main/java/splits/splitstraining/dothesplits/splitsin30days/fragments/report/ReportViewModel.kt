/*
 * Drives the report screen by turning incoming ReportValue events, through onEvent, into state
 * updates and ReportRange effects. Each loader reads workouts, weight, height or body stats off
 * the main thread, then merges them into the shared ReportState with reduce, so every loader
 * changes only its own fields. Loaders start their own coroutines and return at once, so callers
 * that chain them start the loads without waiting for results. Saves and setting changes persist
 * the new values first and then emit range effects.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import velnerix.BodyStatsRepository
import app.datetime.AppPreferences
import datetime.startOfDay
import datetime.startOfWeek
import datetime.weekDayIndex
import app.stepcounter.StepUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mvi.MviBaseViewModel
import reminder.WaterReminder
import report.ReportState
import splits.splitstraining.dothesplits.splitsin30days.step.StepHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo
import app.step.settings.StepPreferences
import app.water.WaterPlanPrefs
import app.weight.WeightRepository
import app.state.WorkoutDao

class ReportViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : MviBaseViewModel<ReportState, ReportValue, ReportRange>(
    application,
    savedStateHandle
) {

    // Weight is given in pounds and height in centimetres; both are converted to metric first.
    private fun calculateBmi(weight: Double, height: Double): Double {
        // Non-positive input yields 0.0 instead of a BMI; for example 154 lb and 175 cm give 69.85
        // kg / (1.75 * 1.75) = about 22.8.
        if (weight <= 0 || height <= 0) return 0.0
        val weightKg = weight / 2.2046226218488
        val heightM = height / 100.0
        return if (heightM != 0.0) weightKg / (heightM * heightM) else 0.0
    }

    private fun handleSettingSaved(t: ReportValue.CountValue) {
        // The height unit is written both to preferences and to BodyStatsRepository so the two
        // sources agree before the year and month effects fire.
        AppPreferences.saveHeightUnit(getAppContext(), t.unit)
        BodyStatsRepository.setUnit(t.unit)
        emitEffect(ReportRange.YearRange, ReportRange.MonthRange)
    }

    private fun handleInitPage() {
        // Once isInitialized is true, later EmptyValue events do nothing.
        if (getStateFlow().value.isInitialized) return
        viewModelScope.launch {
            // Each loader launches its own coroutine, so isInitialized is set as soon as the four
            // loads are started, not when their data has arrived.
            handleLoadTotalData()
            handleLoadBMIData()
            handleLoadBodyStatsData()
            handleLoadWeekWorkoutsData()
            reduce { it.copy(isInitialized = true) }
        }
    }

    private fun handleLoadBMIData() {
        viewModelScope.launch {
            // Weight and height are read together on the IO dispatcher so that the BMI and the
            // displayed values come from the same reading.
            val (mWeight, mHeight) = withContext(Dispatchers.IO) {
                val weight = WeightRepository.getLatestWeight(getAppContext())
                val height = AppPreferences.getLastInputHeight(getAppContext()).toDouble()
                Pair(weight, height)
            }
            val bmi = calculateBmi(mWeight, mHeight)
            reduce {
                it.copy(
                    currentHeight = mHeight,
                    currentWeight = mWeight,
                    bmiValue = bmi
                )
            }
        }
    }

    private fun handleLoadBodyStatsData() {
        viewModelScope.launch {
            val bodyStats = withContext(Dispatchers.IO) {
                BodyStatsRepository.getCurrentStats()
            }
            reduce { it.copy(bodyStatsData = bodyStats) }
        }
    }

    private fun handleLoadCalendarData(t: ReportValue.DateRangeValue) {
        viewModelScope.launch {
            val workoutMap = withContext(Dispatchers.IO) {
                // A null map ends the coroutine with no state change, so the calendar keeps its
                // previous week.
                WorkoutDao.getWorkoutsByDay(getAppContext(), t.startTime, t.endTime)
            } ?: return@launch
            val streakInfo = loadStreakInfo()
            // The current day index is the latest streak count, or 0 when no streak info is
            // stored.
            val currentDayIndex = streakInfo?.latestStreak ?: 0
            reduce {
                it.copy(
                    workoutMap = workoutMap,
                    currentDayIndex = currentDayIndex,
                    weekStartTime = t.startTime,
                    weekEndTime = t.endTime
                )
            }
        }
    }

    private fun handleLoadTotalData() {
        viewModelScope.launch {
            val totals = withContext(Dispatchers.IO) { WorkoutDao.getWorkoutTotals(getAppContext()) }
            // Null totals leave the previously shown totals in place.
            if (totals != null) {
                reduce {
                    it.copy(
                        totalWorkouts = totals.count,
                        totalCalories = totals.value,
                        totalTime = totals.timestamp
                    )
                }
            }
        }
    }

    private fun handleLoadWeekWorkoutsData() {
        viewModelScope.launch {
            // The time is taken once, so the weekday index and the week start refer to the same
            // moment.
            val currentTime = System.currentTimeMillis()
            val continuousDay = currentTime.weekDayIndex()
            val weekStartTime = currentTime.startOfWeek()
            val workoutsInfo = withContext(Dispatchers.IO) {
                WorkoutDao.getWeekSummaries(
                    getAppContext(),
                    weekStartTime
                )
            }
            reduce {
                it.copy(
                    weekWorkoutsInfo = workoutsInfo,
                    continuousDay = continuousDay
                )
            }
        }
    }

    private fun handleRefreshData() {
        viewModelScope.launch {
            handleLoadTotalData()
            handleLoadWeekWorkoutsData()
            handleLoadBMIData()
            handleLoadBodyStatsData()
            // This effect is emitted right after the loads are started, so it can arrive before
            // the refreshed data is in state.
            emitEffect(ReportRange.YearRange)
        }
    }

    private fun handleBodyStatsRefresh() {
        handleLoadBodyStatsData()
        emitEffect(ReportRange.YearRange)
    }

    private fun handleWeightHeightInput(value: ReportValue.WeightHeightValue) {
        viewModelScope.launch {
            // Only positive values are persisted, so a zero or negative field keeps its previously
            // saved value.
            val isWeightValid = value.weight > 0.0
            if (isWeightValid) {
                AppPreferences.saveWeight(getAppContext(), value.weight.toFloat())
            }
            val isHeightValid = value.height > 0.0
            if (isHeightValid) {
                AppPreferences.saveHeight(getAppContext(), value.height.toFloat())
            }
            // BMI is recalculated only when both inputs are valid. With weight 0 and height 170,
            // only the height is saved and shown, and the BMI stays unchanged. With a valid weight
            // and an invalid height, state is not touched at all.
            if (isWeightValid && isHeightValid) {
                val bmi = calculateBmi(value.weight, value.height)
                reduce { it.copy(bmiValue = bmi, currentWeight = value.weight, currentHeight = value.height) }
            } else if (isHeightValid) {
                reduce { it.copy(currentHeight = value.height) }
            }
            withContext(Dispatchers.IO) {
                val dayTimeStamp = System.currentTimeMillis().startOfDay()
                // The daily record uses the last-input values read back from AppPreferences rather
                // than the event's fields, so an invalid field is filled from what was stored
                // earlier.
                WeightRepository.saveWeight(
                    getAppContext(),
                    dayTimeStamp,
                    AppPreferences.getLastInputWeight(getAppContext()).toDouble(),
                    AppPreferences.getLastInputHeight(getAppContext()).toDouble(),
                    System.currentTimeMillis()
                )
            }
            emitEffect(ReportRange.YearRange, ReportRange.MonthRange)
        }
    }

    private fun handleWeightUnitChanged(value: ReportValue.DurationValue) {
        // Unlike a height unit change, only preferences are updated here; the effects let the
        // chart ranges redraw.
        AppPreferences.saveWeightUnit(getAppContext(), value.unit)
        emitEffect(ReportRange.YearRange, ReportRange.MonthRange)
    }

    private fun handleWeightUpdated() {
        viewModelScope.launch {
            // The BMI reload runs in its own coroutine, so the month effect does not wait for the
            // new weight.
            handleLoadBMIData()
            emitEffect(ReportRange.MonthRange)
        }
    }

    private fun updateHealthTrackState() {
        // Runs on the IO dispatcher because it reads and writes preferences and schedules
        // reminders.
        viewModelScope.launch(Dispatchers.IO) {
            val ctx = getAppContext()
            val supported = StepUtils.isSupported(ctx)
            // Step counting is marked paused whenever the device lacks step support, whatever the
            // unlock flag says.
            StepPreferences.hasStepPaused = !supported
            if (supported && FlagPref.hasStepUnlocked) {
                StepHelper.setEnabled(ctx, true)
            } else {
                StepHelper.setEnabled(ctx, false)
            }
            // The water module needs both device support and the drink unlock flag.
            val waterEnabled = supported && FlagPref.hasDrinkUnlocked
            if (waterEnabled) {
                WaterPlanPrefs.moduleEnable = true
                val reminder = WaterReminder.getInstance(ctx)
                // Without exact-alarm permission the module is enabled, but reminderMode is left
                // as it was and nothing is scheduled.
                if (ExactAlarmPermissionUtil.hasExactAlarmPermission(ctx)) {
                    WaterPlanPrefs.reminderMode = 2
                    reminder.getScheduler().scheduleNextReminder()
                }
            } else {
                WaterPlanPrefs.moduleEnable = false
                // Disabling the module also resets reminderMode to 0, so a later enable needs the
                // permission check to set it again.
                WaterPlanPrefs.reminderMode = 0
            }
            emitEffect(ReportRange.WeekRange)
        }
    }

    fun onEvent(event: ReportValue) {
        // The when has one branch for each event type handled here. Several events only reload one
        // part of the state, while FailedValue reloads all four loaders.
        when (event) {
            is ReportValue.EmptyValue -> handleInitPage()
            is ReportValue.FailedValue -> handleRefreshData()
            is ReportValue.DateRangeValue -> handleLoadCalendarData(event)
            is ReportValue.ZeroValue -> handleLoadBMIData()
            is ReportValue.WeightHeightValue -> handleWeightHeightInput(event)
            is ReportValue.DurationValue -> handleWeightUnitChanged(event)
            is ReportValue.CountValue -> handleSettingSaved(event)
            is ReportValue.PendingValue -> handleWeightUpdated()
            is ReportValue.UnknownValue -> handleBodyStatsRefresh()
            is ReportValue.NoDataValue -> handleLoadBodyStatsData()
            is ReportValue.LoadingValue -> updateHealthTrackState()
        }
    }

    override fun getState(): ReportState {
        // A fresh ReportState is passed to updateState to form the starting state.
        return updateState(ReportState())
    }
}
