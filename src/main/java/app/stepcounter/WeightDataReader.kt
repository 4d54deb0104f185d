/*
 * Parses the "data_weight" JSON array from AppPreferences into WeightRecord objects sorted by
 * ascending date, skipping entries whose weight is not positive.
 */
package app.stepcounter

import android.content.Context
import app.datetime.AppPreferences
import app.weight.WeightRecord
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import org.json.JSONArray

object WeightDataReader {

	@Synchronized
	fun loadWeightRecords(context: Context): List<WeightRecord> {

		val records = ArrayList<WeightRecord>()
		// A missing key yields "[]", which gives an empty list; a malformed entry ends the loop,
		// but records parsed before it are kept and still sorted.
		val weightStr = AppPreferences.getString3(context, "data_weight", "[]")

		try {
			val jsonArray = JSONArray(weightStr)
			val size = jsonArray.length()
			for (i in 0 until size) {
				val jsonObject = jsonArray.getJSONObject(i)

				val date = jsonObject.getLong("date")
				val weight = jsonObject.getDouble("weight")
				// Height and modifyTime are optional and default to zero, while date and weight
				// are required and throw if absent.
				val height = if (jsonObject.has("height")) jsonObject.getDouble("height") else 0.0
				val modifyTime = if (jsonObject.has("modifyTime")) jsonObject.getLong("modifyTime") else 0L

				if (weight > 0) {
					val vo = WeightRecord(height, weight, date, modifyTime)
					records.add(vo)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

		//ascending time sort
		Collections.sort(records, DateComparator())

		return records
	}

	class DateComparator : Comparator<WeightRecord> {
		override fun compare(lhs: WeightRecord?, rhs: WeightRecord?): Int {
			if (lhs != null && rhs != null) {
				return lhs.dateMillis.compareTo(rhs.dateMillis)
			}

			return 0
		}
	}

}
