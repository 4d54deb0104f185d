/*
 * Converts action lists to and from JSON text, copies and wraps actions, and derives calories and
 * duration for days and workouts. actionToJson and parseAction handle one action, and the list
 * versions build on them, so text written by actionsToJsonString can be read back by parseActions.
 * Copying goes through copyActionFields, which may adjust time using exercise data from
 * WorkoutCache. The calorie and duration helpers read user settings from AppPreferences.
 */
package extensions

import app.datetime.AppPreferences
import app.exercise.ExerciseVo
import app.exercise.replace.ActionListEntry
import app.exercise.replace.WorkoutCache
import app.util.AppContextHolder
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.DayVo
import androidx.lifecycle.data.vo.WorkoutVo
import android.content.Context
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

fun actionToJson(vo: ActionListVo?): JSONObject? {
    if (vo == null) return null
    return JSONObject().apply {
        put("actionId", vo.actionId)
        put("time", vo.time)
        put("unit", vo.unit)
        put("srcActionId", vo.srcActionId)
        put("rest", vo.rest)
    }
}

/**
 * A null list gives an empty string but an empty list gives "[]". Items are joined in Kotlin's
 * list text form with ", ", which still reads back as a JSON array.
 */
fun actionsToJsonString(list: List<ActionListVo>?): String {
    if (list == null) return ""
    val arr = list.mapNotNull { actionToJson(it) }
    return arr.toString()
}

/**
 * Missing keys take the optInt and optString defaults, and any parse failure is logged and gives
 * null.
 */
