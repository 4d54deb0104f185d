/*
 * Holds the current action list, the list as it was before editing, and the edited position in
 * SavedStateHandle-backed LiveData, so they outlive process recreation; editedPosition starts at
 * 0.
 */
package app.exercise.replace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class EditWorkoutViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    val curActionList: MutableLiveData<List<ActionListEntry>?> = savedStateHandle.getLiveData("curActionListVoList")
    val beforeEditActionList: MutableLiveData<List<ActionListEntry>?> =
        savedStateHandle.getLiveData("beforeEditActionListVoList")
    val editedPosition: MutableLiveData<Int?> =
        savedStateHandle.getLiveData("editedPosition", 0)
}
