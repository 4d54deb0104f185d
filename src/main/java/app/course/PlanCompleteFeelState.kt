/*
 * UI state pairing workout progress with the chosen feel, both optional.
 */
package app.course

import app.mvi.UiState
import app.workout.ExerciseProgress
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlanCompleteFeelState(
  val backDataVo: ExerciseProgress? = null,
  val selectedFeel: FeelLevel? = null
) : UiState
