/*
 * Immutable UI state holding the recommended workouts, empty by default.
 */
package app.course

import app.mvi.UiState
import kotlinx.parcelize.Parcelize
import workout.model.WorkoutListItem

@Parcelize
data class CourseRecommendState(
    val recommendations: List<WorkoutListItem> = emptyList()
) : UiState
