/*
 * Drives the day-streak screen: an Init event loads the streak counts, a random tip, the freeze
 * stock, the goal and the current month's workout and frozen days on a background dispatcher, then
 * merges them into the UI state in one reduce. Two other load-state events serve as month
 * navigation and reload only the month fields through loadMonth. After each load,
 * checkStreakFreeze may emit a one-off effect on chosen days counted from a stored first-seen day.
 * displayedMonthStart stays zero until the first load finishes, and shiftMonth relies on that.
 */
package streak

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.mvi.MviBaseViewModel
import app.state.WorkoutDao
import app.stats.ProgressMessages
import com.cylalor.thirtydaylib.utils.ABTestHelper
import datetime.endOfDay
import datetime.startOfDay
import freeze.FreezeManager
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo
import app.widget.StreakWidgetUpdater

class DayStreakV2Vm(application: Application, savedStateHandle: SavedStateHandle) :
    MviBaseViewModel<DayStreakV2State, StreakLoadState, StreakEvent>(application, savedStateHandle) {

    private companion object {
        /**
         * Earliest month that can be shown; loadMonth and shiftMonth both bound navigation against
         * it.
         */
        private val trackingStart = (Calendar.getInstance().apply { clear(); set(2021, Calendar.JANUARY, 1) }.timeInMillis).startOfDay()

        // 首次进入后的第几天弹出提示
        private val FREEZE_DAYS = setOf(1, 2, 5)
    }

    // 月份切换用, 私有不进 UiState
    private data class MonthPart(
        val displayedMonthStart: Long,
        val workoutDays: List<Long>,
        val frozenDays: List<Long>,
        val canGoPrev: Boolean,
        val canGoNext: Boolean
    )

    // Init 阶段建和首帧一致的空壳; 异步阶段 buildState 一次填满
    override fun getState(): DayStreakV2State = updateState(DayStreakV2State())

    override fun handleEvent(event: StreakLoadState) {
        when (event) {
            is StreakLoadState.Init -> load(event.from)
            // Only Init, Refreshing and Error do work here: Refreshing steps the calendar one
            // month back and Error one month forward; the other states are ignored.
            StreakLoadState.Refreshing -> shiftMonth(-1)
            StreakLoadState.Error -> shiftMonth(1)
            StreakLoadState.Idle, StreakLoadState.Loading, StreakLoadState.Empty, StreakLoadState.Success -> {}
        }
    }

    private fun load(from: Int) {
        // Sets from at once, so the state carries the entry point before the slower background
        // build finishes.
        reduce { it.copy(from = from) }
        viewModelScope.launch {
            // buildState reads prefs, freeze cards and workout records, so it runs off the main
            // thread.
            val filled = withContext(Dispatchers.Default) { buildState(from) }
            reduce {
                it.copy(
                    from = from,
                    latestStreak = filled.latestStreak,
                    bestStreakDay = filled.bestStreakDay,
                    hasTodayWorkout = filled.hasTodayWorkout,
                    displayedMonthStart = filled.displayedMonthStart,
                    workoutDaysThisMonth = filled.workoutDaysThisMonth,
                    frozenDaysThisMonth = filled.frozenDaysThisMonth,
                    canGoPrevMonth = filled.canGoPrevMonth,
                    canGoNextMonth = filled.canGoNextMonth,
                    freezeStock = filled.freezeStock,
                    goal = filled.goal,
                    tips = filled.tips,
                    loaded = true
                )
            }
            // A show time is recorded only when the screen was opened with a non-zero from.
            if (from != 0) DayStreakPrefs.dayStreakLastShowTime = System.currentTimeMillis()
            // Runs after the reduce, so any effect is emitted once the loaded state is in place.
            checkStreakFreeze()
        }
    }

    private fun buildState(from: Int): DayStreakV2State {
        val context = getAppContext()
        val now = System.currentTimeMillis()

        // The first load always shows the month that contains now.
        val monthPart = loadMonth(startOfMonth(now))
        val info = loadStreakInfo()
        val latestStreak = info?.latestStreak ?: 0
        val bestStreak = info?.maxStreakDay ?: 0
        // A workout today is detected by the newest workout's day start matching today's day
        // start; with no streak info it is false.
        val today = info != null && info.newestWorkoutTime == now.startOfDay()

        // From zero builds tips from the best streak, the current streak and today's status; any
        // other from uses messages built from the current streak only; one entry is then picked at
        // random.
        val tips = if (from == 0) {
            ProgressMessages.buildTipsForDays(context!!, bestStreak, latestStreak, today)
        } else {
            ProgressMessages.buildMessages(context!!, latestStreak)
        }.random()

        val cards = FreezeManager.loadCards()
        return DayStreakV2State(
            from = from,
            latestStreak = latestStreak,
            bestStreakDay = bestStreak,
            hasTodayWorkout = today,
            displayedMonthStart = monthPart.displayedMonthStart,
            workoutDaysThisMonth = monthPart.workoutDays,
            frozenDaysThisMonth = monthPart.frozenDays,
            canGoPrevMonth = monthPart.canGoPrev,
            canGoNextMonth = monthPart.canGoNext,
            freezeStock = FreezeManager.countAvailableFreezes(cards),
            goal = DayStreakPrefs.dayStreakGoal,
            tips = tips,
            loaded = true
        )
    }

    private fun checkStreakFreeze() {
        val context = getAppContext()
        // Each check below returns early: wrong test group, promo dismissed, a widget already
        // placed, or no first-seen day recorded.
        if (!ABTestHelper.isHeadGroupY2(context!!)) return
        if (DayStreakPrefs.widgetPromoDismissed) return
        if (StreakWidgetUpdater.hasAnyWidget(context)) return
        val firstSeen = DayStreakPrefs.streakOptV2FirstSeenDayStart
        if (firstSeen == 0L) return
        val today = System.currentTimeMillis().startOfDay()
        // Days count from 1: the same day as firstSeen gives 1, and the next day gives (86_400_000
        // / 86_400_000) + 1 = 2.
        val currentDay = ((today - firstSeen) / 86_400_000L).toInt() + 1
        if (currentDay !in FREEZE_DAYS) return
        // Storing the popped day blocks a repeat on that day or any earlier one, so each listed
        // day fires at most once.
        if (DayStreakPrefs.widgetPromoLastPoppedDay >= currentDay) return
        DayStreakPrefs.widgetPromoLastPoppedDay = currentDay
        emitEffect(StreakEvent.Instance)
    }

    private fun endOfMonth(time: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        // Moves to the month's last day, e.g. 30 for April, before taking the end of that day.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        return cal.timeInMillis.endOfDay()
    }

    private fun startOfMonth(time: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        cal.set(Calendar.DAY_OF_MONTH, 1)
        return cal.timeInMillis.startOfDay()
    }

    private fun shiftMonth(offset: Int) {
        val current = getStateFlow().value.displayedMonthStart
        // Zero means the first load has not filled the month yet, so navigation is ignored.
        if (current == 0L) return
        val cal = Calendar.getInstance()
        cal.timeInMillis = current
        cal.add(Calendar.MONTH, offset)
        val target = startOfMonth(cal.timeInMillis)
        // Targets before trackingStart or after the current month are dropped; e.g. while the
        // current month is shown, an offset of 1 lands past it and returns.
        if (target < trackingStart || target > startOfMonth(System.currentTimeMillis())) return
        viewModelScope.launch {
            val part = withContext(Dispatchers.Default) { loadMonth(target) }
            reduce {
                it.copy(
                    displayedMonthStart = part.displayedMonthStart,
                    workoutDaysThisMonth = part.workoutDays,
                    frozenDaysThisMonth = part.frozenDays,
                    canGoPrevMonth = part.canGoPrev,
                    canGoNextMonth = part.canGoNext
                )
            }
        }
    }

    private fun loadMonth(time: Long): MonthPart {
        val context = getAppContext()
        val now = System.currentTimeMillis()
        // Clips the range at the end of today, so the current month never includes future days.
        val end = min(endOfMonth(time), now.endOfDay())
        // Several workouts on one day collapse to one entry, keyed by the day start of their end
        // time.
        val daysSet = WorkoutDao.getWorkoutsBetween(context, time, end)
            .map { it.endTime.startOfDay() }
            .distinct()
        val allCards = FreezeManager.loadCards()
        // Frozen days are collected from every card and kept only inside the same clipped range as
        // the workouts.
        val frozenAll = FreezeManager.collectConsumedDays(allCards)
            .filter { it in time..end }
        // Prev is allowed while the month is after trackingStart and next while it is before the
        // current month, matching the bounds in shiftMonth.
        return MonthPart(
            displayedMonthStart = time,
            workoutDays = daysSet,
            frozenDays = frozenAll,
            canGoPrev = time > trackingStart,
            canGoNext = time < startOfMonth(now)
        )
    }
}
