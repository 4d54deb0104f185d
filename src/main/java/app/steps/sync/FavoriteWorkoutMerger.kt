/*
 * Merges favourite workouts from a remote JSON string with the list from FavouritesHelper, saves
 * the result to FavouritePrefs and returns it as a JSON array. Entries are matched on workout id
 * and day. A failure while saving is printed, and the merged array is still returned.
 */
package app.steps.sync

import favorite.FavouriteItem
import favorite.FavouritesHelper
import org.json.JSONArray
import org.json.JSONObject

object FavoriteWorkoutMerger {

  fun merge(remoteJson: String): JSONArray {
    val remoteList = parseFavorites(remoteJson)
    val localList = loadLocalFavorites()
    val merged = mergeFavorites(remoteList, localList)

    // The map keeps insertion order: local entries come first in their stored order, and
    // remote-only entries are appended after them.
    val result = merged.values.toMutableList()
    try {
      val json = FavouritesHelper.serializeEntries(result)
      FavouritesHelper.FavouritePrefs.saveFavWorkoutListJson = json
    } catch (e: Throwable) {
      e.printStackTrace()
    }

    return toJsonArray(result)
  }

  private fun parseFavorites(json: String): MutableList<FavouriteItem> {
    val list = mutableListOf<FavouriteItem>()
    // Non-empty text that is not valid JSON throws here and out of merge; empty text or a missing
    // favoriteWorkoutMerger key gives an empty list.
    if (json.isEmpty() ||
      !JSONObject(json).has("favoriteWorkoutMerger")
    ) {
      return list
    }
    val array = JSONObject(json).getJSONArray("favoriteWorkoutMerger")
    list.addAll(parseFavoriteArray(array))
    return list
  }

  // Keyed by id and day; a remote entry replaces the local one only if its time is later.
  private fun mergeFavorites(
    remoteList: List<FavouriteItem>,
    localList: List<FavouriteItem>,
  ): MutableMap<String, FavouriteItem> {
    val merged = mutableMapOf<String, FavouriteItem>()
    for (item in localList) {
      // Key example: workoutId 12 and day 3 give "12_3"; local duplicates of a key keep the last
      // one.
      merged[item.workoutId.toString() + "_" + item.day] = item
    }
    for (remote in remoteList) {
      val key = remote.workoutId.toString() + "_" + remote.day
      val local = merged[key]
      if (local == null) {
        merged[key] = remote
      } else if (remote.time > local.time) {
        merged[key] = remote
      }
    }
    return merged
  }

  private fun parseFavoriteArray(array: JSONArray): MutableList<FavouriteItem> {
    val out = mutableListOf<FavouriteItem>()
    for (i in 0 until array.length()) {
      val f = array.getJSONObject(i)
      // Each element needs numeric id, day and time, or getLong/getInt throws.
      val id = f.getLong("id")
      val day = f.getInt("day")
      val time = f.getLong("time")
      out.add(FavouriteItem(id, day, time))
    }
    return out
  }

  private fun toJsonArray(list: MutableList<FavouriteItem>): JSONArray {
    val json = JSONArray()
    try {
      for (fav in list) {
        val obj = JSONObject()
        obj.put("id", fav.workoutId)
        obj.put("day", fav.day)
        obj.put("time", fav.time)
        json.put(obj)
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return json
  }

  private fun loadLocalFavorites(): List<FavouriteItem> = FavouritesHelper.getSortedEntries()
}
