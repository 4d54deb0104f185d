package androidx.room.data.model

import Re.Lists
import java.io.Serializable

/**
 * dayStepsInfo starts as seven zeros, so a week with no recorded steps still has seven entries.
 */
data class WeekCaloriesInfo(
        var monthStartTime: Long,
        var yearMonth: String,
        var workoutsInfo: WorkoutsInfo,
        var workouts: List<Workout> = ArrayList(),
        var daysWorkoutsInfo: List<WorkoutsInfo> = ArrayList(),
        var dayStepsInfo: List<Float> = Lists.listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
): Serializable {

}
