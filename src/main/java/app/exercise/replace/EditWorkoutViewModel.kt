package app.exercise.replace

import androidx.lifecycle.F_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * All three values live in SavedStateHandle so they survive process recreation. editedPosition
 * starts at 0.
 */
class EditWorkoutViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    val curActionList: F_2<List<ActionListEntry>?> = savedStateHandle.getLiveData("curActionListVoList")
    val beforeEditActionList: F_2<List<ActionListEntry>?> =
        savedStateHandle.getLiveData("beforeEditActionListVoList")
    val editedPosition: F_2<Int?> =
        savedStateHandle.getLiveData("editedPosition", 0)
}
