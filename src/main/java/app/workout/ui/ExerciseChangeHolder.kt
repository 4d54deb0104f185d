/*
 * Lets the user switch an exercise between its standard and easy variants with two option buttons.
 * The caller must set exerciseVo and workoutVo before updateButtons runs. updateButtons marks the
 * current variant from exerciseVo.type and wires only the other button. Tapping that button
 * records the paired exercise in a per-level replacement map saved through SPUtil. It then
 * rewrites the workout, notifies callback, restyles the buttons and sends an event.
 */
package app.workout.ui

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.data.vo.WorkoutVo
import android.view.View
import app.action3.ActionManager
import app.exercise.ExerciseVo
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ViewIds
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil
import splits.training.explore.ExploreLockHelper

class ExerciseChangeHolder(view: View) : BaseHolder(view) {
    lateinit var easyView: AppCompatTextView
    lateinit var standardView: AppCompatTextView
    lateinit var exerciseVo: ExerciseVo
    lateinit var workoutVo: WorkoutVo
    var callback: ExerciseChangeCallback? = null

    override fun initViews() {
        standardView = itemView.findViewById(ViewIds.standardButton)
        easyView = itemView.findViewById(ViewIds.easyButton)
    }

    override fun bindData() {

    }

    fun updateButtons() {
        // The current button gets the optionTextSelected colour and the optionBgSelected
        // background, and the other button gets the plain ones.
        val standardTextColor = ContextCompat.getColor(itemView.context, ColorIds.optionText)
        val easyTextColor = ContextCompat.getColor(itemView.context, ColorIds.optionTextSelected)
        // Type 1 marks standard as current, so only easy is clickable, and any other type does the
        // reverse. Clearing the current button's listener stops a tap on it from swapping again.
        if (exerciseVo.type == 1) {
            standardView.setBackgroundResource(DrawableRes.optionBgSelected)
            standardView.setTextColor(easyTextColor)
            easyView.setBackgroundResource(DrawableRes.optionBg)
            easyView.setTextColor(standardTextColor)
            easyView.setOnClickListener {
                changeExercise(true)
            }
            standardView.setOnClickListener(null)
        } else {
            easyView.setBackgroundResource(DrawableRes.optionBgSelected)
            standardView.setBackgroundResource(DrawableRes.optionBg)
            easyView.setTextColor(easyTextColor)
            standardView.setTextColor(standardTextColor)
            standardView.setOnClickListener {
                changeExercise(false)
            }
            easyView.setOnClickListener(null)
        }
    }

    private fun changeExercise(easy: Boolean) {
        // Without a pair there is no save, no workout change and no event. The !! below throws if
        // ActionManager has no exercise for the paired id.
        if (!ExploreLockHelper.hasPairedId(exerciseVo.id)) return
        val pairedId = ExploreLockHelper.getPairedId(exerciseVo.id) ?: return
        val pairedExerciseVo = ActionManager.getExerciseVo(pairedId)
        val pairedIdStr = pairedId.toString()
        val pairedAlternateIds = exerciseVo.alternateIds
        val pairedAlternateIdsStr = pairedExerciseVo!!.alternateIds
        val exerciseId = exerciseVo.id
        val levelPosStr = TdTools.getLevelPos(itemView.context).toString()
        // Maps a level position string to a map from exercise id string to replacement id string.
        // Both levels are copied with toMutableMap before being changed and saved.
        val selectedMaps = SPUtil.getExerciseReplaceMap(itemView.context)
        val selectedMapsNew = selectedMaps.toMutableMap()
        if (selectedMapsNew.containsKey(levelPosStr)) {
            val levelMap = selectedMapsNew[levelPosStr]!!
            val levelMapNew = levelMap.toMutableMap()
            // If the level map is already keyed by the paired id, that id and the paired
            // exercise's first alternate id are mapped to themselves. Otherwise the current id is
            // mapped to the paired id.
            if (levelMapNew.containsKey(pairedIdStr)) {
                // cancel selected
                levelMapNew[pairedIdStr] = pairedIdStr
                if (!pairedAlternateIdsStr.isNullOrEmpty()) {
                    levelMapNew[pairedAlternateIdsStr[0].toString()] = pairedAlternateIdsStr[0].toString()
                }
            } else {
                levelMapNew[exerciseId.toString()] = pairedIdStr
                if (!pairedAlternateIds.isNullOrEmpty() && !pairedAlternateIdsStr.isNullOrEmpty()) {
                    levelMapNew[pairedAlternateIds.get(0).toString()] = pairedAlternateIdsStr[0].toString()
                }
            }
            selectedMapsNew[levelPosStr] = levelMapNew
            SPUtil.setExerciseReplaceMap(itemView.context, selectedMapsNew)
        } else {
            // Example: exercise 12 is paired with 34, the alternate ids are [13] and [35], and
            // there is no entry for level "1" yet. The saved entry then becomes "1" ->
            // {"12":"34","13":"35"}.
            val levelMap = HashMap<String, String>()
            levelMap[exerciseId.toString()] = pairedIdStr
            if (!pairedAlternateIds.isNullOrEmpty() && !pairedAlternateIdsStr.isNullOrEmpty()) {
                levelMap[pairedAlternateIds[0].toString()] = pairedAlternateIdsStr[0].toString()
            }
            selectedMapsNew[levelPosStr] = levelMap
            SPUtil.setExerciseReplaceMap(itemView.context, selectedMapsNew)
        }

        // Whichever branch ran above, the workout gets exerciseId -> pairedId. It also gets first
        // alternate -> first alternate when both alternate lists are non-empty.
        val idMap = mutableMapOf<Int, Int>()
        idMap[exerciseId] = pairedId
        if (!pairedAlternateIds.isNullOrEmpty() && !pairedAlternateIdsStr.isNullOrEmpty()) {
            idMap[pairedAlternateIds[0]] = pairedAlternateIdsStr[0]
        }
        WorkoutHelper.applyIdMap(itemView.context, workoutVo, idMap)
        // refresh view
        callback?.onExerciseChanged()
        updateButtons()
        // The event label is the id plus "&easy" or "&standard", keyed per exercise as
        // "exercise_change_" plus the id.
        AppEventSender.sendFirstEvent("exercise_change",
            exerciseId.toString() + "&" + if (easy) "easy" else "standard",
            "exercise_change_" +  exerciseId)
    }
}
