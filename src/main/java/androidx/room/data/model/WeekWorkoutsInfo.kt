/*
 * Serializable, mutable summary grouping month key, overall WorkoutsInfo, workouts and per-day
 * WorkoutsInfo.
 */
package androidx.room.data.model

import app.workout.Workout
import java.io.Serializable

/**
 * Same fields as WeekCaloriesInfo but without dayStepsInfo.
 */
data class WeekWorkoutsInfo(
        var monthStartTime: Long,
        var yearMonth: String,
        var workoutsInfo: WorkoutsInfo,
        var workouts: List<Workout> = ArrayList(),
        var daysWorkoutsInfo: List<WorkoutsInfo> = ArrayList()
): Serializable {

}
