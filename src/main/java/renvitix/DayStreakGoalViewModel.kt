package renvitix

import androidx.lifecycle.ViewModel
import goal.DayStreakGoalEvent
import goal.DayStreakGoalState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

/** Holds the streak goal page's choice; the saved goal starts selected when it is one of the options. */
class DayStreakGoalViewModel : ViewModel() {

    private val options = listOf(7, 14, 21, 30)

    private val _state = MutableStateFlow(
        DayStreakGoalState(options, DayStreakPrefs.dayStreakGoal.takeIf { it in options } ?: options.first())
    )
    val state: StateFlow<DayStreakGoalState> = _state

    fun dispatch(event: DayStreakGoalEvent) {
        if (event is DayStreakGoalEvent.SelectGoal) _state.update { it.copy(selectedGoal = event.days) }
    }
}
