/*
 * Records how the user felt after finishing a plan, stored under the timestamp of the exercise
 * progress passed in through saved state. On creation, loadData reads that progress and any stored
 * feel on the IO dispatcher and reduces both into state. Each SelectFeel event goes to selectFeel,
 * which toggles the choice, writes it to PlanCompleteFeelStore and then reduces it into state.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.course.FeelLevel
import app.course.PlanCompleteFeelState
import app.course.PlanCompleteFeelStore
import app.mvi.ActionEffect
import app.mvi.MviBaseViewModel
import app.workout.ExerciseProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanCompleteFeelVm(
    application: Application,
    savedStateHandle: SavedStateHandle
) : MviBaseViewModel<PlanCompleteFeelState, FeelEvent, ActionEffect>(application, savedStateHandle) {

    init {
        loadData()
    }

    private fun withSelectedFeel(feel: FeelLevel?, state: PlanCompleteFeelState): PlanCompleteFeelState {
        return state.copy(selectedFeel = feel)
    }

    private fun withBackData(
        backData: ExerciseProgress?,
        feel: FeelLevel?,
        state: PlanCompleteFeelState
    ): PlanCompleteFeelState {
        return state.copy(backDataVo = backData, selectedFeel = feel)
    }

    override fun getState(): PlanCompleteFeelState = updateState(PlanCompleteFeelState())
    override fun handleEvent(event: FeelEvent) {
        when (event) {
            is FeelEvent.SelectFeel -> selectFeel(event.feelType)
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val backData = getSavedStateHandle().get<ExerciseProgress>("extra_back_data")
                // With no progress in saved state the key falls back to -1, the same fallback
                // selectFeel uses when writing.
                val feel = PlanCompleteFeelStore.getFeel(backData?.timestamp ?: -1)
                reduce { withBackData(backData, feel, it) }
            }
        }
    }

    // Selecting the already selected feel clears it
    private fun selectFeel(feelLevel: FeelLevel?) {
        val state = getStateFlow().value
        // Tapping the feel that is already selected gives null, which is both stored and shown, so
        // the choice is cleared.
        val newFeel = if (state.selectedFeel != feelLevel) feelLevel else null
        // The store is written before state changes, on the calling thread, using the timestamp
        // held in the current state.
        PlanCompleteFeelStore.putFeel(state.backDataVo?.timestamp ?: -1, newFeel)
        reduce { withSelectedFeel(newFeel, it) }
    }
}
