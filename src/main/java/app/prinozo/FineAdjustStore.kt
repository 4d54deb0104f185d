/*
 * Keeps fine-adjust records per built-in explore id in an in-memory cache in front of JSON strings
 * persisted through ReportEvent. The explore's type index of 0, 1 or 2 picks the ReportEvent field
 * or preference key; for other ids, reads return empty results and writes are ignored. Writers
 * update the cache, persist, then call WorkoutRepository.onFineAdjustChanged. setRecordsJson and
 * getUpdatedTime use separate keys that hold the JSON and its update time side by side.
 */
package app.prinozo

import com.cylalor.kotpref.spinfo.SpInfo
import experiment.Exp1126ConfigStore
import splits.training.explore.ExploreLockHelper
import explore.ReportEvent
import splits.training.explore.WorkoutRepository
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustRecord

object FineAdjustStore {

    /**
     * Once an entry exists, reads never go back to storage, so every write path here replaces the
     * cache entry as well as persisting.
     */
    private val recordsCache = mutableMapOf<Long, List<FineAdjustRecord>>()

    private fun getStorageKey(exploreId: Long): String {
        // Despite its name this returns the stored JSON itself, which parseRecords then reads; an
        // unknown type index yields an empty string, parsed as no records.
        return when (ExploreLockHelper.typeIndex(exploreId)) {
            0 -> ReportEvent.beginnerRecords
            1 -> ReportEvent.intermediateRecords
            2 -> ReportEvent.advancedRecords
            else -> ""
        }
    }

    private fun getRecordsKey(exploreId: Long): String? {
        return when (ExploreLockHelper.typeIndex(exploreId)) {
            0 -> "records_be"
            1 -> "records_inter"
            2 -> "records_adv"
            else -> null
        }
    }

    private fun saveRecordsJson(exploreId: Long, json: String) {
        when (ExploreLockHelper.typeIndex(exploreId)) {
            0 -> ReportEvent.beginnerRecords = json
            1 -> ReportEvent.intermediateRecords = json
            2 -> ReportEvent.advancedRecords = json
        }
    }

    fun hasRecords(exploreId: Long): Boolean = getRecords(exploreId).isNotEmpty()

    /**
     * Synchronized with the writers so that filling the cache cannot interleave with addRecord,
     * clearRecords or setRecordsJson.
     */
    @Synchronized
    fun getRecords(exploreId: Long): List<FineAdjustRecord> {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return emptyList()

        return recordsCache.getOrPut(exploreId) {
            parseRecords(getStorageKey(exploreId))
        }
    }

    fun getRecordsJson(exploreId: Long): String {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return ""
        return getStorageKey(exploreId)
    }

    /**
     * 追加一条新记录（先在内存更新，再持久化）
     */
    @Synchronized
    fun addRecord(exploreId: Long, record: FineAdjustRecord): FineAdjustRecord {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return record

        val list = loadRecords(exploreId).toMutableList()
        // The caller's adjustIndex is replaced with one past the highest stored index, so indexes
        // keep increasing even if the caller built the record from a stale list.
        val nextIndex = (list.maxOfOrNull { it.adjustIndex } ?: 0) + 1
        val autoRecord = record.copy(adjustIndex = nextIndex)
        val newList = list + autoRecord
        recordsCache[exploreId] = newList
        saveRecordsJson(exploreId, toJson(newList))
        WorkoutRepository.onFineAdjustChanged(exploreId)
        return autoRecord
    }

    /**
     * 清理某个 explore 的调整记录
     */
    @Synchronized
    fun clearRecords(exploreId: Long) {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return
        recordsCache[exploreId] = emptyList()
        // An empty string is persisted, which parseRecords reads back as an empty list.
        saveRecordsJson(exploreId, "")
        Exp1126ConfigStore.clearFeedbackClick(exploreId)
        WorkoutRepository.onFineAdjustChanged(exploreId)
    }

    // ───── JSON helpers ─────

    fun parseRecords(json: String): List<FineAdjustRecord> {
        if (json.isEmpty()) return emptyList()
        // Non-object entries are skipped, and any parse failure yields an empty list; missing
        // fields default to index 0, type 1 and a delta of 0.
        return try {
            val arr = JSONArray(json)
            val list = mutableListOf<FineAdjustRecord>()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                list += FineAdjustRecord(
                    adjustIndex = obj.optInt("adjustIndex"),
                    adjustType = obj.optInt("adjustType", 1),
                    rawDelta = obj.optDouble("rawDelta", 0.0).toFloat(),
                    timestamp = obj.optLong("timestamp", 0L)
                )
            }
            list
        } catch (t: Throwable) {
            emptyList()
        }
    }

    fun toJson(records: List<FineAdjustRecord>): String {
        // An empty list becomes an empty string rather than an empty JSON array, matching what
        // parseRecords and clearRecords treat as no records.
        if (records.isEmpty()) return ""
        val arr = JSONArray()
        records.forEach { r ->
            arr.put(
                JSONObject()
                    .put("adjustIndex", r.adjustIndex)
                    .put("adjustType", r.adjustType)
                    .put("rawDelta", r.rawDelta)
                    .put("timestamp", r.timestamp)
            )
        }
        return arr.toString()
    }

    fun getUpdatedTime(exploreId: Long): Long {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return 0L
        val key = getRecordsKey(exploreId) ?: return 0L
        return ReportEvent.readLongData(key + "__udt")
    }

    @Synchronized
    fun setRecordsJson(exploreId: Long, json: String, timestamp: Long) {
        if (!ExploreLockHelper.isBuiltinType(exploreId)) return
        val key = getRecordsKey(exploreId) ?: return
        val records = parseRecords(json)
        recordsCache[exploreId] = records
        val store = ReportEvent
        val spInfo = SpInfo(json, timestamp)
        // 内容存在 key 下，更新时间存在 key + "__udt" 下
        if (store.syncSave) {
            store.saveSyncStringData(key, spInfo.value, false)
            store.saveSyncLongData(key + "__udt", spInfo.updateTime, false)
        } else {
            store.scope.launch {
                store.saveStringData(key, spInfo.value, false)
                store.saveLongData(key + "__udt", spInfo.updateTime, false)
            }
        }
        // An empty incoming list also clears the feedback click state, as clearRecords does.
        if (records.isEmpty()) {
            Exp1126ConfigStore.clearFeedbackClick(exploreId)
        }
        WorkoutRepository.onFineAdjustChanged(exploreId)
    }

    private fun loadRecords(exploreId: Long): List<FineAdjustRecord> {
        return recordsCache.getOrPut(exploreId) {
            parseRecords(getStorageKey(exploreId))
        }
    }
}
