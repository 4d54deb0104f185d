/*
 * Combines body-part status from a remote JSON string with the local values in
 * BodyStatsRepository, stores the result and returns it. For each part, current and goal are
 * picked by pickNewer, and history is combined per day by mergeHistory through putLatest. The
 * merged entries are saved and refreshOrderList is called, and the same entries are returned keyed
 * by part name. A remote payload that is empty, malformed or lacks the expected key leaves local
 * data as the only input.
 */
package app.steps.sync

import velnerix.BodyPart
import velnerix.BodyStatsRepository
import datetime.startOfDay
import org.json.JSONArray
import org.json.JSONObject

object BodyStatusMerger {

  fun merge(remoteJson: String): JSONObject {
    val remoteMap: Map<BodyPart, JSONObject> = parseBodyStatus(remoteJson)
    val localMap: Map<BodyPart, JSONObject> = defaultBodyStatus()
    val resultMap = mutableMapOf<BodyPart, JSONObject>()

    // Iterates every BodyPart entry, but only BREAST, WAIST, HIPS and THIGH are loaded, saved and
    // returned; a part missing on one side merges against an empty object.
    for (part in BodyPart.entries) {
      val localEntry = (localMap[part]) ?: JSONObject()
      val remoteEntry = (remoteMap[part]) ?: JSONObject()
      resultMap[part] = mergeEntry(localEntry, remoteEntry)
    }

    BodyStatsRepository.saveBodyParts(
      breast = ((resultMap[BodyPart.BREAST]) ?: JSONObject()).toString(),
      waist = ((resultMap[BodyPart.WAIST]) ?: JSONObject()).toString(),
      hips = ((resultMap[BodyPart.HIPS]) ?: JSONObject()).toString(),
      thigh = ((resultMap[BodyPart.THIGH]) ?: JSONObject()).toString(),
    )
    BodyStatsRepository.refreshOrderList()

    return toJson(resultMap)
  }

  private fun defaultBodyStatus(): Map<BodyPart, JSONObject> {
    val repo = BodyStatsRepository
    return mapOf(
      BodyPart.BREAST to repo.getStatsJson(BodyPart.BREAST),
      BodyPart.WAIST to repo.getStatsJson(BodyPart.WAIST),
      BodyPart.HIPS to repo.getStatsJson(BodyPart.HIPS),
      BodyPart.THIGH to repo.getStatsJson(BodyPart.THIGH),
    )
  }

  private fun parseBodyStatus(json: String): Map<BodyPart, JSONObject> {
    if (json.isEmpty()) {
      return emptyMap()
    }
    return try {
      val raw = JSONObject(json)
      // Remote data must sit under the key BodyStatusMerger, with one object per part name; an
      // absent or non-object part becomes an empty object, and any parse failure yields an empty
      // map.
      if (!raw.has("BodyStatusMerger")) {
        emptyMap()
      } else {
        val obj = raw.getJSONObject("BodyStatusMerger")
        mapOf(
          BodyPart.BREAST to (obj.optJSONObject("BREAST") ?: JSONObject()),
          BodyPart.WAIST to (obj.optJSONObject("WAIST") ?: JSONObject()),
          BodyPart.HIPS to (obj.optJSONObject("HIPS") ?: JSONObject()),
          BodyPart.THIGH to (obj.optJSONObject("THIGH") ?: JSONObject()),
        )
      }
    } catch (e: Exception) {
      emptyMap()
    }
  }

  private fun mergeEntry(local: JSONObject, remote: JSONObject): JSONObject {
    val result = JSONObject()
    val current = pickNewer(local.optJSONObject("current"), remote.optJSONObject("current"))
    // The result always has current, goal and history keys; when pickNewer returns null the slot
    // holds an empty object.
    if (current != null) result.put("current", current) else result.put("current", JSONObject())
    val goal = pickNewer(local.optJSONObject("goal"), remote.optJSONObject("goal"))
    if (goal != null) result.put("goal", goal) else result.put("goal", JSONObject())
    val history = mergeHistory(local.optJSONArray("history"), remote.optJSONArray("history"))
    result.put("history", history)
    return result
  }

  // One entry per day, the most recently updated one wins; result is sorted by date.
  private fun mergeHistory(localHistory: JSONArray?, remoteHistory: JSONArray?): JSONArray {
    // Local items go in first, so when updateTime values tie, putLatest keeps the local item. A
    // history element that is not an object makes getJSONObject throw out of merge.
    val mergedMap = LinkedHashMap<Long, JSONObject>()
    localHistory?.let { array ->
      for (i in 0 until array.length()) {
        val item = array.getJSONObject(i)
        putLatest(mergedMap, item)
      }
    }
    remoteHistory?.let { array ->
      for (i in 0 until array.length()) {
        val item = array.getJSONObject(i)
        putLatest(mergedMap, item)
      }
    }
    // Ordering uses each kept item's own date, not its startOfDay key; getLong finds a date
    // because putLatest keeps only items with a nonzero date.
    val sorted = mergedMap.values.sortedWith { o1, o2 ->
      o1.getLong("date").compareTo(o2.getLong("date"))
    }
    val result = JSONArray()
    sorted.forEach { result.put(it) }
    return result
  }

  private fun putLatest(map: MutableMap<Long, JSONObject>, item: JSONObject) {
    val date = item.optLong("date", 0L)
    // Items with no date or a date of 0 are dropped.
    if (date == 0L) return
    // Dates with the same startOfDay() value share one slot, so two readings on one day keep only
    // the one with the larger updateTime.
    val normalizedDate = date.startOfDay()
    val existing = map[normalizedDate]
    if (existing == null) {
      map[normalizedDate] = item
      return
    }
    val existingUpdate = existing.optLong("updateTime", 0L)
    val newUpdate = item.optLong("updateTime", 0L)
    if (newUpdate > existingUpdate) {
      map[normalizedDate] = item
    }
  }

  // Prefers an entry with a value; between two, the later updateTime, else the later date.
  private fun pickNewer(local: JSONObject?, remote: JSONObject?): JSONObject? {
    if (local == null && remote == null) return null
    // When only one side exists it is returned as is, even without a value key.
    if (local == null) return remote
    if (remote == null) return local
    val localHasValue = local.has("value")
    val remoteHasValue = remote.has("value")
    if (!localHasValue && !remoteHasValue) return null
    if (!localHasValue) return remote
    if (!remoteHasValue) return local

    val localUpdate = local.optLong("updateTime", 0L)
    val remoteUpdate = remote.optLong("updateTime", 0L)
    // Example: both with value and updateTime 0, local date 100 and remote date 200 returns
    // remote; equal updateTimes of 300 return local.
    if (localUpdate <= 0L && remoteUpdate <= 0L) {
      val localDate = local.optLong("date", 0L)
      val remoteDate = remote.optLong("date", 0L)
      return if (remoteDate > localDate) remote else local
    }
    return if (remoteUpdate > localUpdate) remote else local
  }

  private fun toJson(map: Map<BodyPart, JSONObject>): JSONObject {
    val obj = JSONObject()
    try {
      obj.put("BREAST", map[BodyPart.BREAST] ?: JSONObject())
      obj.put("WAIST", map[BodyPart.WAIST] ?: JSONObject())
      obj.put("HIPS", map[BodyPart.HIPS] ?: JSONObject())
      obj.put("THIGH", map[BodyPart.THIGH] ?: JSONObject())
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return obj
  }
}
