package app.mvi

import android.os.Parcelable

/**
 * should be parcelable because of saving state to [SavedStateHandle]
 */
interface UiState : Parcelable
