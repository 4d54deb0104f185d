package app.mvi

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps one screen's UI state in a single StateFlow seeded from getState, and sends one-off
 * effects through a shared flow. reduce is the way to change state: it writes the reducer's result
 * and then saves it to the SavedStateHandle.
 */
abstract class MviBaseViewModel<STATE : UiState, EVENT, EFFECT : ActionEffect>(
    application: Application, private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application), MviContract<STATE, EVENT, EFFECT> {

    private val uiStateLazy = lazy { createUiState() }

    /**
     * This is built while the base constructor runs, which forces the lazy at once, so getState is
     * called before subclass properties are initialized and must not read them.
     */
    private val uiState: StateFlow<STATE> = getMutableState().asStateFlow()

    /**
     * unique source of state, subClass can only handle UI state but avoid to update directly by
     * mutableState, change uiState use [reduce]
     */
    private fun createUiState() = MutableStateFlow(getState())

    private val effectChannel = newListFlow<EFFECT>()

    private val effects = effectChannel.asSharedFlow()

    private fun getMutableState() = uiStateLazy.value

    override fun getSavedStateHandle(): SavedStateHandle = savedStateHandle

    override fun getStateFlow(): StateFlow<STATE> = uiState

    open fun emitEffect(vararg effects: EFFECT) {
        // Emits asynchronously, and pending emissions are cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            effectChannel.emitList(*effects)
        }
    }

    open fun reduce(reducer: (STATE) -> STATE): STATE {
        getMutableState().value = reducer(getStateFlow().value)
        saveState()
        return getMutableState().value
    }

    fun getAppContext() = getApplication<Application>().applicationContext

    open fun getEffects(): SharedFlow<List<EFFECT>> = effects
}
