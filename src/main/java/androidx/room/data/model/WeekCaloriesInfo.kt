/*
 * Serializable, mutable summary grouping a month key, overall WorkoutsInfo, workout list and
 * per-day breakdowns.
 */
package androidx.room.data.model

import app.workout.Workout
import java.io.Serializable

/**
 * dayStepsInfo defaults to seven 0f entries, while both other lists default to empty.
 */
data class WeekCaloriesInfo(
        var monthStartTime: Long,
        var yearMonth: String,
        var workoutsInfo: WorkoutsInfo,
        var workouts: List<Workout> = ArrayList(),
        var daysWorkoutsInfo: List<WorkoutsInfo> = ArrayList(),
        var dayStepsInfo: List<Float> = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
): Serializable {

}
