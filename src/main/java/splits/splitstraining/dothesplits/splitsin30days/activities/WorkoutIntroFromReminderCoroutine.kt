/*
 * Builds a WorkoutData from the workout id and day given at construction, then opens the rest
 * intro screen with it.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import workoutdata.WorkoutData

internal class WorkoutIntroFromReminderCoroutine(
    private val workoutId: Long,
    private val day: Int,
    private val activity: HomeActivity,
) {
    suspend fun run() {
        val workoutData = WorkoutData().apply {
            setWorkoutId(workoutId)
            setDay(day)
        }
        LWActionIntroRestActivity.start(activity, workoutData)
    }
}
