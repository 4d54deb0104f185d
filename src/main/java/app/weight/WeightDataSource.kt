/*
 * Storage for the weight list as a JSON string, plus latest weight.
 */
package app.weight

import android.content.Context

interface WeightDataSource {
	fun loadLatestWeight(context: Context): Double

	fun loadWeightJson(context: Context): String

	fun saveWeightJson(context: Context, weights: String)
}
