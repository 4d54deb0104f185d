package splits.training.explore

import android.content.Context
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import app.action3.WorkoutPlanCache
import app.action3.buildExerciseList
import app.action3.buildWorkoutVo
import app.action3.getWorkoutPlan
import app.exercise.replace.EditedWorkoutStore
import app.prinozo.FineAdjustCalculator
import extensions.cloneActions
import java.util.concurrent.ConcurrentHashMap

/**
 * The built workout of one plan day, keyed "<id>_<day>". A plan day is read from the user's
 * edits (EditedWorkoutStore) when there are any, else from the plan's own days; a negative id is a
 * custom plan. getWorkout gives the day as planned, getWorkoutVo the same day with the fine
 * adjustments applied to its timed actions.
 */
object WorkoutRepository {

    private val planned = ConcurrentHashMap<String, WorkoutVo>()
    private val adjusted = ConcurrentHashMap<String, WorkoutVo>()

    private fun key(id: Long, day: Int): String = "${id}_$day"

    fun getWorkout(id: Long, day: Int): WorkoutVo? {
        planned[key(id, day)]?.let { return it }
        val workout = if (id < 0) {
            getWorkoutPlan(id, day)
        } else {
            buildWorkoutVo(id, day, loadActions(id, day))
        } ?: return null
        planned[key(id, day)] = workout
        return workout
    }

    /**
     * Copies of the actions, so changes made to a built workout never reach the cached plan days.
     */
    private fun loadActions(id: Long, day: Int): List<ActionListVo> {
        val edited = EditedWorkoutStore.getActions(id, day)
        if (edited.isNotEmpty()) return edited
        return cloneActions(WorkoutPlanCache.getDayActionList(id, day))
    }

    fun getWorkoutVo(context: Context, id: Long, day: Int): WorkoutVo? {
        adjusted[key(id, day)]?.let { return it }
        val origin = getWorkout(id, day) ?: return null
        val workout = origin.copy(cloneActions(origin.dataList))
        FineAdjustCalculator.applyToWorkout(context, workout, id)
        adjusted[key(id, day)] = workout
        return workout
    }

    /**
     * A workout of the given actions in the given order, each with its exercise's unit, 30 s for a
     * timed exercise or 10 repetitions, and a 10 s rest.
     */
    fun buildWorkout(actionIds: List<Int>, id: Long): WorkoutVo? {
        val actions = buildExerciseList(actionIds).map { exercise ->
            ActionListVo().apply {
                actionId = exercise.actionId
                unit = exercise.unit
                time = if (unit == "s") 30 else 10
                rest = 10
            }
        }
        return buildWorkoutVo(id, 0, actions)
    }

    /**
     * Drops the day's built workouts, so the next read takes the newly saved actions.
     */
    fun invalidate(id: Long, day: Int) {
        planned.remove(key(id, day))
        adjusted.remove(key(id, day))
    }

    /**
     * The plan's adjustment records changed: every adjusted day of the plan is built again.
     */
    fun onFineAdjustChanged(id: Long) {
        val prefix = "${id}_"
        adjusted.keys.removeAll { it.startsWith(prefix) }
    }
}
