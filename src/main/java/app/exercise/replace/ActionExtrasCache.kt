/*
 * Lazily loads per-action extras from a JSON asset into an in-memory map keyed by action id, and
 * answers lookups against that map. Every getter goes through getActions, which parses the asset
 * only while the map is empty, so an empty or failed load is tried again on the next call. Unknown
 * ids fall back to difficulty 1 and false flags.
 */
package app.exercise.replace

import app.assets.AssetReader
import app.util.AppContextHolder
import org.json.JSONArray

object ActionExtrasCache {
    private val actionsById = mutableMapOf<Int, ReplaceInfo>()

    private fun loadActions() {
        try {
            val jsonString = AssetReader.readText(AppContextHolder.getContext().assets, "workout/action_edit_extras")

            if (jsonString.isNullOrEmpty()) return

            val jsonArray = JSONArray(jsonString)
            // Cleared only after the text has parsed as an array, so entries already read in this
            // pass stay in the map if a later element throws.
            actionsById.clear()
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.getJSONObject(i)
                // getInt throws when an element has no id, which ends the whole load in the catch
                // below.
                val id = jsonObj.getInt("id")

                actionsById[id] = ReplaceInfo(
                    id = id,
                    diff = jsonObj.optInt("diff", 1),
                    hot = jsonObj.optBoolean("hot", false),
                    warmup = jsonObj.optBoolean("warmup", false),
                    stretch = jsonObj.optBoolean("stretch", false),
                    timeFactory = jsonObj.optDouble("timeFactory", 1.0),
                    applicableDiff = jsonObj.optJSONArray("applicableDiff").let { array ->
                        array?.let { (0 until it.length()).map { idx -> it.getString(idx) } } ?: emptyList()
                    },
                    applicableWarmup = jsonObj.optBoolean("applicableWarmup", false),
                    applicableStretch = jsonObj.optBoolean("applicableStretch", false),
                    applicableTraining = jsonObj.optBoolean("applicableTraining", false),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getActions(): Map<Int, ReplaceInfo> {
        if (actionsById.isNotEmpty()) return actionsById
        loadActions()
        return actionsById
    }

    fun getDiff(id: Int): Int {
        return getActions()[id]?.diff ?: 1
    }

    fun isHot(id: Int): Boolean {
        return getActions()[id]?.hot ?: false
    }

    fun isWarmup(id: Int): Boolean {
        return getActions()[id]?.warmup ?: false
    }

    fun isStretch(id: Int): Boolean {
        return getActions()[id]?.stretch ?: false
    }
}
