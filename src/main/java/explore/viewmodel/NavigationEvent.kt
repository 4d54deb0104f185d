/*
 * Lists the navigation effects as one sealed set of ActionEffect values: back, home, catalog, a
 * recent workout, and a workout or workout list given by module id, position and id.
 */
package explore.viewmodel

import workoutdata.WorkoutData
import app.mvi.ActionEffect

sealed class NavigationEvent : ActionEffect {

    data class NavigateRecentWorkout(val workoutData: WorkoutData): NavigationEvent()
    object NavigateBack: NavigationEvent()
    data class NavigateToWorkout(
        val moduleId: String,
        val position: Int,
        val workoutId: Long
    ): NavigationEvent()

    data class NavigateToWorkoutList(
        val moduleId: String,
        val position: Int,
        val workoutListId: Long
    ): NavigationEvent()

    object NavigateHome: NavigationEvent()

    object NavigateToCatalog : NavigationEvent()
}
