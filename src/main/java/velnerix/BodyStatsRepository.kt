/*
 * Keeps one JSON record per body part in preferences, plus a display unit and the order in which
 * parts were first measured. A record holds a "current" reading, a "goal" and a day-by-day
 * "history" array. Every public read parses the record through getStatsJson and converts stored
 * numbers with toDisplayValue. Every write converts the incoming number with toStorageValue and
 * saves the whole JSON string back. saveCurrent is the only path that grows the order list.
 * refreshOrderList can rebuild that list from records written directly by saveBodyParts.
 */
package velnerix

import app.units.UnitConverter
import datetime.startOfDay
import kotpref.KotStoreModel
import kotlinx.coroutines.flow.Flow
import extensions.round
import org.json.JSONArray
import org.json.JSONObject
import splits.splitstraining.dothesplits.splitsin30days.utils.DateUtils

/**
 * 身体数据仓库 (Body Stats Repository)
 */
object BodyStatsRepository : KotStoreModel() {

    override val prefName: String = "body_stats_repository"

    /**
     * This reads the same key and default as bodyStatsUnit, so collectors see every change to that
     * preference. Change both key and default together.
     */
    fun bodyStatsUnitFlow(): Flow<Int> = readIntFlow("body_stats_unit", 3)

    // 0 means values are shown converted from the stored unit
    var bodyStatsUnit by intPref(
        "body_stats_unit",
        3
    )

    /**
     * Holds comma-separated BodyPart names in the order of each part's first measurement. An empty
     * string means no part has been added yet.
     */
    private var bodyStatsAddOrderList by stringPref("body_stats_order_list", "", true)

    /**
     * The default is a parsed-ready object with an empty "current", empty "goal" and empty
     * "history", so reads before any save return null or an empty list.
     */
    private var breastDataJson by stringPref(
        key = "body_stats_breast",
        default = emptyStatsJson(),
        syncSave = true
    )
    private var waistDataJson by stringPref(
        key = "body_stats_waist",
        default = emptyStatsJson(),
        syncSave = true
    )
    private var hipsDataJson by stringPref(
        key = "body_stats_hips",
        default = emptyStatsJson(),
        syncSave = true
    )
    private var thighDataJson by stringPref(
        key = "body_stats_thigh",
        default = emptyStatsJson(),
        syncSave = true
    )

    /**
     * Each field is null when that part has no current value.
     */
    fun getCurrentStats(): BodyStatsData =
        BodyStatsData(
            getCurrentValue(BodyPart.BREAST),
            getCurrentValue(BodyPart.WAIST),
            getCurrentValue(BodyPart.HIPS),
            getCurrentValue(BodyPart.THIGH)
        )

    /**
     * An empty "current" object yields null. A stored value with no date gets the current time.
     */
    fun getCurrentValue(type: BodyPart): BodyStat? {
        val json = getStatsJson(type)
        val currentObj = json.optJSONObject("current")
        if (currentObj == null || !currentObj.has("value")) return null

        val v = currentObj.getDouble("value")
        val d = currentObj.optLong("date", System.currentTimeMillis())
        return BodyStat(type, toDisplayValue(v), d)
    }

    /**
     * Returns null for an empty goal object. Otherwise the value goes through the same conversion
     * and one-decimal rounding as readings.
     */
    fun getGoal(type: BodyPart): Double? {
        val json = getStatsJson(type)
        val goalObj = json.optJSONObject("goal")
        return if (goalObj != null && goalObj.has("value")) toDisplayValue(goalObj.getDouble("value")) else null
    }

    /**
     * Entries come back in stored order, which recordHistory keeps ascending by day. An entry
     * without "value" or "date" makes getDouble or getLong throw.
     */
    fun getHistory(type: BodyPart): List<BodyStat> {
        val json = getStatsJson(type)
        val historyArr = json.optJSONArray("history") ?: return emptyList()
        val list = mutableListOf<BodyStat>()
        for (i in 0 until historyArr.length()) {
            val obj = historyArr.getJSONObject(i)
            list.add(
                BodyStat(
                    type,
                    toDisplayValue(obj.getDouble("value")),
                    obj.getLong("date")
                )
            )
        }
        return list
    }

