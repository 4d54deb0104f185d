/*
 * One-shot effects the search view model emits: opening a workout or day plan, showing results, or
 * leaving search.
 */
package app.search

import app.mvi.ActionEffect
import workoutdata.DayPlan
import workoutdata.WorkoutData

sealed interface SearchEffect : ActionEffect {
    data class OpenWorkout(val workout: WorkoutData) : SearchEffect
    data class OpenPlan(val plan: DayPlan) : SearchEffect
    data object GoToResults : SearchEffect
    data object NavigateHome : SearchEffect
}
