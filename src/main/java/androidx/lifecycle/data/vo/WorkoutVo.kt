package androidx.lifecycle.data.vo

import androidx.annotation.Keep
import app.exercise.ExerciseVo
import java.io.Serializable

/**
 * A built workout: its actions in order, with the frames and the exercise of each action id.
 * The maps are copied, so adding to them leaves the caller's maps as they were.
 */
@Keep
class WorkoutVo(
    var workoutId: Long,
    dataList: List<ActionListVo>?,
    actionFramesMap: Map<Int, ActionFrames>?,
    exerciseVoMap: Map<Int, ExerciseVo>?
) : Serializable {
    var dataList: List<ActionListVo> = dataList ?: ArrayList()
    val actionFramesMap: HashMap<Int, ActionFrames> = HashMap(actionFramesMap ?: emptyMap())
    val exerciseVoMap: HashMap<Int, ExerciseVo> = HashMap(exerciseVoMap ?: emptyMap())

    // Id and name of each exercise, for the action rows
    val actionMap: HashMap<Int, ActionVo> = HashMap<Int, ActionVo>().also { map ->
        this.exerciseVoMap.forEach { (id, exercise) -> map[id] = ActionVo(id, exercise.name ?: "") }
    }

    val actionIdList: List<Int>
        get() = dataList.map { it.actionId }

    /**
     * The same workout with other actions.
     */
    fun copy(dataList: List<ActionListVo>?): WorkoutVo =
        WorkoutVo(workoutId, dataList, actionFramesMap, exerciseVoMap)
}
