package app.mvi

/**
 * A one-off effect a view model sends to its screen (navigation, a toast, a dialog), delivered
 * through MviBaseViewModel.emitEffect rather than kept in state.
 */
interface ActionEffect
