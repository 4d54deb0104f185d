/*
 * Checks whether a workout has the names and frame data it needs for each of the actions it lists.
 * A frame entry passes if it, or one of its downloaded variants, has a requested type and any
 * non-empty frames or path.
 */
package androidx.core.util.action.extensions

import androidx.core.content.AppConfig
import androidx.lifecycle.data.vo.ActionFrames
import androidx.lifecycle.data.vo.WorkoutVo

fun ActionFrames.isActionFramesAvailable(framesTypes: List<Int>): Boolean {
    if (framesTypes.contains(type)) {
        if (mActionFrames.isNotEmpty()) return true
        if (manPath.isNotEmpty()) return true
        if (womanPath.isNotEmpty()) return true
    }
    // Variants are checked even when the entry's own type matched but had no data.
    for (actionFrames in downloadedActionFramesMap.values) {
        if (framesTypes.contains(actionFrames.type)) {
            if (actionFrames.mActionFrames.isNotEmpty()) return true
            if (actionFrames.manPath.isNotEmpty()) return true
            if (actionFrames.womanPath.isNotEmpty()) return true
        }
    }
    debug("ActionFrames(${actionId}) is unavailable on framesTypes $framesTypes")
    return false
}

fun Map<Int, ActionFrames>.areAllFramesAvailable(framesTypes: List<Int>) =
    entries.all { (_, actionFrames) ->
        actionFrames.isActionFramesAvailable(framesTypes)
    }

/**
 * check WorkoutVo integrity
 */
fun WorkoutVo.isWorkoutAvailable(framesTypes: List<Int> = listOf(AppConfig.getDefaultFrameType())): Boolean =
    hasAllExerciseNames() && hasAllActionFrames(framesTypes)

/**
 * This compares counts only, so duplicate ids count once and unrelated map entries can make up the
 * number.
 */
fun WorkoutVo.hasAllActionFrames(framesTypes: List<Int>) =
    actionFramesMap.size >= actionIdList.toSet().size
            && actionFramesMap.areAllFramesAvailable(framesTypes)

fun WorkoutVo.hasAllExerciseNames(): Boolean {
    // For example, ids [1, 1, 2] need at least two exercises with non-empty names.
    return exerciseVoMap.values.filter { !it.name.isNullOrEmpty() }.size >= actionIdList.toSet().size
}
