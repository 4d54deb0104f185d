/*
 * Keeps favourited workout/day pairs as a JSON array string in one preference. Every change reads
 * the whole list, edits it, and writes the whole list back. An entry is identified by workoutId
 * and day, and its time is the moment it was added, which gives the newest-first order. A read
 * error yields an empty list, and a write error is only printed.
 */
package favorite

import kotpref.KotStoreModel
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject

object FavouritesHelper {

    // ==================== Public APIs ====================

    /** Check if a workout/day is favorited */
    fun isFavorite(workoutId: Long, day: Int): Boolean {
        return loadEntries().any { it.workoutId == workoutId && it.day == day }
    }

    /** Toggle favorite state, onResult?.invoke(true) if added, false if removed */
    fun toggleFavorite(workoutId: Long, day: Int, onResult: ((Boolean) -> Unit)?) {
        val log = Logger.create("FavouritesHelper")
        log.log("clickFav workoutId: $workoutId, day: $day")
        // The current state decides the action, and the callback receives the new state: true
        // after an add, false after a remove.
        val isFav = isFavorite(workoutId, day)
        if (isFav) {
            removeEntry(workoutId, day)
        } else {
            addEntry(workoutId, day)
        }
        onResult?.invoke(!isFav)
    }

    /** Get all favorited entries sorted by time descending (newest first) */
    fun getSortedEntries(): List<FavouriteItem> {
        // The comparison takes b before a, so times 5 and 9 sort as 9, 5.
        return loadEntries().sortedWith { a, b ->
            compareValues(b.time, a.time)
        }
    }

    // ==================== Helpers ====================

    private fun loadEntries(): List<FavouriteItem> {
        return try {
            val json = FavouritePrefs.saveFavWorkoutListJson
            // The preference defaults to an empty string, which means nothing has been saved yet.
            if (json.isEmpty()) emptyList()
            else parseEntries(json)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun parseEntries(json: String): List<FavouriteItem> {
        val array = JSONArray(json)
        val list = mutableListOf<FavouriteItem>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            list.add(
                FavouriteItem(
                    obj.getLong("id"),
                    obj.getInt("day"),
                    obj.getLong("time")
                )
            )
        }
        return list
    }

    fun serializeEntries(items: List<FavouriteItem>): String {
        val array = JSONArray()
        for (item in items) {
            array.put(JSONObject().apply {
                put("id", item.workoutId)
                put("day", item.day)
                put("time", item.time)
            })
        }
        return array.toString()
    }

    private fun addEntry(workoutId: Long, day: Int) {
        val list = loadEntries().toMutableList()
        val time = System.currentTimeMillis()
        // If the pair is already present, nothing is written and the existing entry keeps its
        // original time.
        if (list.any { matchesEntry(workoutId, day, it) }) return
        list.add(FavouriteItem(workoutId, day, time))
        saveEntries(list)
    }

    private fun removeEntry(workoutId: Long, day: Int) {
        val list = loadEntries().toMutableList()
        // Every matching entry is removed, so a repeated pair in the stored JSON is cleared in one
        // call.
        list.removeAll { matchesEntry(workoutId, day, it) }
        saveEntries(list)
    }

    private fun matchesEntry(workoutId: Long, day: Int, item: FavouriteItem): Boolean {
        return item.workoutId == workoutId && item.day == day
    }

    private fun saveEntries(list: List<FavouriteItem>) {
        try {
            FavouritePrefs.saveFavWorkoutListJson = serializeEntries(list)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // ==================== Storage (KotPrefs) ====================

    object FavouritePrefs : KotStoreModel() {
        /**
         * This preference name, together with the key below, locates the stored data. Changing
         * either one makes earlier favourites unreadable.
         */
        override val prefName = "fav_data"

        var saveFavWorkoutListJson: String by stringPref("fav_workout_json", "")
    }
}
