/*
 * Lazily builds one shared WorkoutVo from a list of action ids and keeps it until loadWorkout is
 * called again.
 */
package app.exercise.replace

import androidx.lifecycle.data.vo.WorkoutVo
import splits.training.explore.ExploreLockHelper
import splits.training.explore.WorkoutRepository

object WorkoutCache {

    @Volatile
    private var cachedWorkout: WorkoutVo? = null

    fun getWorkout(): WorkoutVo {
        if (cachedWorkout == null) {
            loadWorkout()
        }
        return cachedWorkout!!
    }

    fun loadWorkout(idList: List<Int> = emptyList()) {
        // distinct keeps first occurrences, so ids from getFirstIds come first and any repeats in
        // idList are dropped.
        val ids = (ExploreLockHelper.getFirstIds() + idList).distinct()
        val workout = WorkoutRepository.buildWorkout(ids, -100L)

        val dataList = workout?.dataList
        dataList?.let {
            for (action in it) {
                // Every action in the built workout gets rest 20 before it is cached.
                action.rest = 20
            }
        }
        cachedWorkout = workout
    }
}