    /**
     * The when over the enum has no else branch. A new BodyPart won't compile until it gets its
     * own preference here and in setDataJson.
     */
    private fun getDataJson(type: BodyPart): String =
        when (type) {
            BodyPart.BREAST -> breastDataJson
            BodyPart.WAIST -> waistDataJson
            BodyPart.HIPS -> hipsDataJson
            BodyPart.THIGH -> thighDataJson
        }

    private fun setDataJson(type: BodyPart, s: String) {
        when (type) {
            BodyPart.BREAST -> breastDataJson = s
            BodyPart.WAIST -> waistDataJson = s
            BodyPart.HIPS -> hipsDataJson = s
            BodyPart.THIGH -> thighDataJson = s
        }
    }

    /**
     * Unparseable text gives a fresh empty record instead of throwing. The bad text stays stored
     * until the next save for that part replaces it.
     */
    fun getStatsJson(type: BodyPart): JSONObject {
        val s = getDataJson(type)
        return try {
            JSONObject(s)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject(emptyStatsJson())
        }
    }

    private fun emptyStatsJson(): String {
        val obj = JSONObject()
        obj.put("current", JSONObject())
        obj.put("goal", JSONObject())
        obj.put("history", JSONArray())
        return obj.toString()
    }

    /**
     * The strings are stored as given, without parsing or unit conversion. The order list is not
     * updated, so call refreshOrderList afterwards.
     */
    fun saveBodyParts(
        breast: String,
        waist: String,
        hips: String,
        thigh: String
    ) {
        breastDataJson = breast
        waistDataJson = waist
        hipsDataJson = hips
        thighDataJson = thigh
    }

    // One history entry per day; a new value on the same day replaces the old one
    private fun recordHistory(json: JSONObject, value: Double, date: Long) {
        val historyArr = json.optJSONArray("history") ?: JSONArray()
        // Dates are cut to start of day, so every stored history date is a day boundary.
        val entryDay = date.startOfDay()

        var index = -1
        for (i in 0 until historyArr.length()) {
            val obj = historyArr.getJSONObject(i)
            // Only the first entry on the same day is matched. For example, readings at morning
            // and evening of one day leave a single entry with the evening value.
            if (DateUtils.isSameDay(obj.getLong("date"), entryDay)) {
                index = i
                break
            }
        }

        val record = JSONObject().apply {
            put("value", value)
            put("date", entryDay)
            put("updateTime", System.currentTimeMillis())
        }

        if (index >= 0) {
            // Replacing in place keeps the array length. The new record may carry a different
            // value but the same day.
            historyArr.put(index, record)
        } else {
            historyArr.put(record)
        }

        // The array is re-sorted on every save because an appended record can belong to an earlier
        // day than existing ones.
        json.put("history", sortHistoryByDate(historyArr))
    }

    private fun sortHistoryByDate(historyArr: JSONArray): JSONArray {
        val entries = mutableListOf<JSONObject>()
        for (i in 0 until historyArr.length()) {
            entries.add(historyArr.getJSONObject(i))
        }

        // Arrays of zero or one entry are already in order.
        if (entries.size > 1) {
            val comparator = HistoryDateComparator()
            entries.sortWith(comparator)
        }

        val sorted = JSONArray()
        for (entry in entries) {
            sorted.put(entry)
        }
        return sorted
    }

    /**
     * Orders entries by ascending "date". sortWith is stable, so entries with equal dates keep
     * their relative order.
     */
    class HistoryDateComparator : kotlin.Comparator<JSONObject> {
        override fun compare(left: JSONObject, right: JSONObject): Int =
            left.getLong("date").compareTo(right.getLong("date"))
    }