fun parseAction(jsonStr: String?): ActionListVo? {
    return try {
        val obj = JSONObject(jsonStr)
        ActionListVo().apply {
            actionId = obj.optInt("actionId")
            time = obj.optInt("time")
            unit = obj.optString("unit")
            rest = obj.optInt("rest")
            srcActionId = obj.optInt("srcActionId")
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

fun parseActions(jsonStr: String?): List<ActionListVo> {
    return try {
        // This return leaves the whole function, so null or empty text skips parsing.
        if (jsonStr.isNullOrEmpty()) return emptyList()
        val array = JSONArray(jsonStr)
        val list = mutableListOf<ActionListVo>()
        for (i in 0 until array.length()) {
            // An element that is not an object makes getJSONObject throw, and the catch then
            // discards the whole list, not only that element.
            val obj = array.getJSONObject(i)
            val action = parseAction(obj.toString())
            if (action != null) list.add(action)
        }
        list
    } catch (t: Throwable) {
        t.printStackTrace()
        emptyList()
    }
}

/**
 * Does nothing if either side is null. With the same actionId or forceCopyTime, time is copied as
 * is. With the same unit, the old time is kept, but it is raised to an even value of at least 2
 * when the new exercise needs even time (7 becomes 8, 0 becomes 2). With a different unit, time
 * resets to 30. The other four fields are always copied afterwards.
 */
fun ActionListVo?.copyActionFields(from: ActionListVo?, forceCopyTime: Boolean = false) {
    if (this == null || from == null) return
    val oldTime = this.time
    if (this.actionId == from.actionId || forceCopyTime) {
        this.time = from.time
    } else if (this.unit == from.unit) {
        val exercise = WorkoutCache.getWorkout().exerciseVoMap.get(from.actionId.toInt())
        if (exercise?.needsEvenTime == true) {
            // Round an odd time up to an even one
            if (oldTime % 2 != 0) {
                this.time = oldTime + 1
            }
            this.time = 2.coerceAtLeast(this.time)
        }
    } else {
        this.time = 30
    }
    this.actionId = from.actionId
    this.srcActionId = from.srcActionId
    this.unit = from.unit
    this.rest = from.rest
}

fun cloneAction(vo: ActionListVo?): ActionListVo? {
    if (vo == null) return null
    return ActionListVo().apply {
        time = vo.time
        actionId = vo.actionId
        srcActionId = vo.srcActionId
        unit = vo.unit
        rest = vo.rest
    }
}

/**
 * Each copy starts as a fresh object and uses forceCopyTime, so time is copied unchanged and no
 * exercise lookup happens.
 */
fun cloneActions(list: List<ActionListVo>?): List<ActionListVo> {
    if (list == null) return mutableListOf()
    return list.map { src ->
        ActionListVo().apply { copyActionFields(src, forceCopyTime = true) }
    }
}

fun cloneWrappers(list: List<ActionListEntry>?): List<ActionListEntry> {
    if (list == null) return mutableListOf()
    // Each copy keeps its uuid, and entries holding a null action are dropped.
    return list.mapNotNull { wrapper ->
        val clonedVo = cloneAction(wrapper.actionListVo) ?: return@mapNotNull null
        ActionListEntry(clonedVo).apply { uuid = wrapper.uuid }
    }
}

fun wrapActions(list: List<ActionListVo>?): List<ActionListEntry> {
    if (list == null) return mutableListOf()
    return list.map { ActionListEntry(it) }
}

fun unwrapActions(list: List<ActionListEntry>?): List<ActionListVo> {
    if (list == null) return mutableListOf()
    return list.map { it.actionListVo }
}

/**
 * Actions in "s" cost time times calorie. Others use the per-count rate for the stored gender: 1
 * picks maleCalorie, and anything else, the default 2 included, picks femaleCalorie. A zero rate
 * falls back to calorie times 4, so 10 counts at calorie 0.5 give 20.
 */
private fun calcActionCalories(action: ActionListVo, exerciseVo: ExerciseVo?): Double {
    if (exerciseVo == null) return 0.0
    return if ("s" != action.unit) {
        val gender = AppPreferences.getInt(AppContextHolder.getAppContext(), "user_gender", 2)
        if (gender == 1) {
            val m = exerciseVo.maleCalorie
            if (m > 0.0) action.time * m else exerciseVo.calorie * 4.0 * action.time
        } else {
            val f = exerciseVo.femaleCalorie
            if (f > 0.0) action.time * f else exerciseVo.calorie * 4.0 * action.time
        }
    } else {
        action.time * exerciseVo.calorie
    }
}

private fun calcListCalories(list: List<ActionListVo?>?, exerciseMap: Map<Int, ExerciseVo>?): Int {
    if (list.isNullOrEmpty() || exerciseMap == null) return 0
    // Null entries and ids missing from the map add 0, and the total is rounded to the nearest
    // whole number.
    val totalCalorie = list.sumOf { if (it != null) calcActionCalories(it, exerciseMap[it.actionId.toInt()]) else 0.0 }
    return totalCalorie.roundToInt()
}

fun DayVo.dayCalories(): Int {
    val calorieMap = WorkoutCache.getWorkout().exerciseVoMap
    return calcListCalories(dayList, calorieMap)
}

fun workoutCalories(workout: WorkoutVo?): Int {
    if (workout == null) return 0
    return calcListCalories(workout.dataList, workout.exerciseVoMap)
}

/**
 * Special units count their time as is, and others count three per unit of time. Each action but
 * the last then adds rest: the user's rest setting once it has been changed, otherwise the
 * action's rest, or 30 when that is zero. The last action adds 10 instead. Two plain actions of 10
 * and 20 with rest 0 give 30 + 30 + 60 + 10 = 130.
 */
fun totalDuration(actions: List<ActionListVo>?, context: Context?): Int {
    if (actions.isNullOrEmpty()) return 0
    var total = 0
    for (i in actions.indices) {
        val action = actions[i]
        total += if (WorkoutHelper.isSpecialType(action.unit)) {
            action.time
        } else {
            action.time * 3
        }
        if (i == actions.size - 1) {
            total += 10
        } else {
            val rest = action.rest
            total += if (AppPreferences.isRestChanged(context)) {
                AppPreferences.getRestTime(context)
            } else if (rest == 0) 30 else rest
        }
    }
    return total
}

val ActionListVo?.isTimeBased: Boolean
    get() = this?.unit == "s"

/**
 * Copies each day with its own copy of the action list, so edits applied to the copies (for
 * example a day's edited actions) leave the cached days untouched.
 */
fun copyDays(days: List<DayVo>): List<DayVo> =
    days.map { day -> DayVo(day.name, cloneActions(day.dayList).toMutableList()) }
