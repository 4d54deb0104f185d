/*
 * Builds and transforms `WorkoutVo` data for plan days: copying workouts, swapping action ids
 * through replacement maps, and looking up names, progress records and calories. Calories are
 * loaded lazily from a gender-specific JSON asset into a shared in-memory map, which lasts until
 * `clearCache`. The gender is read only at load time, so a gender change needs `clearCache` before
 * the next `getCalories`. `planifyWorkout` and `applyChangedId` follow the same path. Each builds
 * a helper workout for the replacement ids with `buildWorkoutVo` and forces its exercise units to
 * "s". It then merges that workout's frames, exercises and action map into the result.
 */
package com.cylalor.thirtydaylib.utils

import android.content.Context
import android.text.TextUtils
import androidx.core.content.AppConfig
import androidx.lifecycle.data.vo.ActionFrame
import androidx.lifecycle.data.vo.ActionFrames
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import app.action3.buildActionFrames
import app.action3.buildWorkoutVo
import app.action3.getDefaultExerciseMap
import app.datetime.AppPreferences
import app.exercise.ExerciseVo
import app.ids.ResourceIds
import app.assets.AssetReader
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import com.obrobex.customplan.PlanUtils
import org.json.JSONArray
import kotlin.math.roundToInt
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil

object WorkoutHelper {

    // Cache all calories data in memory after first load
    private val calorieMap = mutableMapOf<Long, Double>()

    fun clearCache() {
        // Call this when the calorie source changes, such as the user's gender, so the next lookup
        // reloads.
        calorieMap.clear()
    }

    /**
     * Builds a new action list, new frame lists and `ExerciseVo.copy()` values in new maps.
     * Changing ids or list entries in the copy therefore leaves the origin's containers untouched.
     */
    fun copyWorkout(origin: WorkoutVo): WorkoutVo {
        val actionListVoList: MutableList<ActionListVo> = ArrayList()
        val dataList = origin.dataList
        for (actionListVo in dataList) {
            val vo = ActionListVo()
            vo.actionId = actionListVo.actionId
            vo.time = actionListVo.time
            vo.unit = actionListVo.unit
            vo.rest = actionListVo.rest
            vo.srcActionId = actionListVo.srcActionId
            actionListVoList.add(vo)
        }
        val actionFramesMap = HashMap<Int, ActionFrames>()
        val frames = origin.actionFramesMap
        for ((key, value) in frames) {
            val actionFrameList = ArrayList<ActionFrame>()
            val oldFrameList = value.mActionFrames
            for (actionFrame in oldFrameList) {
                val newAF = ActionFrame(actionFrame.url, actionFrame.rate)
                actionFrameList.add(newAF)
            }
            val newFS = ActionFrames(actionFrameList)
            newFS.manPath = value.manPath
            newFS.womanPath = value.womanPath
            newFS.isMan = value.isMan
            newFS.isWhite = value.isWhite
            newFS.actionId = value.actionId
            newFS.type = value.type
            newFS.isFromDownload = value.isFromDownload
            actionFramesMap[key] = newFS
        }
        val exMap = HashMap<Int, ExerciseVo>()
        val oldExMap = origin.exerciseVoMap
        for ((key, value) in oldExMap) {
            val newExVo = value.copy()
            exMap[key] = newExVo
        }
        val newWorkoutVo =
            WorkoutVo(origin.workoutId, actionListVoList, actionFramesMap, exMap)
        return newWorkoutVo
    }

    fun getWorkoutName(context: Context, workoutId: Long, pos: Int): String? {
        // Ids 300–302 use fixed plan names; -1 uses the custom plan title for `pos`; any other id
        // gives "".
        return when (workoutId) {
            300L -> context.getString(ResourceIds.firstPlanName)
            301L -> context.getString(ResourceIds.secondPlanName)
            302L -> context.getString(ResourceIds.thirdPlanName)
            -1L -> PlanUtils.getActionTitle(context, pos)
            else -> ""
        }
    }

    fun buildKey(workoutId: Long, pos: Int): String {
        return workoutId.toString() + "-" + pos
    }

    fun buildProgressKey(context: Context?, workoutId: Long, pos: Int, planId: Int): String {
        // For example, workout 300 at pos 4 gives "300-4-1000", while `buildKey` gives "300-4".
        return workoutId.toString() + "-" + pos + "-1000"
    }

