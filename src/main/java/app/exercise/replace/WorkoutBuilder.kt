/*
 * Builds a WorkoutVo from the cached workout that lists every named exercise except the given id,
 * each with a default duration. It reuses the cached frame and exercise maps and gives the result
 * id -1.
 */
package app.exercise.replace

import android.content.Context
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo

fun buildWorkout(context: Context, id: Int): WorkoutVo {

    return buildWorkoutVo(context, id)
}


private fun buildWorkoutVo(context: Context, id: Int): WorkoutVo {

    val workout = WorkoutCache.getWorkout()


    val exerciseVoMap = workout.exerciseVoMap
    val actionFramesMap = workout.actionFramesMap


    val filteredActions = exerciseVoMap.values
        .filter { action ->
            action.id != id &&
                    !action.name.isNullOrEmpty()
        }


    val actionList = filteredActions.map { action ->
        ActionListVo().apply {
            actionId = action.id
            unit = action.unit

            // Timed actions get 20 when groupActions is non-empty, else 30; other units are set to
            // 10, doubled to 20 when the action alternates.
            time = action.groupActions?.let { actionList ->
                if (actionList.isNotEmpty())
                    20
                else
                    30
            } ?: 30
            if (unit != "s") {
                time = 10
            }
            //单位不是s且是double 追加时长
            if ((unit != "s") && action.alternation) {
                time *= 2
            }
        }
    }
    val newWorkout = WorkoutVo(
        -1L,
        actionList,
        actionFramesMap,
        exerciseVoMap
    )

    return newWorkout
}
