/*
 * Keeps weight records as a JSON array behind a WeightDataSource that must be assigned before any
 * call, with an in-memory cache sorted by date. loadRecords parses and caches, and getWeightOnDate
 * and getLatestWeight read through it. saveWeight and saveWeightAndSync read the stored JSON,
 * replace the entry on the same calendar day or append a new one, write it back and clear the
 * cache so the next read reparses.
 */
package app.weight

import android.content.Context
import app.analytics.AnalyticsEvents
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONObject

object WeightRepository {

	/**
	 * Cache of parsed records. An empty list counts as not loaded, so a store with no valid
	 * entries is reparsed on every call.
	 */
	private var records: MutableList<WeightRecord>? = ArrayList()

	/**
	 * Being lateinit, any method that reaches dataSource before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var dataSource: WeightDataSource
	fun clearCache() {
		records?.clear()
	}

	fun getWeightOnDate(context: Context, date: Long): Double {
		try {
			val list = loadRecords(context)
			for (i in 0 until list.size) {
				val entity = list[i]
				val recordTime = entity.dateMillis
				val weight = entity.weightValue

				// Matches the exact millisecond, not the calendar day; with no match, the data
				// source's latest weight is returned instead.
				if (date == recordTime) return weight
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return dataSource.loadLatestWeight(context)
	}

	fun getLatestWeight(context: Context): Double {
		val list = loadRecords(context)
		if (list.isNotEmpty()) {
			try {
				// Records are sorted by date, so the last one is the newest; an empty list yields
				// 0.0.
				return list[list.size - 1].weightValue
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		return 0.0
	}

	@Synchronized
	fun loadRecords(context: Context): List<WeightRecord> {
		// Returns the shared cached list itself, not a copy.
		if (records != null && records!!.size > 0) {
			return records ?: ArrayList()
		}

		records = ArrayList()

		val weightStr = dataSource.loadWeightJson(context)

		try {
			val jsonArray = JSONArray(weightStr)
			val size = jsonArray.length()
			for (i in 0 until size) {
				val jsonObject = jsonArray.getJSONObject(i)

				val date = jsonObject.getLong("date")
				val weight = jsonObject.getDouble("weight")
				val height = if (jsonObject.has("height")) jsonObject.getDouble("height") else 0.0
				val modifyTime = if (jsonObject.has("modifyTime")) jsonObject.getLong("modifyTime") else 0L

				if (weight > 0) {
					val vo = WeightRecord(height, weight, date, modifyTime)
					records!!.add(vo)
				}
			}
		} catch (e: Exception) {
			// A parse failure keeps the records read so far; that partial list is cached and
			// returned.
			e.printStackTrace()
		}

		//ascending time sort
		Collections.sort(records!!, WeightDateComparator())

		return records!!
	}

	fun isSameDay(date1: Long, date2: Long): Boolean {
		val day1 = Calendar.getInstance()
		day1.timeInMillis = date1
		val day2 = Calendar.getInstance()
		day2.timeInMillis = date2
		// Compares year, month and day in the default time zone, so 23:59 on one day and 00:01 on
		// the next count as different days.
		return day1[Calendar.YEAR] == day2[Calendar.YEAR] && day1[Calendar.MONTH] == day2[Calendar.MONTH] && day1[Calendar.DAY_OF_MONTH] == day2[Calendar.DAY_OF_MONTH]
	}

	fun saveWeight(context: Context, date: Long, weight: Double, height: Double, modifyTime: Long): Boolean {
		// A zero weight is ignored but reported as success, and nothing is written.
		if (weight == 0.0) return true

		val weightStr = dataSource.loadWeightJson(context)

		val weightList = ArrayList<WeightRecord>()
		try {
			var weightArray = JSONArray(weightStr)
			val size = weightArray.length()
			var sameDateIndex = -1
			for (i in 0 until size) {
				val object1 = weightArray.getJSONObject(i)

				val recordDate = object1.getLong("date")
				val weight = object1.getDouble("weight")
				val h = if (object1.has("height")) object1.getDouble("height") else 0.0
				val mt = if (object1.has("modifyTime")) object1.getLong("modifyTime") else 0L

				// If several stored entries fall on the same day, only the last index is kept and
				// replaced.
				if (isSameDay(recordDate, date)) {
					sameDateIndex = i
				}

				val vo = WeightRecord(h, weight, recordDate, mt)
				weightList.add(vo)
			}

			if (sameDateIndex == -1) {
				val jsonObject = JSONObject().put("date", date).put("weight", weight)
						.put("height", height)
						.put("modifyTime", modifyTime)
				// Appending keeps the stored JSON order, so a backdated entry sits after newer
				// ones; loadRecords sorts on read.
				weightArray.put(jsonObject)
			} else {
				weightList.removeAt(sameDateIndex)

				val vo = WeightRecord(height, weight, date, modifyTime)
				weightList.add(vo)

				// Rebuilding from weightList moves the replaced day's entry to the end: replacing
				// d1 in [d1,d2,d3] gives [d2,d3,d1].
				weightArray = JSONArray()
				for (weightRecord in weightList) {
					val h = weightRecord.height
					val w = weightRecord.weight
					val recordDate = weightRecord.date
					val mt = weightRecord.modifyTime

					val object2 = JSONObject().put("date", recordDate).put("weight", w).put("height", h)
						.put("modifyTime", mt)
					weightArray.put(object2)
				}
			}

			dataSource.saveWeightJson(context, weightArray.toString())

			//clear cache
			records?.clear()

			return true
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return false
	}

	/**
	 * Unlike saveWeight, this saves even a zero weight, reuses the stored height and logs the
	 * weight to analytics after writing.
	 */
	fun saveWeightAndSync(context: Context, date: Long, weight: Double, modifyTime: Long): Boolean {
		val weightStr = dataSource.loadWeightJson(context)

		val weightList = ArrayList<WeightRecord>()
		try {
			var weightArray = JSONArray(weightStr)
			val size = weightArray.length()
			var sameDateIndex = -1
			for (i in 0 until size) {
				val object1 = weightArray.getJSONObject(i)

				val recordDate = object1.getLong("date")
				val weight = object1.getDouble("weight")
				val h = if (object1.has("height")) object1.getDouble("height") else 0.0
				val mt = if (object1.has("modifyTime")) object1.getLong("modifyTime") else 0L

				if (isSameDay(recordDate, date)) {
					sameDateIndex = i
				}

				val vo = WeightRecord(h, weight, recordDate, mt)
				weightList.add(vo)
			}

			// Height comes from the last stored entry in JSON order, not the latest by date; with
			// no entries it is 0.0.
			val height = if (weightList.size > 0) weightList[weightList.size - 1].heightValue else 0.0

			if (sameDateIndex == -1) {
				val jsonObject = JSONObject().put("date", date).put("weight", weight)
						.put("height", height)
						.put("modifyTime", modifyTime)
				weightArray.put(jsonObject)
			} else {
				weightList.removeAt(sameDateIndex)

				val vo = WeightRecord(height, weight, date, modifyTime)
				weightList.add(vo)

				weightArray = JSONArray()
				for (weightRecord in weightList) {
					val h = weightRecord.height
					val w = weightRecord.weight
					val recordDate = weightRecord.date
					val mt = weightRecord.modifyTime

					val object2 = JSONObject().put("date", recordDate).put("weight", w).put("height", h)
						.put("modifyTime", mt)
					weightArray.put(object2)
				}
			}

			dataSource.saveWeightJson(context, weightArray.toString())

			//clear cache
			records?.clear()

			AnalyticsEvents.logWeight(context, "" + weight.toString())

			return true
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return false
	}

	class WeightDateComparator : Comparator<WeightRecord> {
		override fun compare(lhs: WeightRecord?, rhs: WeightRecord?): Int {
			if (lhs != null && rhs != null) {
				return lhs.dateMillis.compareTo(rhs.dateMillis)
			}

			return 0
		}
	}
}
