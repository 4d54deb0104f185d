/*
 * Stores analytics bookkeeping as strings: a first-send record, the user activity days as
 * comma-joined integers, and the last report time for each tag as a JSON object. Timestamps are
 * parsed once into an in-memory map on first use. That map is the working copy: every save writes
 * to it and then rewrites the whole JSON string from it, so later changes to the stored string are
 * not read back.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.KotStoreModel
import org.json.JSONObject

object EventPrefs: KotStoreModel() {

    override val prefName = "EventPref"

    var firstEventSendRecords by stringPref("first_event_send_records", "")

    private var mUserActivityTimes by stringPref("user_activity_times", "")
    private var intervalEventLastReportTime by stringPref("interval_event_last_report_time", "")
    private val eventTimesMap: MutableMap<String, Long> by lazy { parseEventTimes() }

    /**
     * The getter reparses on each read. If any token is not an integer, the stack trace is printed
     * and an empty set is returned. Example: setting {3, 5} stores "3,5", and an empty set stores
     * "", which reads back as empty.
     */
    var userActivityDays: Set<Int>
        get() {
            return try {
                if (mUserActivityTimes.isNotEmpty()) {
                    mUserActivityTimes.split(",").map { it.toInt() }.toHashSet()
                } else {
                    hashSetOf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                hashSetOf()
            }
        }
        set(value) {
            mUserActivityTimes = value.joinToString(",")
        }

    fun getLastReportTime(uniqueTag: String): Long {
        // Gives -1 for a tag that has never been saved.
        return eventTimesMap[uniqueTag] ?: -1L
    }

    fun saveEventTime(uniqueTag: String, timeStamp: Long) {
        eventTimesMap[uniqueTag] = timeStamp
        // The map is converted to a plain Map before JSONObject serializes all entries.
        val map = eventTimesMap.mapValues { it.value }
        val jsonObject = JSONObject(map)
        intervalEventLastReportTime = jsonObject.toString()
    }

    /**
     * An empty string or malformed JSON gives an empty map. A value that getLong cannot read
     * throws, which discards every key, not just that one.
     */
    private fun parseEventTimes(): MutableMap<String, Long> {
        if (intervalEventLastReportTime.isEmpty()) {
            return mutableMapOf()
        }
        try {
            val result = mutableMapOf<String, Long>()
            val jsonObject = JSONObject(intervalEventLastReportTime)

            // 遍历 JSONObject 的所有键
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.getLong(key)
                result[key] = value
            }
            return result
        } catch (e: Exception) {
            return mutableMapOf()
        }
    }
}
