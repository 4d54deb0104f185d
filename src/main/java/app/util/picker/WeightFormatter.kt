/*
 * The string helpers format to one decimal through RoundingUtils and split at the point, so the
 * whole and fractional pieces always come from the same rounded value.
 */
package app.util.picker

import com.zaldadex.workout.health.UnitTrans
import model.WeightRange
import format.RoundingUtils

// Formatting helpers for weight values.

fun decimalSuffix(value: Double): String =
        "." + RoundingUtils.format(value, 1).split(".")[1]

/**
 * For 72.46, the formatted text "72.5" gives the digit 5.
 */
fun decimalDigit(value: Double): Int =
        RoundingUtils.format(value, 1).split(".")[1].toInt()

fun integerPart(value: Double): String =
        RoundingUtils.format(value, 1).split(".")[0]

/** Returns weight rounded to one decimal, converted to the requested unit. */
fun WeightRange.getWeightInUnit(unit: Int): Double {
    return if (UnitTrans.isKG(unit)) RoundingUtils.round(weight, 1)
    else RoundingUtils.round(UnitTrans.KGToLBS(weight), 1)
}

/**
 * Uses the same rule as getWeightInUnit: kg is rounded directly, and any other unit is converted
 * to lbs and then rounded.
 */
fun WeightRange.getGoalWeightInUnit(unit: Int): Double {
    return if (UnitTrans.isKG(unit)) RoundingUtils.round(goalWeight, 1)
    else RoundingUtils.round(UnitTrans.KGToLBS(goalWeight), 1)
}