    /**
     * Every save goes to history, but "current" changes only when the new day is the same as or
     * later than the current one. A reading for two days before the current reading lands only in
     * history.
     */
    fun saveCurrent(type: BodyPart, value: Double, date: Long) {
        val json = getStatsJson(type)
        val valInternal = toStorageValue(value)

        val current = json.optJSONObject("current")
        val isFirstMeasurement = current == null || !current.has("value")

        // With no current reading the date falls back to 0L, whose start of day is not later than
        // any real date.
        val currentDate = current?.optLong("date", 0) ?: 0L
        val isNewer = date.startOfDay() >= currentDate.startOfDay()

        // The order list is written before the record itself, so a part appears there from its
        // first saved value.
        if (isFirstMeasurement) {
            addToOrderList(type)
        }

        if (isNewer) {
            val newCurrent = JSONObject().apply {
                put("value", valInternal)
                put("date", date)
                put("updateTime", System.currentTimeMillis())
            }
            json.put("current", newCurrent)
        }

        recordHistory(json, valInternal, date)
        setDataJson(type, json.toString())
    }

    /**
     * The goal is replaced outright and no goal history is kept.
     */
    fun saveGoal(type: BodyPart, value: Double, date: Long = System.currentTimeMillis()) {
        val json = getStatsJson(type)
        val valInternal = toStorageValue(value)
        val newGoal = JSONObject().apply {
            put("value", valInternal)
            put("date", date)
        }
        json.put("goal", newGoal)
        setDataJson(type, json.toString())
    }

    fun getUnit(): Int = bodyStatsUnit

    fun setUnit(unit: Int) {
        bodyStatsUnit = unit
    }

    /**
     * If any stored name fails BodyPart.valueOf, the whole result becomes all entries rather than
     * skipping that name. An empty list also yields all entries.
     */
    fun getOrderedParts(): List<BodyPart> {
        return try {
            val partNames = bodyStatsAddOrderList.split(",")
            val result = mutableListOf<BodyPart>()
            for (name in partNames) {
                val trimmed = name.trim()
                if (trimmed.isNotEmpty()) {
                    result.add(BodyPart.valueOf(trimmed))
                }
            }
            result.ifEmpty { BodyPart.entries }
        } catch (e: Exception) {
            BodyPart.entries
        }
    }

    private fun addToOrderList(part: BodyPart) {
        // This check is needed because getOrderedParts turns an empty string into every part.
        // contains would then be true, and the first part would never be recorded.
        val currentList = if (bodyStatsAddOrderList.isEmpty()) {
            mutableListOf()
        } else {
            getOrderedParts().toMutableList()
        }

        if (!currentList.contains(part)) {
            currentList.add(part)
            bodyStatsAddOrderList =
                currentList.joinToString(",") { it.name }
        }
    }

    /**
     * Parts with a current value but missing from the list are appended in enum order. Preferences
     * are written only when something was added.
     */
    fun refreshOrderList() {
        val currentOrder = if (bodyStatsAddOrderList.isEmpty()) mutableListOf<BodyPart>() else getOrderedParts().toMutableList()
        var isUpdated = false
        for (type in BodyPart.entries) {
            val json = getStatsJson(type)
            val current = json.optJSONObject("current")
            if (current != null && current.has("value")) {
                if (!currentOrder.contains(type)) {
                    currentOrder.add(type)
                    isUpdated = true
                }
            }
        }
        if (isUpdated) {
            bodyStatsAddOrderList =
                currentOrder.joinToString(",") { it.name }
        }
    }

    private fun toDisplayValue(value: Double): Double {
        // Rounding to one decimal applies to every value read. Values are stored unrounded.
        val raw = if (bodyStatsUnit == 0) {
            UnitConverter.toImperialLength(value, 3)
        } else {
            value
        }
        return raw.round(1)
    }

    /**
     * For unit 0, the displayed figure is converted back before storing. Any other unit stores the
     * number unchanged.
     */
    private fun toStorageValue(value: Double): Double {
        return if (bodyStatsUnit == 0) {
            UnitConverter.toMetricLength(value, 3)
        } else {
            value
        }
    }
}
