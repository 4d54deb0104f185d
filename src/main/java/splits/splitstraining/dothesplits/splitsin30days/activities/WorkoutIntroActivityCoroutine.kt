/*
 * Opens the action intro screen for the given day plan, passing 0 as the second argument.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import workoutdata.DayPlan

internal class WorkoutIntroActivityCoroutine(
    private val activity: HomeActivity,
    private val dayPlan: DayPlan,
) {
    suspend fun run() {
        LWActionIntroActivity.start(activity, 0, dayPlan)
    }
}
