/*
 * Gives default state handling over a StateFlow and a SavedStateHandle, both keyed by KEY_STATE,
 * so the state must be storable in the handle.
 */
package app.mvi

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

interface MviContract<STATE : UiState, EVENT, EFFECT : ActionEffect> {

    fun saveState() {
        getSavedStateHandle()[KEY_STATE] = getStateFlow().value
    }

    fun getSavedStateHandle(): SavedStateHandle

    fun withState(block: (STATE) -> Unit) = block(getStateFlow().value)

    /** Receives the screen's events; a contract whose screen sends none keeps this default. */
    fun handleEvent(event: EVENT) {}

    fun getState(): STATE

    fun getStateFlow(): StateFlow<STATE>

    fun updateState(uiState: STATE): STATE {
        // Returns the saved state when the key already holds one; otherwise it stores uiState and
        // returns it, so updateState(b) after saving a gives back a.
        return stateFlowOf(uiState).value
    }

    fun stateFlowOf(uiState: STATE): StateFlow<STATE> {
        return getSavedStateHandle().getStateFlow(KEY_STATE, uiState)
    }

    companion object {
        internal const val KEY_STATE = "ui_state"
    }
}
