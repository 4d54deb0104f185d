/*
 * Merges water records from a remote JSON string with those in the local database, passes every
 * merged record to insertRecord and returns them as a JSON array. Records are matched on their
 * date field. A remote record replaces the local one with the same date, but deleted stays 1 if
 * either side had it set to 1.
 */
package app.steps.sync

import android.content.Context
import com.zaldadex.workout.waterplan.data.WaterRecord
import com.zaldadex.workout.waterplan.data.WaterRecordRepository
import org.json.JSONArray
import org.json.JSONObject

object WaterRecordMerger {

  fun mergeRecords(context: Context, remoteJson: String): JSONArray {
    val repo = WaterRecordRepository.getDatabase(context)
    val dao = repo.getRecordDao()

    val remoteRecords = parseRecords(remoteJson)
    val localRecords = dao.getAll()

    val remoteMap = toMap(remoteRecords)
    val localMap = toMap(localRecords)

    // Starting from local records keeps local-only dates; local dates come first in order, with
    // remote-only dates after them.
    val merged = LinkedHashMap<Long, WaterRecord>()
    merged.putAll(localMap)

    for ((day, remoteRecord) in remoteMap) {
      if (merged.containsKey(day)) {
        val localRecord = merged[day]
        // Soft delete: if either is deleted, mark deleted
        if (localRecord?.deleted == 1 || remoteRecord.deleted == 1) {
          // The flag is set on the parsed remote object itself, which then replaces the local one.
          remoteRecord.deleted = 1
        }
      }
      merged[day] = remoteRecord
    }

    // Persist
    val mergedList = merged.values.toMutableList()
    mergedList.forEach { dao.insertRecord(it) }
    return toJsonArray(mergedList)
  }

  private fun parseRecords(json: String): MutableList<WaterRecord?> {
    val list = mutableListOf<WaterRecord?>()
    // Non-empty invalid JSON throws here; empty text or no drinkMerger key yields no remote
    // records.
    if (json.isEmpty() || !JSONObject(json).has("drinkMerger")) {
      return list
    }
    val array = JSONObject(json).getJSONArray("drinkMerger")
    list.addAll(parseRecordArray(array))
    return list
  }

  private fun parseRecordArray(array: JSONArray): MutableList<WaterRecord?> {
    val out = mutableListOf<WaterRecord?>()
    for (i in 0 until array.length()) {
      // Values go to WaterRecord positionally: date, day, deleted, cup_size, cup_unit, the keys
      // toJsonArray writes.
      val r = array.getJSONObject(i)
      val day = r.getLong("date")
      val time = r.getLong("day")
      val unit = r.getInt("deleted")
      val size = r.getInt("cup_size")
      val cupUnit = r.getInt("cup_unit")
      out.add(WaterRecord(day, time, unit, size, cupUnit))
    }
    return out
  }

  private fun toJsonArray(list: MutableList<WaterRecord>): JSONArray {
    val json = JSONArray()
    try {
      for (record in list) {
        val obj = JSONObject()
        obj.put("date", record.date)
        obj.put("day", record.day)
        obj.put("deleted", record.deleted)
        obj.put("cup_size", record.cupSize)
        obj.put("cup_unit", record.cupUnit)
        json.put(obj)
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return json
  }

  private fun toMap(list: List<WaterRecord?>?): MutableMap<Long, WaterRecord> {
    val map = mutableMapOf<Long, WaterRecord>()
    if (list == null) return map
    for (r in list) {
      if (r == null) continue
      // Records sharing a date collapse to the last one in the list.
      map[r.date] = r
    }
    return map
  }
}
