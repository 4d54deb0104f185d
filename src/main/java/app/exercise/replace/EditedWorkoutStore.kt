/*
 * Persists edited action lists as JSON strings in a preferences store, one key per sex index and
 * day. saveActions and clearActions write synchronously and also invalidate WorkoutRepository for
 * that day. Clearing stores an empty string rather than removing the key, and hasActions and
 * getAllActions treat an empty value as having no edit.
 */
package app.exercise.replace

import androidx.lifecycle.data.vo.ActionListVo
import extensions.actionsToJsonString
import extensions.parseActions
import kotpref.KotStoreModel
import androidx.datastore.preferences.core.Preferences
import splits.training.explore.WorkoutRepository

/**
 * Stores edited action lists, keyed by "<sexIndex>_<day>".
 */
object EditedWorkoutStore : KotStoreModel() {
    private const val prefKey = "edited_workout_spf"

    override val prefName: String
        get() = prefKey

    /**
     * Sex index 2 and day 5 give the key "2_5".
     */
    private fun buildKey(sexIndex: Long, day: Int): String = "${sexIndex}_$day"

    fun getActions(sexIndex: Long, day: Int): List<ActionListVo> =
        parseActions(readStringData(buildKey(sexIndex, day)))

    /**
     * maxDay is exclusive: with maxDay 30, key "2_29" is read and "2_30" is skipped; a maxDay of
     * zero or less returns an empty map without reading.
     */
    fun getAllActions(sexIndex: Long, maxDay: Int): Map<Int, List<ActionListVo>> {
        if (maxDay <= 0) return mapOf()
        val result = mutableMapOf<Int, List<ActionListVo>>()
        // The trailing underscore keeps sex index 2 from matching keys such as "12_3".
        val prefix = "${sexIndex}_"
        batchRead({ source ->
            collectEntries(prefix, maxDay, result, source)
        }, true)
        return result
    }

    fun hasActions(sexIndex: Long, day: Int): Boolean =
        !readStringData(buildKey(sexIndex, day)).isNullOrEmpty()

    fun saveActions(sexIndex: Long, day: Int, actions: List<ActionListVo>) {
        val json = actionsToJsonString(actions)
        saveRaw(sexIndex, day, json)
        // Saving writes before invalidating, while clearing invalidates first.
        WorkoutRepository.invalidate(sexIndex, day)
    }

    fun clearActions(sexIndex: Long, day: Int) {
        WorkoutRepository.invalidate(sexIndex, day)
        saveRaw(sexIndex, day, "")
    }

    private fun collectEntries(
        prefix: String,
        maxDay: Int,
        output: MutableMap<Int, List<ActionListVo>>,
        source: Preferences
    ) {
        val snapshot = source.asMap()
        for ((keyObj, value) in snapshot) {
            val key = keyObj.name
            if (!key.startsWith(prefix)) continue
            // Keys with a non-numeric day part are skipped.
            val day = key.removePrefix(prefix).toIntOrNull() ?: continue
            if (day < 0 || day >= maxDay) continue
            val json = value.asNonEmptyString() ?: continue
            val actions = parseActions(json)
            // Stored lists that parse to nothing are left out, so each returned day has at least
            // one action.
            if (actions.isNotEmpty()) {
                output[day] = actions
            }
        }
    }

    private fun saveRaw(sexIndex: Long, day: Int, json: String) {
        saveSyncStringData(buildKey(sexIndex, day), json, true)
    }

    /**
     * Non-string values and empty strings both become null, so the caller skips them.
     */
    private fun Any?.asNonEmptyString(): String? =
        (this as? String)?.takeIf { it.isNotEmpty() }

}
