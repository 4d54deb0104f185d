/*
 * Drives the exercise detail screen as an MVI view model. User intents arrive through onEvent,
 * each handler reads the current ExerciseInfoState through withState, and results go out as new
 * states through emitState or as one-off effects through emitEffect. On creation the launch
 * arguments are copied from the SavedStateHandle into state, then loadExercise builds the exercise
 * and its time bounds for the item at currPos. Navigation and replacement go back through
 * loadExercise, while time stepping, resetting and committing work on the time fields it sets.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.action3.ActionManager
import eventbus.EventHub
import events.WorkoutEvent
import app.exercise.ExerciseVo
import app.ids.ResourceIds
import app.mvi.MviBaseViewModel
import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.data.vo.WorkoutVo

import com.google.gson.Gson
import com.cylalor.thirtydaylib.utils.WorkoutHelper

import splits.training.explore.ExploreLockHelper

import java.util.concurrent.TimeUnit

class ExerciseViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    MviBaseViewModel<ExerciseInfoState, UserIntent, ActivityEffect>(application, savedStateHandle) {

    init {
        // Missing arguments fall back to defaults: position and source type 0, edit and switching
        // off, diff shown; a missing workout leaves workoutVo null, which makes loadExercise emit
        // NoEffect.
        val workout = savedStateHandle.get<WorkoutVo>("extra_workout")
        val position = savedStateHandle.get<Int>("positionInWorkoutList") ?: 0
        val fromType = savedStateHandle.get<Int>("extra_from") ?: 0
        val editEnabled = savedStateHandle.get<Boolean>("extra_enable_edit") ?: false
        val switchActionEnabled = savedStateHandle.get<Boolean>("extra_enable_switch_action") ?: false
        val diffShown = savedStateHandle.get<Boolean>("extra_show_diff") ?: true
        emitState {
            copy(
                workoutVo = workout,
                currPos = position,
                from = fromType,
                enableEdit = editEnabled,
                enableSwitchAction = switchActionEnabled,
                showDiff = diffShown,
            )
        }
        loadExercise(true)
    }

    override fun onEvent(event: UserIntent) {
        when (event) {
            UserIntent.Resume -> previous()
            UserIntent.Pause -> next()
            UserIntent.Back -> commitTime()
            UserIntent.Complete -> resetExerciseTime()
            UserIntent.Start -> adjustTime(true)
            UserIntent.Reset -> adjustTime(false)
            is UserIntent.ReplaceExercise -> replaceExercise(event.replaceId)
        }
    }

    /**
     * The step is the side count times numberFraction, and the result is clamped to the bounds set
     * by loadExercise; for a timed two-sided exercise the step is 2 × 5 = 10, so 30 goes to 40,
     * and decreasing from 20 stays at its minimum of 20.
     */
    private fun adjustTime(increment: Boolean) {
        withState { current ->
            val exerciseVo = current.exerciseVo ?: return@withState
            val base = if (exerciseVo.twoSides) 2 else 1
            val step = base * current.numberFraction
            val newTime = (if (increment) current.exerciseTime + step else current.exerciseTime - step)
                .coerceIn(current.minExerciseTime, current.maxExerciseTime)
            emitState { copy(exerciseTime = newTime) }
        }
    }

    /**
     * Replacement happens only for an exercise that passes ExploreLockHelper.hasPairedId and only
     * when the replacement id resolves through ActionManager; otherwise nothing changes.
     */
    private fun replaceExercise(replaceId: Int) {
        withState { current ->
            val exerciseVo = current.exerciseVo ?: return@withState
            val workoutVo = current.workoutVo ?: return@withState
            if (!ExploreLockHelper.hasPairedId(exerciseVo.id)) {
                return@withState
            }
            val newExerciseVo = ActionManager.getExerciseVo(replaceId) ?: return@withState
            val oldId = exerciseVo.id.toString().toInt()
            val newId = replaceId
            val idMap = mutableMapOf(oldId to newId)

            // Also map the first related id
            val oldResList = exerciseVo.relatedIds
            val newResList = newExerciseVo.relatedIds
            if (oldResList != null && !oldResList.isEmpty() && newResList != null && !newResList.isEmpty()) {
                val oldRes = oldResList[0]
                val newRes = newResList[0]
                idMap[oldRes] = newRes
            }

            // The workout is rewritten with the id map before reloading, so loadExercise picks up
            // the replacement at the same position, without the guide.
            WorkoutHelper.applyIdMap(getAppContext(), workoutVo, idMap)
            loadExercise(false)

            // Type 1 exercises get the variant toast text; the UPDATED event is posted for other
            // listeners before the toast effect is emitted.
            val toastResId = if (exerciseVo.type == 1) {
                ResourceIds.replacedToastVariant
            } else {
                ResourceIds.replacedToastDefault
            }
            EventHub.getDefault().post(WorkoutEvent.UPDATED)
            emitEffect(ActivityEffect.ShowToast(toastResId))
        }
    }

    private fun next() {
        withState { current ->
            val actionList = current.workoutVo?.dataList ?: return@withState
            if (current.currActionItem == null) return@withState
            // Moving forward needs a loaded action item and stops at the last index.
            if (current.currPos >= actionList.size - 1) return@withState

            // currPos is emitted before loadExercise runs, because loadExercise reads the position
            // from uiState.value.
            emitState { copy(currPos = currPos + 1) }
            loadExercise(true)
        }
    }

    private fun previous() {
        withState { current ->
            if (current.currPos == 0) return@withState

            emitState { copy(currPos = currPos - 1) }
            loadExercise(true)
        }
    }

    private fun resetExerciseTime() {
        emitState { copy(exerciseTime = originalExerciseTime) }
    }

    /**
     * Nothing is emitted when the time is unchanged; otherwise the new time is written into the
     * action item object itself and returned with its position.
     */
    private fun commitTime() {
        withState { current ->
            val actionItem = current.currActionItem ?: return@withState
            if (current.isExerciseTimeChanged) {
                actionItem.time = current.exerciseTime
                emitEffect(ActivityEffect.FinishWithResult(current.currPos, actionItem))
            }
        }
    }

    private fun loadExercise(needShowGuide: Boolean) {
        val current = uiState.value
        val workoutVo = current.workoutVo
        if (workoutVo == null) {
            emitEffect(ActivityEffect.NoEffect)
            return
        }
        // A missing data list, a position past its end, or an action id absent from exerciseVoMap
        // returns without changing the state.
        val actionListVos = workoutVo.dataList ?: return
        if (current.currPos >= actionListVos.size) return

        val actionListVo = actionListVos[current.currPos]
        var baseExerciseVo: Any? = workoutVo.exerciseVoMap[actionListVo.actionId] ?: return

        // Work on a copy so the workout's own instance stays unchanged
        try {
            val json = Gson().toJson(baseExerciseVo)
            baseExerciseVo = Gson().fromJson(json, ExerciseVo::class.java)
        } catch (e: Exception) {
        }
        val exerciseVo = baseExerciseVo as ExerciseVo

        exerciseVo.unit = actionListVo.unit
        if (TextUtils.equals(exerciseVo.unit, "s")) {
            exerciseVo.twoSides = false
        }
        // When isTimed() is true the step factor is 5 and the interval 10, so the minimum is 10,
        // or 20 when two-sided; otherwise the minimum is 1, or 2 when two-sided. The maximum is
        // 1000, except for unit s, where it is 3600 seconds.
        val numberFraction = if (exerciseVo.isTimed()) 5 else 1
        val interval = if (exerciseVo.isTimed()) 10 else 1
        val minExerciseTime = if (exerciseVo.twoSides) interval * 2 else 1 * interval
        var maxExerciseTime = 1000
        if (TextUtils.equals(exerciseVo.unit, "s")) {
            maxExerciseTime = TimeUnit.HOURS.toSeconds(1).toInt()
        }
        // The same value seeds both exerciseTime and originalExerciseTime, so
        // isExerciseTimeChanged is false right after every load.
        val exerciseTime = actionListVo.time

        emitState {
            copy(
                currActionItem = actionListVo,
                exerciseVo = exerciseVo,
                exerciseTime = exerciseTime,
                originalExerciseTime = exerciseTime,
                maxExerciseTime = maxExerciseTime,
                minExerciseTime = minExerciseTime,
                numberFraction = numberFraction,
                needShowGuide = needShowGuide,
            )
        }
    }

    override fun initialState(): ExerciseInfoState = restoreState(ExerciseInfoState())
}