    fun getProgress(
        context: Context?,
        workoutId: Long,
        pos: Int,
        planId: Int
    ): ExerciseProgressVo? {
        val progressMap = TdTools.getExerciseProgress(context)
        // The "-1000" key is tried first, then the plain key, so records saved under the older key
        // are still found.
        var vo = progressMap[buildProgressKey(context, workoutId, pos, planId)]
        if (vo == null) {
            vo = progressMap[buildKey(workoutId, pos)]
        }
        return vo
    }

    fun getCalories(context: Context, workoutId: Long): Int {
        // Load data on first use
        if (calorieMap.isEmpty()) {
            // A failed load returns 0 and leaves the map empty, so the next call retries.
            if (!loadCalories(context)) {
                return 0
            }
        }
        // For example, 87.6 rounds to 88; an unknown id gives 0.
        return calorieMap[workoutId]?.roundToInt() ?: 0
    }

    private fun loadCalories(context: Context): Boolean {
        // Gender 1 reads the man file; anything else, including the default 2, reads the women
        // file.
        val isMale = AppPreferences.getInt(context, "user_gender", 2) == 1
        val fileName =
            "workout/planData/" + if (isMale) "dis_calories_man" else "dis_calories_women"
        val jsonString = AssetReader.readText(context.assets, fileName)
        if (jsonString.isNullOrEmpty()) {
            return false
        }
        var success = true
        try {
            val array = JSONArray(jsonString)
            calorieMap.clear()
            val length = array.length()
            for (i in 0 until length) {
                // Entries that are not objects, or that lack "workoutId", are skipped. A missing
                // "calories" value stores 0.0.
                val obj = array.optJSONObject(i) ?: continue
                val id = obj.optLong("workoutId", -1)
                val cal = obj.optDouble("calories", 0.0)
                if (id != -1L) {
                    calorieMap[id] = cal
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On a parse error the partly filled map is cleared, so no partial data remains and
            // the load reports failure.
            calorieMap.clear()
            success = false
        }
        return success
    }

    fun getWorkoutDisplayName(context: Context, workoutId: Long, pos: Int): String {
        val name = when (workoutId) {
            300L -> context.getString(ResourceIds.firstPlanName)
            301L -> context.getString(ResourceIds.secondPlanName)
            302L -> context.getString(ResourceIds.thirdPlanName)
            -1L -> return PlanUtils.getActionTitle(context, pos)
            else -> ""
        }
        // For example, 301 at pos 0 gives the second plan name followed by the day label formatted
        // with "1".
        return "$name ${context.resources.getString(ResourceIds.dayLabelFormat, (pos + 1).toString())}"
    }

    fun getExerciseMap(): Map<Int, ExerciseVo> {
        val map = getDefaultExerciseMap()
        for (value in map.values) {
            // Every exercise unit is forced to "s".
            if ("s" != value.unit) {
                value.unit = "s"
            }
        }
        return map
    }

    fun getActionFramesById(id: Int): ActionFrames? {
        return buildActionFrames(id, AppConfig.getDefaultFrameType(), false)
    }

    fun getDayLabel(context: Context, workoutId: Long, pos: Int): String {
        return context.resources.getString(ResourceIds.dayLabelFormat, (pos + 1).toString())
    }

    // Default title
    fun getDefaultTitle(context: Context, index: Int): String {
        return context.getString(ResourceIds.defaultTitle)
    }

    fun getNameByType(context: Context, type: Int): String {
        return when (type) {
            0 -> context.getString(ResourceIds.firstPlanName)
            1 -> context.getString(ResourceIds.secondPlanName)
            2 -> context.getString(ResourceIds.thirdPlanName)
            else -> ""
        }
    }

    fun isSpecialType(type: String?): Boolean {
        // Only "s" is special. Null, empty, "undefine" and any other value are not.
        return getType(type) == 0
    }

    private fun getType(type: String?): Int {
        return when {
            type == null -> 1
            TextUtils.equals(type, "") -> 1
            TextUtils.equals(type, "s") -> 0
            TextUtils.equals(type, "undefine") -> 2
            else -> 1
        }
    }

    /**
     * Builds a new WorkoutVo whose action ids are replaced by the saved id map of the given plan.
     */
    fun planifyWorkout(context: Context, workoutVo: WorkoutVo, planId: Int): WorkoutVo {
        // The saved map is keyed by plan id string, and each sub-map maps old action id strings to
        // new ones. Any empty level returns a plain copy, so the caller always gets a new workout.
        val idMap = SPUtil.getExerciseReplaceMap(context)
        if (idMap.isEmpty()) {
            return copyWorkout(workoutVo)
        }
        val subMap = idMap[planId.toString()]
        if (subMap.isNullOrEmpty()) {
            return copyWorkout(workoutVo)
        }

        val dataList = workoutVo.dataList
        val beforeList = dataList.map { it.actionId.toString() }

        // Build replacement actions for ids present in the workout
        val subList = subMap.filter { beforeList.contains(it.key) }.map {
            val actionListVo = ActionListVo()
            actionListVo.actionId = it.value.toInt()
            actionListVo
        }
        if (subList.isEmpty()) {
            return copyWorkout(workoutVo)
        }
        // If the helper workout can't be built, the result is an unchanged copy.
        val newData = buildWorkoutVo(-1, 0, subList) ?: return copyWorkout(workoutVo)

        // Next, replace dataList actionId and map
        val actionListVoList = ArrayList<ActionListVo>()
        dataList.forEach {
            val oldId = it.actionId.toString()
            // Ids with no mapping keep their value; in the example, 5 stays and 7 becomes 12.
            val afterId = if (!subMap.containsKey(oldId) || subMap[oldId] == null) {
                it.actionId
            } else {
                subMap[oldId]!!.toInt()
            }
            val vo = ActionListVo()
            vo.actionId = afterId
            vo.time = it.time
            vo.unit = it.unit
            vo.rest = it.rest
            vo.srcActionId = it.srcActionId
            actionListVoList.add(vo)
        }

        // Final exercise map
        val newExerciseMap = newData.exerciseVoMap
        // The units of the newly built exercises are forced to "s", matching `getExerciseMap`.
        for (value in newExerciseMap.values) {
            if ("s" != value.unit) {
                value.unit = "s"
            }
        }

        // Reuse existing frame map and add missing ones
        val newWorkout = WorkoutVo(
            workoutVo.workoutId, actionListVoList, workoutVo.actionFramesMap,
            workoutVo.exerciseVoMap
        )
        // Entries from the helper workout are merged into the maps passed to the new workout, and
        // replacement ids overwrite any equal keys.
        newWorkout.actionFramesMap.putAll(newData.actionFramesMap)
        newWorkout.exerciseVoMap.putAll(newData.exerciseVoMap)
        newWorkout.actionMap.putAll(newData.actionMap)
        return newWorkout
    }

    fun applyChangedId(context: Context?, workoutVo: WorkoutVo, idMap: Map<Int, Int>) {
        // Unlike `planifyWorkout`, this mutates `workoutVo` in place. It builds every id in
        // `idMap`'s values whether or not its key occurs in the workout.
        val dataList = workoutVo.dataList

        // Build replacement actions for the new ids
        val subList = idMap.values.map {
            val actionListVo = ActionListVo()
            actionListVo.actionId = it
            actionListVo
        }
        // If the build fails, the method returns before any id is changed.
        val newData = buildWorkoutVo(-1, 0, subList) ?: return

        // Next, replace dataList actionId and map
        dataList.forEach {
            // Only actions whose id is a key of `idMap` are renamed; the rest keep their id.
            if (idMap.keys.contains(it.actionId)) {
                it.actionId = idMap[it.actionId]!!
            }
        }

        // Final exercise map
        val newExerciseMap = newData.exerciseVoMap
        for (value in newExerciseMap.values) {
            if ("s" != value.unit) {
                value.unit = "s"
            }
        }

        // Reuse existing frame map and add missing ones
        workoutVo.actionFramesMap.putAll(newData.actionFramesMap)
        // Helper entries overwrite same-key entries in the workout's exercise and action maps.
        workoutVo.exerciseVoMap.putAll(newData.exerciseVoMap)
        workoutVo.actionMap.putAll(newData.actionMap)
    }

    fun applyOldChangedId(context: Context?, workoutVo: WorkoutVo, subMap: Map<String, String>?) {
        val intSubMap: MutableMap<Int, Int> = HashMap()
        // A null map leaves the workout unchanged. Otherwise every key and value must be a
        // non-null numeric string to convert to Int.
        if (subMap == null) {
            return
        }
        for (key in subMap.keys) {
            val value = subMap[key]
            val intKey = key.toInt()
            val intValue = value!!.toInt()
            intSubMap[intKey] = intValue
        }
        applyChangedId(context, workoutVo, intSubMap)
    }
}
