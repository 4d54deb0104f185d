package app.weight

import android.content.Context
import app.datetime.AppPreferences

/**
 * The weight list stored as one JSON array under "data_weight" in the app preferences (its
 * "data_weight_time" stamp is what backup merging compares); the latest weight falls back to the
 * last weight typed in.
 */
object PrefsWeightDataSource : WeightDataSource {

	override fun loadLatestWeight(context: Context): Double =
		AppPreferences.getLastInputWeight(context).toDouble()

	override fun loadWeightJson(context: Context): String =
		AppPreferences.getString3(context, "data_weight", "[]") ?: "[]"

	override fun saveWeightJson(context: Context, weights: String) {
		AppPreferences.saveTimedString(context, "data_weight", weights)
	}
}
